/*
 * Robolectric tests of password protection across Personalise, Register, Login, ChangePassword and
 * Home, with the sign-in calls going to a StandInServer that holds accounts and their passwords.
 * Each test drives the screens by setting field text and clicking, and every click waits for the
 * app's background tasks so that requests and their results have finished before anything is
 * asserted. A screen started for a result is opened with forResult and its result handed back with
 * returnResult. Checks combine the latest alert dialog, the user data GonalFApplication holds and
 * the password StandInServer holds for an address.
 */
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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

	/**
	 * One server serves the whole class, so accounts added by one test stay for the next; each
	 * test therefore uses its own address.
	 */
	@BeforeClass
	public static void startStandIn() throws IOException {
		standIn = TestSupport.startStandIn(new File("src/main/assets/json"));
	}

	@AfterClass
	public static void stopStandIn() {
		TestSupport.stopStandIn(standIn);
	}

	@Test
	public void tickingTheBoxForANewAccountRegistersItAndHomeThenAsksForLogin() {
		Personalise personalise = personaliseWithEmail("new@example.com");
		// The server does not know this address, so ticking the box must start Register with the
		// CHANGE_PASSWORD request code.
		click(personalise, R.id.password_checkbox);
		Register register = (Register) forResult(personalise, Personalise.CHANGE_PASSWORD);
		// Empty fields, then "secret" against "secreT", both give the same error and keep Register
		// open, so the comparison is case-sensitive.
		click(register, R.id.register_set_button);
		assertDialog(R.string.register_error_message, register.getString(R.string.change_password_error));
		type(register, R.id.register_password_field, "secret");
		type(register, R.id.register_confirm_password_field, "secreT");
		click(register, R.id.register_set_button);
		assertDialog(R.string.register_error_message, register.getString(R.string.change_password_error));

		type(register, R.id.register_confirm_password_field, "secret");
		click(register, R.id.register_set_button);
		// Register must have finished with RESULT_OK before its result reaches Personalise.
		returnResult(personalise, register);
		assertEquals("secret", standIn.getPassword("new@example.com"));
		assertDialog(R.string.alert_password_changed_title, personalise.getString(R.string.alert_password_changed_message));
		// The protected user is saved as soon as the result arrives, before Save is pressed.
		assertSaved("new@example.com", "secret", true);

		click(personalise, R.id.button_save);
		assertFalse(TestSupport.<Home> next(personalise).isFinishing());
		assertSaved("new@example.com", "secret", true);
		// A new Home now sees a protected user and must send it to Login.
		Home home = TestSupport.start(new Intent(personalise, Home.class));
		assertTrue(TestSupport.next(home) instanceof Login);
	}

	@Test
	public void tickingTheBoxForAKnownAccountLinksItThroughLogin() {
		// With the account already on the server, ticking the box starts Login with
		// LOGIN_EXISTING_USER instead of Register.
		standIn.addAccount("known@example.com", "secret");
		Personalise personalise = personaliseWithEmail("known@example.com");
		click(personalise, R.id.password_checkbox);
		Login login = (Login) forResult(personalise, Personalise.LOGIN_EXISTING_USER);
		assertEquals("known@example.com", text(login, R.id.login_email_text));
		type(login, R.id.login_password_field, "secret");
		click(login, R.id.login_button);
		returnResult(personalise, login);
		assertSaved("known@example.com", "secret", true);
	}

	@Test
	public void homeSendsAProtectedUserToLoginAndTheRightPasswordOpensHome() {
		Login login = protectedUserOpensHome("gate@example.com", "secret");
		assertEquals("gate@example.com", text(login, R.id.login_email_text));
		type(login, R.id.login_password_field, "wrong");
		click(login, R.id.login_button);
		// A wrong password shows the server's reason text as it came, and no screen is started.
		assertDialog(R.string.login_failed_title, "The password is wrong");
		assertTrue(shadowOf(login).getNextStartedActivity() == null);

		type(login, R.id.login_password_field, "secret");
		click(login, R.id.login_button);
		Home home = TestSupport.next(login);
		// The right password finishes Login and opens Home.
		assertTrue(login.isFinishing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void offlineLoginComparesTheSavedPassword() {
		Login login = protectedUserOpensHome("offline@example.com", "secret");
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection; a wrong password then gets the
		// connection-error message, while the saved password still opens Home.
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

	@Test
	public void changePasswordNeedsTheOldOneAndMatchingNewOnes() {
		saveProtectedUser("change@example.com", "old1");
		Personalise personalise = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), Personalise.class));
		// The e-mail field is locked while the user is protected.
		assertFalse(((EditText) personalise.findViewById(R.id.email_field)).isEnabled());
		click(personalise, R.id.personalise_change_password_button);
		ChangePassword change = (ChangePassword) forResult(personalise, Personalise.CHANGE_PASSWORD);
		assertEquals("change@example.com", text(change, R.id.change_password_email_text));
		type(change, R.id.change_password_old_field, "old1");
		type(change, R.id.change_password_new_field, "new2");
		// New and confirm differ, so the error comes from the screen itself.
		type(change, R.id.change_password_confirm_field, "new3");
		click(change, R.id.change_password_submit_button);
		assertDialog(R.string.change_password_error_title, change.getString(R.string.change_password_error));
		type(change, R.id.change_password_old_field, "old9");
		type(change, R.id.change_password_confirm_field, "new2");
		click(change, R.id.change_password_submit_button);
		// With matching new passwords but a wrong old one the server's reason is shown, and the
		// server keeps the old password.
		assertDialog(R.string.change_password_error_title, "The old password is wrong");
		assertEquals("old1", standIn.getPassword("change@example.com"));

		type(change, R.id.change_password_old_field, "old1");
		click(change, R.id.change_password_submit_button);
		// After a successful change the server, the saved user and the dialog on Personalise all
		// reflect the new password.
		returnResult(personalise, change);
		assertEquals("new2", standIn.getPassword("change@example.com"));
		assertSaved("change@example.com", "new2", true);
		assertDialog(R.string.alert_password_changed_title, personalise.getString(R.string.alert_password_changed_message));
	}

	@Test
	public void untickingTheBoxAndSavingTurnsProtectionOff() {
		saveProtectedUser("off@example.com", "secret");
		Personalise personalise = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), Personalise.class));
		CheckBox box = (CheckBox) personalise.findViewById(R.id.password_checkbox);
		assertTrue(box.isChecked());
		click(personalise, R.id.password_checkbox);
		// Unticking hides the change-password button and unlocks the e-mail field.
		assertEquals(View.GONE, personalise.findViewById(R.id.personalise_change_password_button).getVisibility());
		assertTrue(personalise.findViewById(R.id.email_field).isEnabled());
		click(personalise, R.id.button_save);
		// Saving without protection clears the saved password as well as the flag.
		assertSaved("off@example.com", "", false);
		TestSupport.next(personalise);
		Home home = TestSupport.start(new Intent(personalise, Home.class));
		assertFalse(home.isFinishing());
		// A Home for an unprotected user stays open and starts nothing.
		assertTrue(shadowOf(home).getNextStartedActivity() == null);
	}

	/** Opens Personalise for a user who is not protected and types the e-mail address. */
	private static Personalise personaliseWithEmail(String email) {
		// Lets the start-up tasks finish before the first screen opens.
		TestSupport.waitForTasks();
		Personalise personalise = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), Personalise.class));
		// A fresh test starts without a protected user, so the box must be unticked.
		assertFalse(((CheckBox) personalise.findViewById(R.id.password_checkbox)).isChecked());
		type(personalise, R.id.email_field, email);
		return personalise;
	}

	/** Starts the screen that the activity started for a result with the given request code. */
	private static Activity forResult(Activity from, int requestCode) {
		// peek leaves the entry queued; returnResult later takes it with
		// getNextStartedActivityForResult to find the intent the result belongs to.
		IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return TestSupport.start(started.intent);
	}

	/** Hands the finished screen's result back to the screen that started it. */
	private static void returnResult(Activity to, Activity finished) {
		assertTrue(finished.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
		// receiveResult calls the starting screen's onActivityResult with the finished screen's
		// result intent.
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(finished).getResultIntent());
		// Handling the result can start requests, so their tasks are waited for.
		TestSupport.waitForTasks();
	}

	private static void assertSaved(String email, String password, boolean isProtected) {
		UserData saved = GonalFApplication.getInstance().getUserData();
		assertEquals(email, saved.getUsername());
		assertEquals(password, saved.getPassword());
		assertEquals(isProtected, saved.isPasswordProtected());
	}

	private static void saveProtectedUser(String email, String password) {
		TestSupport.waitForTasks();
		// The account is on the server and the protected user is saved before any screen starts,
		// so the screens read a protected user from the start.
		standIn.addAccount(email, password);
		UserData user = new UserData();
		user.setUsername(email);
		user.setPassword(password);
		user.setPasswordProtected(true);
		new PreferenceHelper(RuntimeEnvironment.getApplication()).saveUserData(user);
	}

	/** Saves a password-protected user who has an account, opens Home and returns the Login it sends to. */
	private static Login protectedUserOpensHome(String email, String password) {
		saveProtectedUser(email, password);
		Home home = TestSupport.start(new Intent(RuntimeEnvironment.getApplication(), Home.class));
		// Home finishes itself for a protected user and starts Login, which next() opens.
		assertTrue(home.isFinishing());
		return TestSupport.next(home);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the view and waits for the tasks it starts. */
	private static void click(Activity activity, int id) {
		// performClick runs the listener at once; the wait then lets any task it started finish
		// and deliver its result.
		activity.findViewById(id).performClick();
		TestSupport.waitForTasks();
	}

	private static void assertDialog(int title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The title is compared through its string resource, the message as plain text, because
		// server reasons arrive as literal strings.
		assertEquals(RuntimeEnvironment.getApplication().getString(title), shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
	}
}
