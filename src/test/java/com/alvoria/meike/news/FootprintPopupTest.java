/*
 * Checks the footprint popup on Ann's own text post. Six other users leave footprints on the
 * server before the app starts, so the popup's seen grid opens with seven entries. The smile is
 * clicked in the pokes grid; the popup must then close, and Ann's footprint on the server must
 * carry a type. Reopening the popup and confirming the delete dialog must remove the post from
 * both the server and the feed. Frames are run after each popup click so that its work completes
 * before the checks.
 */
package com.alvoria.meike.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import backend.BackendServer;
import backend.NewsRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.testing.AppRunner;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The footprint popup of a feed item: all footprints, a smile, and deleting one's own news. The
 * popup's own window is not laid out by the host, so its buttons are clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class FootprintPopupTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void footprintsSmileAndDelete() throws Exception {
		BackendServer.User ann = app.server.addUser("ann", "secret", "Ann");
		// The new post's id is read back from the add response so that the footprints attach to
		// that post.
		long id = NewsRoutes.add(app.server, ann, new JSONObject().put("type", 6).put("content", NewsRoutes.text("Hello all")), null)
				.getJSONObject("action").getLong("actionid");
		for (int i = 0; i < 6; i++) {
			NewsRoutes.footprint(app.server, app.server.addUser("f" + i, "secret", "Friend " + i), id, null, null);
		}
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		ListView feed = main.getCurrentActivity().findViewById(R.id.news_listview);
		// The test relies on the post's row being the feed list's third child.
		app.tap(feed.getChildAt(2).findViewById(R.id.news_footprints_button_layout));
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup grid = popup.getContentView().findViewById(R.id.item_seenit_fixedgrid);
		assertEquals(7, grid.getChildCount()); // the six loaded and Ann's own

		((ViewGroup) popup.getContentView().findViewById(R.id.item_pokes_fixedgrid)).getChildAt(0)
				.findViewById(R.id.emotion_imageview).performClick();
		// Half a second of frames, then follow, lets the smile's request finish before the popup
		// and the server are checked.
		app.frames(500);
		app.follow();
		assertFalse(popup.isShowing());
		// The first footprint is checked for a type field, which the smile is expected to set.
		assertTrue(NewsRoutes.items(app.server, ann.uid).get(0).getJSONObject("footprints").getJSONArray("footprints").getJSONObject(0).has("type"));

		// The same popup reference is used again below, so the test relies on the app showing the
		// same window once more.
		app.tap(feed.getChildAt(2).findViewById(R.id.news_footprints_button_layout));
		popup.getContentView().findViewById(R.id.emotion_comment_delete_imageview).performClick();
		// Waits for the delete dialog, then confirms it with its positive button.
		app.frames(500);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		app.follow();
		assertTrue(NewsRoutes.items(app.server, ann.uid).isEmpty());
		assertFalse(app.texts().contains("Hello all"));
		// The dialog must have closed once the delete finished.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
