package com.alvoria.meike.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import backend.BackendServer;

import com.alvoria.db.DatabaseManager;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.testing.AppRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in: empty fields and a wrong password are refused with their messages; after three wrong
 * passwords the server asks for its captcha, which is shown, refreshed by a tap, checked, and the
 * sign-in retried; the user and login are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void signInWithCaptchaAfterWrongPasswords() {
		BackendServer.User ann = app.server.addUser("ann@example.com", "secret", "Ann");
		app.start();
		app.signIn("", "");
		assertEquals("Please enter your account.", ShadowToast.getTextOfLatestToast());
		app.signIn("ann@example.com", "wrong");
		assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
		app.signIn("ann@example.com", "wrong");
		app.signIn("ann@example.com", "wrong");
		LoginActivity login = (LoginActivity) app.signIn("ann@example.com", "secret");

		assertEquals(View.VISIBLE, login.validateLayout.getVisibility());
		assertNotNull(((ImageView) login.findViewById(R.id.login_validate_iv)).getDrawable());
		String code = app.server.captcha;
		app.click(R.id.refresh_validate_iv);
		assertNotEquals(code, app.server.captcha);

		app.type(R.id.login_validate_code, "x" + app.server.captcha);
		app.click(R.id.login_btnLogin);
		assertEquals("Wrong code, please try again.", ShadowToast.getTextOfLatestToast());
		app.type(R.id.login_validate_code, app.server.captcha);
		assertTrue(app.click(R.id.login_btnLogin) instanceof MainActivity);
		assertEquals(String.valueOf(ann.uid), DatabaseManager.getUserDb().getValue("last_login_user:"));
		assertEquals(app.server.logins.get(0).token, DatabaseManager.getGlobalDb().getByUid("1").getToken());
	}
}
