/*
 * Fires the app's scheduled token alarm by hand and compares the stored login with the server's
 * login records. After the server signs the same user in again, the next alarm is refused: the app
 * shows one notice, moves to PreLoginActivity, and its dialog leads to login with the account
 * filled in.
 */
package com.alvoria.meike.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import backend.BackendServer;

import com.alvoria.db.DatabaseManager;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.PreLoginActivity;
import com.alvoria.meike.testing.AppRunner;
import com.alvoria.user.LoginInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The token alarm refreshes the stored login; once the user has signed in on another device, the
 * next refresh is refused and the app goes back to the login screen with the account filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void alarmRefreshesTokenUntilSignedInElsewhere() throws Exception {
		BackendServer.User ann = app.server.addUser("ann@example.com", "secret", "Ann");
		app.start();
		app.signIn("ann@example.com", "secret");
		// Kept to show the refresh replaced it; logins.get(0) is read again afterwards and must
		// then hold the new token.
		String first = app.server.logins.get(0).token;
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
		// Sending the alarm's PendingIntent runs the refresh as the system would; follow waits for
		// it.
		alarms.getNextScheduledAlarm().operation.send();
		app.follow();
		LoginInfo stored = DatabaseManager.getUserLoginTable().getByUid(String.valueOf(ann.uid));
		assertNotEquals(first, stored.getToken());
		assertEquals(app.server.logins.get(0).token, stored.getToken());
		// The refresh value is kept in the login row's extra field.
		assertEquals(app.server.logins.get(0).refresh, stored.getExtra());

		// A new server-side sign-in makes the app's stored token stale.
		app.server.signIn(ann); // on another device
		// Counted first so the check below is relative to dialogs shown earlier.
		int dialogs = ShadowDialog.getShownDialogs().size();
		alarms.getNextScheduledAlarm().operation.send();
		assertTrue(app.follow() instanceof PreLoginActivity);
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size()); // one notice, though every screen heard it
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's positive button must lead to LoginActivity.
		LoginActivity login = (LoginActivity) app.follow();
		assertEquals("ann@example.com", ((EditText) login.findViewById(R.id.login_etID)).getText().toString());
	}
}
