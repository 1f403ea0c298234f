package de.quararo.gonalf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared steps of the tests: waiting for the app's background tasks and starting screens as
 * Android does.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** Waits until every AsyncTask has ended (the content copy at start among them), then runs the main looper. */
	public static void waitForTasks() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 30000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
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
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the screen that the activity started last. */
	public static <T extends Activity> T next(Activity from) {
		return start(shadowOf(from).getNextStartedActivity());
	}
}
