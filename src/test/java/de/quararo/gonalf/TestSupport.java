package de.quararo.gonalf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import de.quararo.gonalf.standin.StandInServer;

/**
 * Shared steps of the tests: waiting for the app's background tasks and starting screens as
 * Android does.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Waits until every AsyncTask started so far has ended (the content copy at start among them),
	 * then runs the main looper, which delivers their results; twice, for tasks those results start.
	 * The app starts its tasks with execute(), whose serial executor runs a task only after the
	 * earlier ones.
	 */
	public static void waitForTasks() {
		for (int pass = 0; pass < 2; pass++) {
			final CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					done.countDown();
				}
			});
			try {
				// The result of await is ignored, so a task that hangs lets the test go on after
				// 30 s instead of failing here.
				done.await(30, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// Runs what is queued on the main looper, including the tasks' onPostExecute.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the stand-in server on the folder and points the app at it through webservice.host. */
	public static StandInServer startStandIn(File contentDir) throws IOException {
		StandInServer standIn = new StandInServer(contentDir);
		standIn.start();
		// Webservice reads this property on every request, so it applies without restarting the
		// app.
		System.setProperty("webservice.host", standIn.getBaseUrl());
		return standIn;
	}

	public static void stopStandIn(StandInServer standIn) {
		System.clearProperty("webservice.host");
		standIn.stop();
	}

	/** Starts the screen that the launcher intent resolves to. */
	public static Activity launch() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return start(i);
	}

	/** Starts the screen that the intent names, as Android does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			// Needs an explicit component; for an implicit intent getComponent is null and this
			// throws NullPointerException.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start, resume and visible, as a real
			// start would.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the screen that the activity started last. */
	public static <T extends Activity> T next(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each call moves on to the next
		// one.
		return start(shadowOf(from).getNextStartedActivity());
	}
}
