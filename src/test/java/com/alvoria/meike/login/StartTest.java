package com.alvoria.meike.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.testing.AppRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start: the first run shows the guide, a start without a stored user the login screen, one with it the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void startOpensGuideThenLoginThenMain() {
		app.server.addUser("ann@example.com", "secret", "Ann");
		assertTrue(app.start() instanceof GuideBeginActivity);
		assertTrue(app.start() instanceof LoginActivity);
		app.signIn("ann@example.com", "secret");

		Activity main = app.start();
		assertTrue(main instanceof MainActivity);
		assertEquals("com.alvoria.meike.autologin", main.getIntent().getAction());
	}
}
