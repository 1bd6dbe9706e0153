/*
 * Signs in and opens the advice page from the main grid through RecommendedFriendTest's helpers.
 * It types feedback and sends it with the title bar's right button. It then checks that the server
 * stored the feedback under Ann's uid, and that the thanks dialog closes on its own after two
 * seconds of looper time and takes the advice page with it.
 */
package com.alvoria.meike.advice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;
import backend.SettingsRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.friends.RecommendedFriendTest;
import com.alvoria.meike.testing.AppRunner;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ADVICE tab sends the feedback, thanks for it and closes. */
@RunWith(RobolectricTestRunner.class)
public class AdviceTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void feedbackIsSentThenThanked() {
		BackendServer.User ann = app.server.addUser("ann", "secret", "Ann");
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		main.getCurrentActivity().findViewById(R.id.title_bar_left_button_back).performClick();
		Activity advice = RecommendedFriendTest.open(app, main, main.getString(R.string.main_grid_advice));
		// Waits out the panel slide before the page's fields are used.
		RecommendedFriendTest.slide(app, main);
		EditText content = advice.findViewById(R.id.advice_content_et);
		app.tap(content);
		content.setText("More smileys, please");
		app.tap(advice.findViewById(R.id.title_bar_right_button));
		// The server records each piece of feedback as "uid: text".
		assertEquals(List.of(ann.uid + ": More smileys, please"), SettingsRoutes.of(app.server).feedback);
		Dialog thanks = ShadowDialog.getLatestDialog();
		assertTrue(thanks.isShowing());
		// Two seconds of main-looper time run the delayed close; follow then handles what it
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		app.follow();
		assertFalse(thanks.isShowing());
		// The main screen's local activity manager no longer shows the advice page.
		assertFalse(main.getLocalActivityManager().getCurrentActivity() instanceof AdviceActivity);
	}
}
