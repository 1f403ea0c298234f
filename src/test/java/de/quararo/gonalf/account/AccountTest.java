package de.quararo.gonalf.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import de.quararo.gonalf.R;
import de.quararo.gonalf.TestSupport;
import de.quararo.gonalf.activities.Home;
import de.quararo.gonalf.activities.setup.ChangePassword;
import de.quararo.gonalf.activities.setup.Login;
import de.quararo.gonalf.activities.setup.Personalise;
import de.quararo.gonalf.activities.setup.Register;
import de.quararo.gonalf.helpers.PreferenceHelper;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.user.UserData;
import de.quararo.gonalf.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static StandInServer standIn;

	@BeforeClass
	public static void startStandIn() throws IOException {
		standIn = new StandInServer(new File("src/main/assets/json"));
		standIn.start();
		System.setProperty("webservice.host", standIn.getBaseUrl());
	}

	@AfterClass
	public static void stopStandIn() {
		System.clearProperty("webservice.host");
		standIn.stop();
	}

	@Test
	public void homeSendsAProtectedUserToLoginAndTheRightPasswordOpensHome() {
		Login login = protectedUserOpensHome("gate@example.com", "secret");
		assertEquals("gate@example.com", text(login, R.id.login_email_text));
		type(login, R.id.login_password_field, "wrong");
		click(login, R.id.login_button);
		assertDialog(R.string.login_failed_title, "The password is wrong");
		assertTrue(shadowOf(login).getNextStartedActivity() == null);

		type(login, R.id.login_password_field, "secret");
		click(login, R.id.login_button);
		Home home = TestSupport.next(login);
		assertTrue(login.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void offlineLoginComparesTheSavedPassword() {
		Login login = protectedUserOpensHome("offline@example.com", "secret");
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		type(login, R.id.login_password_field, "wrong");
		click(login, R.id.login_button);
		assertDialog(R.string.login_failed_title, login.getString(R.string.error_connection_error));

		type(login, R.id.login_password_field, "secret");
		click(login, R.id.login_button);
		assertFalse(TestSupport.<Home> next(login).isFinishing());
	}

	@Test
	public void forgotPasswordPostsTheResetAndConfirms() {
		Login login = protectedUserOpensHome("forgot@example.com", "secret");
		click(login, R.id.login_forgot_password_button);
		assertDialog(R.string.login_forgot_password_title, login.getString(R.string.login_forgot_password_success));
	}

	/** Saves a password-protected user who has an account, opens Home and returns the Login it sends to. */
	private static Login protectedUserOpensHome(String email, String password) {
		TestSupport.waitForTasks();
		standIn.addAccount(email, password);
		UserData user = new UserData();
		user.setUsername(email);
		user.setPassword(password);
		user.setPasswordProtected(true);
		new PreferenceHelper(RuntimeEnvironment.getApplication()).saveUserData(user);
		Home home = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), Home.class));
		assertTrue(home.isFinishing());
		return TestSupport.next(home);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the view and waits for the tasks it starts. */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		TestSupport.waitForTasks();
	}

	private static void assertDialog(int title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(title), shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
	}
}
