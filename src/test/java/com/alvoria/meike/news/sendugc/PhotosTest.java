/*
 * Posts photos from the compose menu's photo item: first a 64 x 48 camera shot, then three gallery
 * photos chosen together in one grid. The four gallery files are 40 to 43 pixels wide, so picking
 * children 0, 2 and 3 gives widths 40, 42 and 43, and the third stored picture must be 43 wide.
 * Two taps of the title bar's right button follow the grid pick, and the post's text is set on the
 * compose screen between them.
 */
package com.alvoria.meike.news.sendugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import backend.BackendServer;
import backend.NewsRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.testing.AppRunner;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Photos from the compose menu: one from the camera, then three from the gallery in one post (the first with the post, the rest added to it). */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void cameraThenGallery() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann");
		Posting.gallery("a.png", "b.png", "c.png", "d.png");
		Posting.menu(app, "ann", R.id.menu_ugc_photo);
		// Item 0 of the source dialog is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		app.follow();
		Posting.camera(app, 64, 48);
		Posting.post(app);
		assertEquals(64, pics(s, ann).getJSONObject(0).getInt("width"));

		Posting.menu(app, R.id.menu_ugc_photo);
		// Item 1 of the source dialog is the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		app.follow();
		GridView grid = app.top().findViewById(R.id.gv_result);
		// Children 0, 2 and 3 are a.png, c.png and d.png, which are 40, 42 and 43 pixels wide.
		app.tap(grid.getChildAt(0));
		app.tap(grid.getChildAt(2));
		app.tap(grid.getChildAt(3));
		Posting.post(app);
		((SendNewsMainActivity) app.top()).wordCompose.inputField.setText("Spring");
		Posting.post(app);
		JSONArray pics = pics(s, ann);
		assertEquals(3, pics.length());
		// Picture 2 is d.png, 40 + 3 = 43 pixels wide.
		assertEquals(43, pics.getJSONObject(2).getInt("width"));
		Posting.feed(app);
		assertTrue(app.texts().contains("Spring"));
	}

	/** The pictures of the user's newest news. */
	static JSONArray pics(BackendServer s, BackendServer.User u) throws Exception {
		return NewsRoutes.items(s, u.uid).get(0).getJSONObject("action").getJSONObject("ugc").getJSONArray("pics");
	}
}
