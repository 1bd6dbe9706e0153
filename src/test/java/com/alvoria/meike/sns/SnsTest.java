/*
 * Drives one signed-in user through the app with AppRunner and checks both what the screens show
 * and what the backend recorded. The steps share one app run, so each starts from the screen the
 * previous step left on top.
 */
package com.alvoria.meike.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowAlertDialog;

/** Share toggles in the compose screen, then binding a site through its page, inviting there and unbinding. */
@RunWith(RobolectricTestRunner.class)
public class SnsTest {

	@Rule
	public final AppRunner app = new AppRunner();

	/**
	 * Taps the list's child at index and returns the top screen after follow(); getChildAt counts
	 * only laid-out rows, so index is relative to the first visible one.
	 */
	private Activity row(int index) {
		ListView list = app.top().findViewById(R.id.sns_list_listview);
		return app.tap(list.getChildAt(index));
	}

	@Test
	public void shareBindInviteUnbind() throws Exception {
		BackendServer.User ann = app.server.addUser("ann", "secret", "Ann");
		SettingsRoutes sites = SettingsRoutes.of(app.server);
		sites.addContact(ann, "weibo", "w1", "Bob");
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");

		// The home screen is started by MainActivity's LocalActivityManager, not by startActivity,
		// so it is looked up there rather than through app.top().
		Activity home = main.getLocalActivityManager().getActivity("home");
		shadowOf(home).setParent(main);
		app.tap(home.findViewById(R.id.menu_trigger_button));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		home.findViewById(R.id.menu_ugc_word).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// performClick goes around AppRunner, so follow() is called here to open the compose
		// screen it started.
		Activity compose = app.follow();
		assertEquals("kx", SnsModel.getInstance().getEnabledSitesParam(compose));
		app.tap(((ViewGroup) compose.findViewById(R.id.sns_share_holder_layout)).getChildAt(0));
		assertEquals("", SnsModel.getInstance().getEnabledSitesParam(compose));
		app.back();

		main.getCurrentActivity().findViewById(R.id.title_bar_left_button_back).performClick();
		View sns = RecommendedFriendTest.open(app, main, main.getString(R.string.main_grid_setting)).findViewById(R.id.setting_sns_bind);
		RecommendedFriendTest.slide(app, main);
		// Scrolls the row into view and lets layout run, since tap() touches the row's middle on
		// screen and would otherwise hit whatever lies there.
		sns.requestRectangleOnScreen(new Rect(0, 0, sns.getWidth(), sns.getHeight()), true);
		app.settle();
		app.tap(sns);
		WebView page = row(1).findViewById(R.id.webview);
		assertTrue(app.page(page).contains("Bind weibo"));
		app.submit(page, "account", "ann@weibo.example", "password", "x");
		assertTrue(sites.isBound(ann, "weibo"));
		List<String> texts = app.texts();
		// The text right after the "Weibo" label must equal the one after "Meike", so the two rows
		// show the same status.
		assertEquals(texts.get(texts.indexOf("Weibo") + 1), texts.get(texts.indexOf("Meike") + 1));

		// Once bound, row 1 opens the invite screen rather than the bind page.
		assertTrue(row(1) instanceof ActivitySNSInvite);
		assertTrue(app.texts().contains("Bob"));
		app.click(R.id.item_friend_recommanded_add_button);
		assertEquals(List.of("w1"), sites.invited(ann, "weibo"));
		// The right title button asks for confirmation; its positive button unbinds, and the
		// invite screen finishes back to the list.
		app.click(R.id.title_bar_right_button);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(app.follow() instanceof ActivitySNSList);
		assertFalse(sites.isBound(ann, "weibo"));
		assertFalse(SnsModel.getInstance().getItem(1).isBound());
	}
}
