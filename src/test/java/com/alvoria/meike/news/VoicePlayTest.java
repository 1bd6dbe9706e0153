/*
 * Checks a voice item in the feed: a tap plays the stored clip, and a second tap stops it and
 * restores the play icon. For a clip whose URL the server never stored, a tap shows the loading
 * indicator and a second tap hides it. Two voice news are added, the lost one first, so the
 * playable one sits above it in the feed.
 */
package com.alvoria.meike.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import backend.BackendServer;
import backend.NewsRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.record.VoiceRecorder;
import com.alvoria.meike.testing.AppRunner;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A voice item in the feed: its clip is downloaded, played and stopped; a clip that never arrives is let go. */
@RunWith(RobolectricTestRunner.class)
public class VoicePlayTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void downloadPlayStop() throws Exception {
		// Every data source reports a 60000 ms duration with no preparation delay, so the shadow
		// media player accepts the stored bytes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // the device plays the clip
		BackendServer.User ann = app.server.addUser("ann", "secret", "Ann");
		BackendServer.User bob = app.server.addUser("bob", "secret", "Bob");
		ann.friends.add(bob.uid);
		NewsRoutes.add(app.server, bob, new JSONObject().put("type", 18).put("content", NewsRoutes.text("Lost clip"))
				.put("ugc", new JSONObject().put("sound", new JSONObject().put("url", app.server.baseUrl() + "/files/lost").put("playtime", 2))), null);
		String clip = app.server.store("#!AMR\n".getBytes("UTF-8"));
		NewsRoutes.add(app.server, bob, new JSONObject().put("type", 18).put("content", NewsRoutes.text("Hear this"))
				.put("ugc", new JSONObject().put("sound", new JSONObject().put("url", clip).put("playtime", 3))), null);
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		ListView feed = main.getCurrentActivity().findViewById(R.id.news_listview);
		View record = feed.getChildAt(2).findViewById(R.id.record_main_layout);
		ImageView button = record.findViewById(R.id.record_playstop_imageview);
		app.tap(record);
		// The playing path is the clip's URL exactly as store returned it.
		assertEquals(clip, VoiceRecorder.getInstance().getPlayingPath());
		app.tap(record);
		assertNull(VoiceRecorder.getInstance().getPlayingPath());
		assertEquals(R.drawable.icon_dynamic_voice_play, Shadows.shadowOf(button.getDrawable()).getCreatedFromResId());
		// a clip that never arrives waits to load until its tap is taken back
		feed.setSelection(3);
		app.follow();
		// ListView children cover only the visible rows, so adapter position 3 is turned into a
		// child index by subtracting the first visible position.
		View lost = feed.getChildAt(3 - feed.getFirstVisiblePosition()).findViewById(R.id.record_main_layout);
		app.tap(lost);
		assertEquals(View.VISIBLE, lost.findViewById(R.id.record_player_loading).getVisibility());
		app.tap(lost);
		assertEquals(View.GONE, lost.findViewById(R.id.record_player_loading).getVisibility());
	}
}
