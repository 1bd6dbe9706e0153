package com.alvoria.meike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.NewsRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.testing.AppRunner;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** News detail from the feed: comments and the place map, a comment added, one deleted, a smile, leave and join, back to the feed. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

	@Rule
	public final AppRunner app = new AppRunner();

	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(R.id.comments_item_content_intro);
			if (t != null && t.getText().toString().contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private int leaved(BackendServer.User u) {
		try {
			return NewsRoutes.items(app.server, u.uid).get(0).getInt("leaved");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Lets time pass until the animated screen has come to the state (10 s at most). */
	private void until(BooleanSupplier state) {
		for (int i = 0; i < 100 && !state.getAsBoolean(); i++) {
			app.frames(100);
		}
	}

	@Test
	public void commentsSmileAndResult() throws Exception {
		BackendServer.User ann = app.server.addUser("ann", "secret", "Ann");
		BackendServer.User bob = app.server.addUser("bob", "secret", "Bob");
		ann.friends.add(bob.uid);
		bob.friends.add(ann.uid);
		JSONObject lake = NewsRoutes.add(app.server, ann, new JSONObject().put("type", 7).put("content", NewsRoutes.text("At the lake")),
				new JSONObject().put("poiid", "p1").put("name", "City Lake").put("x", 116.39).put("y", 39.91));
		long id = lake.getJSONObject("action").getLong("actionid");
		NewsRoutes.comment(app.server, bob, id, "Nice place");
		NewsRoutes.comment(app.server, app.server.addUser("cat", "secret", "Cat"), id, "Lovely");
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		app.tap(((ListView) main.getCurrentActivity().findViewById(R.id.news_listview)).getChildAt(2));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("City Lake", menu.getListView().getAdapter().getItem(0));
		menu.getListView().performItemClick(null, 1, 1);
		Activity detail = app.follow();
		assertTrue(detail instanceof NewsDetailActivity);
		assertTrue(app.texts().contains(" Bob：Nice place"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.news_attaches_layout).getVisibility());

		((EditText) detail.findViewById(R.id.chatting_content_et)).setText("Thanks Bob");
		app.click(R.id.chatting_send_btn);
		ListView list = detail.findViewById(R.id.news_listview);
		View bobs = row(list, "Nice place");
		long now = SystemClock.uptimeMillis();
		int[] at = new int[2];
		bobs.getLocationOnScreen(at);
		detail.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, at[1] + 20, 0));
		app.frames(800);
		detail.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, 100, at[1] + 20, 0));
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		app.follow();

		app.click(R.id.detail_seenit_emotion_imageview);
		app.frames(1500);
		app.tap(((ViewGroup) detail.findViewById(R.id.item_pokes_fixedgrid)).getChildAt(0));
		until(() -> detail.findViewById(R.id.detail_emotion_layout).getVisibility() == View.GONE);
		app.click(R.id.detail_header_arrow_imageview);
		for (int leaved = 1; leaved >= 0; leaved--) { // leave the talk, then come back
			View tip = detail.findViewById(R.id.detail_operate_leave_tip);
			until(() -> tip.getVisibility() == View.GONE);
			detail.findViewById(R.id.detail_question_leave).performClick();
			tip.findViewById(R.id.question_confirm_button).performClick();
			int expected = leaved;
			until(() -> leaved(ann) == expected);
			app.settle(); // the server holds it before the app has its answer
			assertEquals(leaved, leaved(ann));
		}
		JSONObject item = NewsRoutes.items(app.server, ann.uid).get(0);
		assertEquals(2, item.getJSONObject("comments").getInt("total"));
		assertTrue(item.getJSONObject("comments").toString().contains("Thanks Bob"));
		assertTrue(item.getJSONObject("footprints").getJSONArray("footprints").getJSONObject(0).has("type"));

		app.click(R.id.detail_header_arrow_imageview); // a touch off the open buttons closes them
		app.click(R.id.title_bar_left_button);
		assertTrue(app.texts().contains("Ann：Thanks Bob"));
		assertFalse(String.join("|", app.texts()).contains("浏览全部")); // two comments: no "read all" row
	}
}
