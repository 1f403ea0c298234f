package de.quararo.gonalf.helpers;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileHelper
{
	public static final String CLINIC_FILE = "Clinics.json";
	public static final String CONTACT_FILE = "Contacts.json";
	public static final String FAQ_FILE = "Faqs.json";
    public static final String FEELINGS_FILE = "Feelingsmessage.json";
    public static final String SIDE_EFFECTS_FILE = "Sideeffects.json";
    public static final String VIDEOS_FILE = "Videos.json";
    
	public static final String TAG = "FileHelper";
	public static final String JSON_DIR = "json/";
	private Context context;
	
	public FileHelper(Context context)
	{
		this.context = context;
	}
	
	// Returns json string from file on disk
	public String readJsonFromDisk(String fileName)
	{
		FileInputStream is;
		String jsonOutput;
		
		try
		{
			is = context.openFileInput(fileName);
			jsonOutput = inputStreamToString(is);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			jsonOutput = getUnknownJsonError(); 
		}

		return jsonOutput;
	}
	
	// Saves a json string to disk with filename
	public void saveJsonToDisk(String fileName, String json)
	{
		FileOutputStream fos;
		try
		{
			fos = this.context.openFileOutput(fileName, Context.MODE_PRIVATE);
			fos.write(json.getBytes());
			fos.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
	
	// Copies asset files to the disk if they are not already there
	public void copyJsonAssetsToDisk()
	{
		String[] fileNames = { CLINIC_FILE, 
							   CONTACT_FILE,
                			   FAQ_FILE,
                               FEELINGS_FILE,
                               SIDE_EFFECTS_FILE,
                               VIDEOS_FILE };
		for (String filename : fileNames)
		{
			// This is the same location that openFileOutput writes to, so the existence check
			// matches the copy target.
			File f = context.getFileStreamPath(filename);
			if (!f.exists())
			{
				try
				{
					InputStream in = this.context.getAssets().open(JSON_DIR + filename);
					FileOutputStream out = this.context.openFileOutput(filename, Context.MODE_PRIVATE);
					copyFile(in, out);
				}
				catch (IOException ex)
				{
					Log.e(TAG, ex.getMessage());
					// A partly copied file would count as copied on the next run
					context.deleteFile(filename);
				}
			}
	    }
	}
	
	// Returns json string from input stream, or the error json if reading or closing fails
	public String inputStreamToString(InputStream is)
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line = null;
		StringBuilder sb = new StringBuilder();
		String jsonOutput;
		try
		{
			while ((line = reader.readLine()) != null)
				sb.append(line + "\n");
			jsonOutput = sb.toString();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			jsonOutput = getUnknownJsonError();
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// A failed close throws away text that was already read and returns the error
				// JSON.
				return getUnknownJsonError(); 
			}
		}
		
		return jsonOutput;
	}
	
	// Basic error JSON message to display in case we cannot get a file from disk for some reason
	public String getUnknownJsonError()
	{
		// Callers get this string in place of file content whenever a read fails.
		return "{ 'error':true, 'success':false, 'reason':'An unknown error has occured' }";
	}
	
	// Copies file from one stream to another
	private void copyFile(InputStream in, OutputStream out) throws IOException
	{
	    byte[] buffer = new byte[1024];
	    int read;
	    while((read = in.read(buffer)) != -1)
	      out.write(buffer, 0, read);	    
	    in.close();
	    out.flush();
	    out.close();
	}
}
