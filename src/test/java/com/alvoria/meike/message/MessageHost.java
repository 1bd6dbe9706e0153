/*
 * Static helpers shared by the message tests: call makes an HTTP GET to the backend as another
 * user, until polls a condition while letting the app run, and click and find act on views,
 * treating list rows as items. Unlike RecommendedFriendTest.find, this find skips TextViews that
 * are not shown and works for any AbsListView.
 */
package com.alvoria.meike.message;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.alvoria.meike.testing.AppRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;


/** Helpers for the message tests: other users' calls, waiting, clicking and finding rows. */
public final class MessageHost {

	/** What another user's app would send: a GET of the path with the query, signed in as u. */
	public static String call(BackendServer s, BackendServer.User u, String path, String query) throws Exception {
		// Signs u in anew on every call, so each call makes a fresh token; the query must already
		// be URL-encoded, and an empty one still leaves "?&" in the URL.
		URL url = new URL(s.baseUrl() + "/" + path + "?" + query + "&oauth_token=" + s.signIn(u).token);
		try (InputStream in = url.openStream()) {
			// The whole response body is read as UTF-8 and returned.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Lets the app run until the condition holds (10 s at most). */
	public static void until(AppRunner app, BooleanSupplier condition) throws InterruptedException {
		// Up to 100 rounds of 100 ms sleep plus settle, about 10 s; a condition that already holds
		// returns at once.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
			app.settle();
		}
		// Checked once more after the loop so the last settle counts.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("the app did not get there");
		}
	}

	/** Lets time pass on the main looper, then waits for what it started. */
	public static Activity idle(AppRunner app, long millis) {
		// Advances the main looper's clock by millis, running what falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		return app.follow();
	}

	/** Clicks the view (a list row: the item), then follows what that starts. */
	public static Activity click(AppRunner app, View view) {
		// A row goes through performItemClick so the list's item listener fires instead of the
		// row's own click.
		if (view.getParent() instanceof android.widget.AbsListView) {
			android.widget.AbsListView list = (android.widget.AbsListView) view.getParent();
			// The position comes from the view, so it counts header rows.
			int at = list.getPositionForView(view);
			list.performItemClick(view, at, list.getItemIdAtPosition(at));
		} else {
			view.performClick();
		}
		return app.follow();
	}

	/** The shown view holding the text, or the row of a list holding it. */
	public static View find(View root, String text) {
		// isShown rejects views hidden by their own or an ancestor's visibility.
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				// For a list the direct child (the row) is returned instead of the text; the first
				// match wins and null means none.
				return root instanceof android.widget.AbsListView ? ((ViewGroup) root).getChildAt(i) : found;
			}
		}
		return null;
	}
}
