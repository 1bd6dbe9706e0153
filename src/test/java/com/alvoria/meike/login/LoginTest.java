/*
 * Signs in against the test backend and checks the toasts, the server's captcha challenge and what
 * the app stores locally. The second test sets proxy system properties, checks the HTTP client
 * picks the proxy up on mobile data, then switches to Wi-Fi and expects sign-in to reach the
 * server. Both rely on the per-test AppRunner and its server.
 */
package com.alvoria.meike.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.view.View;
import android.widget.ImageView;

import backend.BackendServer;

import com.alvoria.db.DatabaseManager;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.testing.AppRunner;

import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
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
		// Empty fields are refused with a toast.
		app.signIn("", "");
		assertEquals("Please enter your account.", ShadowToast.getTextOfLatestToast());
		app.signIn("ann@example.com", "wrong");
		assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
		// Three wrong passwords in all; the attempt with the right password is then answered with
		// the captcha, so the login screen stays and is returned.
		app.signIn("ann@example.com", "wrong");
		app.signIn("ann@example.com", "wrong");
		LoginActivity login = (LoginActivity) app.signIn("ann@example.com", "secret");

		// validateLayout is the captcha row, hidden until the server asks for a code.
		assertEquals(View.VISIBLE, login.validateLayout.getVisibility());
		assertNotNull(((ImageView) login.findViewById(R.id.login_validate_iv)).getDrawable());
		// server.captcha holds the current code; tapping refresh must make the server issue
		// another.
		String code = app.server.captcha;
		app.click(R.id.refresh_validate_iv);
		assertNotEquals(code, app.server.captcha);

		// A prefixed code is wrong, and the toast shows the code is checked before sign-in.
		app.type(R.id.login_validate_code, "x" + app.server.captcha);
		app.click(R.id.login_btnLogin);
		assertEquals("Wrong code, please try again.", ShadowToast.getTextOfLatestToast());
		app.type(R.id.login_validate_code, app.server.captcha);
		assertTrue(app.click(R.id.login_btnLogin) instanceof MainActivity);
		// The last user is stored under a key ending in a colon, with the uid as a string.
		assertEquals(String.valueOf(ann.uid), DatabaseManager.getClientConfigTable().getValue("last_login_user:"));
		// The stored token must be the one from the server's first login record; uid "1" is ann,
		// the first user added.
		assertEquals(app.server.logins.get(0).token, DatabaseManager.getUserLoginTable().getByUid("1").getToken());
	}

	/** A carrier proxy taken on mobile data is dropped on Wi-Fi, so sign-in reaches the server. */
	@Test
	public void carrierProxyDroppedOnWifi() {
		app.server.addUser("ann@example.com", "secret", "Ann");
		app.start();
		// Robolectric's shadow lets the test choose the active network.
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
		// Cleared in finally so later tests in the same JVM do not inherit the proxy.
		System.setProperty("http.proxyHost", "proxy.invalid");
		System.setProperty("http.proxyPort", "80");
		try {
			network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
			// On mobile data the properties must become the client's default proxy route.
			assertNotNull(KXApplication.getInstance().getHttpClient().getParams().getParameter(ConnRoutePNames.DEFAULT_PROXY));
			network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
			// Reaching MainActivity on Wi-Fi shows the proxy route was dropped.
			assertTrue(app.signIn("ann@example.com", "secret") instanceof MainActivity);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
