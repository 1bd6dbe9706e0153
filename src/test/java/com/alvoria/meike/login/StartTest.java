/*
 * Starts the app three times under native graphics: the guide first, then login, then, after a
 * sign-in with the right panel opened, the main screen through the autologin action. The user's
 * cover is a stored black PNG so the picture shown can be checked by one pixel.
 */
package com.alvoria.meike.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import backend.BackendServer;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.testing.AppRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Start: the first run shows the guide, a start without a stored user the login screen, one with it (after the right panel was open) the main screen and its downloaded cover. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start program draws
public class StartTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void startOpensGuideThenLoginThenMain() throws Exception {
		BackendServer.User ann = app.server.addUser("ann@example.com", "secret", "Ann");
		ByteArrayOutputStream cover = new ByteArrayOutputStream();
		// 64×40 is enough for the pixel read at (10, 10).
		ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "png", cover); // black
		// store keeps the bytes on the backend, and the value it returns is what the user's cover
		// points to.
		ann.cover = app.server.store(cover.toByteArray());
		assertTrue(app.start() instanceof GuideBeginActivity);
		// A second start lands on login, since no user is stored yet.
		assertTrue(app.start() instanceof LoginActivity);
		MainActivity signedIn = (MainActivity) app.signIn("ann@example.com", "secret");
		app.tap(signedIn.getCurrentActivity().findViewById(R.id.title_bar_right_button_back)); // the right panel open
		app.frames(1000);

		Activity main = app.start();
		assertTrue(main instanceof MainActivity);
		// With a stored user the start hands main the autologin action.
		assertEquals("com.alvoria.meike.autologin", main.getIntent().getAction());
		ImageSwitcher shown = ((MainActivity) main).getCurrentActivity().findViewById(R.id.news_header_cover_imageview);
		BitmapDrawable picture = (BitmapDrawable) ((ImageView) shown.getCurrentView()).getDrawable();
		// 0xff000000 is opaque black in ARGB, so the downloaded cover is the one shown.
		assertEquals(0xff000000, picture.getBitmap().getPixel(10, 10));
	}
}
