/*
 * Drives the photo viewer opened from a feed item with two pictures. It checks that swiping past
 * the last picture pulls in the poster's older pictures page by page, and that a page requested
 * twice arrives once. It then checks that the shown picture can be saved and that its news opens.
 * The server gets five one-picture news and one two-picture news before the app starts; picture
 * supplies the stored image entries and swipeLeft the gestures. The spinner system property is set
 * inside the test and cleared after it.
 */
package com.alvoria.meike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ListView;

import backend.BackendServer;
import backend.NewsRoutes;

import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.testing.AppRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A news item's pictures in the viewer: more pages of the poster's pictures, saving one, its news by id. */
@RunWith(RobolectricTestRunner.class)
public class ViewPhotoTest {

	@Rule
	public final AppRunner app = new AppRunner();

	/**
	 * Encodes a 60 by 40 RGB image as PNG, stores the bytes on the test server and returns a
	 * picture entry holding the URL it gets back and the matching width and height.
	 */
	private JSONObject picture(int rgb) throws Exception {
		BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
		image.getGraphics().setColor(new java.awt.Color(rgb));
		image.getGraphics().fillRect(0, 0, 60, 40);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return new JSONObject().put("url", app.server.store(png.toByteArray())).put("width", 60).put("height", 40);
	}

	private void swipeLeft(Activity viewer) {
		long now = SystemClock.uptimeMillis();
		// x is lowered before action is chosen, so the events go DOWN at 300, MOVE at 260 down to
		// 60 and UP at 20, with times (300 - x) / 4 running from 0 to 70 ms.
		for (int x = 300, action = MotionEvent.ACTION_DOWN; x >= 20; x -= 40, action = x >= 60 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
			viewer.dispatchTouchEvent(MotionEvent.obtain(now, now + (300 - x) / 4, action, x, 200, 0));
		}
		app.frames(1500);
		app.follow();
	}

	@After
	public void spinnerSelection() {
		// Clears the property so real spinner selection does not carry into later tests.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void pagesSaveAndNews() throws Exception {
		System.setProperty("robolectric.useRealSpinnerSelection", "true"); // selection is reported after layout, as on a device
		BackendServer.User ann = app.server.addUser("ann", "secret", "Ann");
		BackendServer.User bob = app.server.addUser("bob", "secret", "Bob");
		ann.friends.add(bob.uid);
		for (int i = 0; i < 5; i++) {
			NewsRoutes.add(app.server, bob, new JSONObject().put("type", 5).put("content", NewsRoutes.text("Trip " + i))
					.put("ugc", new JSONObject().put("pics", new JSONArray().put(picture(0x3060a0 + i)))), null);
		}
		NewsRoutes.add(app.server, bob, new JSONObject().put("type", 5).put("content", NewsRoutes.text("Beach"))
				.put("ugc", new JSONObject().put("pics", new JSONArray().put(picture(0xff0000)).put(picture(0x00ff00)))), null);
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		ListView feed = main.getCurrentActivity().findViewById(R.id.news_listview);
		Activity viewer = app.tap(feed.getChildAt(2).findViewById(R.id.news_attach_pictures_pagedview));
		assertTrue(viewer instanceof ActivityViewPhoto);
		Gallery gallery = viewer.findViewById(R.id.view_photo_gallery);
		assertEquals(2, gallery.getCount());
		swipeLeft(viewer);
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(2 + 3, gallery.getCount()); // the next three news' pictures
		// the last picture selected again while its page still loads: that page comes once
		gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 4, 4);
		gallery.getOnItemSelectedListener().onItemSelected(gallery, null, 4, 4);
		app.follow();
		assertEquals(5 + 2 + 1, gallery.getCount()); // the last two news' pictures, then the end
		// Selection is still 1 because the direct listener calls did not move it, so this swipe
		// lands on position 2, the first picture of the next news, Trip 4, which the detail check
		// expects.
		swipeLeft(viewer);

		app.click(R.id.view_photo_save);
		assertEquals(viewer.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		// Passes if the save wrote at least one file into the app's DCIM directory.
		assertTrue(new File(KXApplication.dcimDir).list().length > 0);

		Activity detail = app.click(R.id.view_photo_detail);
		assertTrue(detail instanceof NewsDetailActivity);
		assertTrue(app.texts().contains("Trip 4"));
	}
}
