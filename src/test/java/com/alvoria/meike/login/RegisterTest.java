/*
 * Goes from the start guide to web pages served by the test backend: the forgotten-password form
 * is submitted in its WebView, then a registration form, which must end in the logo guide with the
 * new user as current user.
 */
package com.alvoria.meike.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.alvoria.meike.R;
import com.alvoria.meike.testing.AppRunner;
import com.alvoria.user.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forgotten-password page loads from the server; a registration there signs the new user in and opens the logo guide. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void registerSignsInAndOpensLogoGuide() throws Exception {
		app.server.addUser("ann@example.com", "secret", "Ann");
		app.start();
		// Leaves the start guide for the login screen, where both links are.
		app.click(R.id.guide_begin_btn);
		ForgetPwdActivity forget = (ForgetPwdActivity) app.click(R.id.forget_pw_tv);
		// submit fills the named fields of the page's form, sends it and returns the resulting
		// page text.
		assertTrue(app.submit((WebView) forget.findViewById(R.id.webview), "account", "ann@example.com")
				.contains("A new password was sent to ann@example.com"));
		// Back to the login screen so the register link can be clicked.
		app.back();

		RegisterActivity register = (RegisterActivity) app.click(R.id.register_tv);
		app.submit((WebView) register.findViewById(R.id.webview), "account", "bob@example.com", "password", "pw", "name", "Bob");
		assertTrue(app.top() instanceof GuideLogoSetActivity);
		assertEquals("Bob", UserManager.getCurrentUser().getName());
		// The second user on the server, so uid 2.
		assertEquals(2, UserManager.getCurrentUser().getUid());
	}
}
