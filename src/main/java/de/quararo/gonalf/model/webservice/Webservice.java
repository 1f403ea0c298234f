package de.quararo.gonalf.model.webservice;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import de.quararo.gonalf.helpers.FileHelper;

/**
 * Base of the web service clients: blocking JSON requests over HttpURLConnection, so call it off
 * the UI thread. Any failure (exception, non-2xx status, empty body) returns the FileHelper's
 * unknown-error JSON instead of a body, never null.
 *
 * If the system property webservice.host is set (e.g. "http://127.0.0.1:8089"), it replaces the
 * scheme and host of every request URL; path and query are kept.
 */
public class Webservice {

	private static final String TAG = Webservice.class.getSimpleName();
	private static final String HOST_PROPERTY = "webservice.host";
	/**
	 * Applies to connecting and to each read on its own, so a slow but steady response can take
	 * longer than 10 s in total.
	 */
	private static final int TIMEOUT_MS = 10000;

	protected Gson gson;
	protected FileHelper fileHelper;

	public Webservice(Context context) {
		gson = new Gson();
		fileHelper = new FileHelper(context);
	}

	/**
	 * Never returns null; failures give the unknown-error JSON.
	 */
	protected String getJson(String url) {
		return request(url, null);
	}

	protected String postJson(String url, String json) {
		return request(url, json);
	}

	// Sends a GET, or a POST of postBody when it is not null, and returns the response body
	private String request(String url, String postBody) {
		HttpURLConnection connection = null;
		try {
			URL requestUrl = new URL(url);
			String host = System.getProperty(HOST_PROPERTY);
			if (host != null && host.length() > 0) {
				requestUrl = new URL(host.replaceAll("/+$", "") + requestUrl.getFile());
			}

			connection = (HttpURLConnection) requestUrl.openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestProperty("Accept", "application/json");

			if (postBody != null) {
				// The length counts UTF-8 bytes, not chars, so non-ASCII text still matches the
				// declared length.
				byte[] bytes = postBody.getBytes("UTF-8");
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				// Sends the body without buffering it, and exactly bytes.length bytes must then be
				// written.
				connection.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = connection.getOutputStream();
				out.write(bytes);
				out.close();
			}

			// Sends the request if it has not gone yet and waits for the status.
			int status = connection.getResponseCode();
			// Any status outside 200 to 299 gives the error JSON, and its body is not read.
			if (status < 200 || status >= 300) {
				Log.w(TAG, "HTTP " + status + " from " + requestUrl);
				return fileHelper.getUnknownJsonError();
			}

			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();

			String result = body.toString("UTF-8");
			// A body of only whitespace counts as empty too.
			if (result.trim().length() == 0) {
				Log.w(TAG, "Empty response from " + requestUrl);
				return fileHelper.getUnknownJsonError();
			}
			return result;
		} catch (Exception e) {
			Log.w(TAG, "Request to " + url + " failed", e);
			return fileHelper.getUnknownJsonError();
		} finally {
			// connection stays null when the URL cannot be built or opened.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
