/*
 * Records a voice clip by holding a touch on the recorder's middle area for 1.6 seconds of real
 * time, then posts it. The shown length must read 1'' after the release. The compose step's
 * recorder file is written before posting, the server's sound must have a playtime of 1, and the
 * reloaded feed shows the same length.
 */
package com.alvoria.meike.news.sendugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import backend.BackendServer;
import backend.NewsRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.record.ActivityRecorder;
import com.alvoria.meike.testing.AppRunner;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voice: held down, the recorder records; let go, the clip goes to the compose step and is posted. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void recordAndPost() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann");
		Activity recorder = Posting.menu(app, "ann", R.id.menu_ugc_recorder);
		assertTrue(recorder instanceof ActivityRecorder);
		View mid = recorder.findViewById(R.id.recorder_mid_layout);
		int[] at = new int[2];
		// The activity receives the touch in screen coordinates, 5 pixels inside the middle
		// layout's top-left corner.
		mid.getLocationOnScreen(at);
		long now = SystemClock.uptimeMillis();
		recorder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		// A real sleep lets 1.6 s pass between down and up; the length shown afterwards is 1''.
		Thread.sleep(1600);
		app.follow();
		// Uses the same down time as the press, so down and up form one gesture.
		recorder.dispatchTouchEvent(MotionEvent.obtain(now, now + 1600, MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
		app.follow();
		assertTrue(app.texts().contains("1''"));
		SendNewsMainActivity compose = (SendNewsMainActivity) app.click(R.id.recorder_right_layout);
		// the microphone's part: what it heard goes to the recorder's file
		Files.write(new File(((RecordStep) compose.composer).recorder.getUrl()).toPath(), new byte[] {35, 33, 65, 77, 82, 10});
		Posting.post(app);
		JSONObject sound = NewsRoutes.items(s, ann.uid).get(0).getJSONObject("action").getJSONObject("ugc").getJSONObject("sound");
		// The 1.6-second hold is stored as a playtime of 1.
		assertEquals(1, sound.getInt("playtime"));
		Posting.feed(app);
		assertTrue(app.texts().contains("1''"));
	}
}
