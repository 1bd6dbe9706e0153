/*
 * Registers a fake accelerometer with Robolectric's SensorManager, then has Bob bump on the server
 * and shakes Ann's phone with a single strong reading. The main looper is advanced past the page's
 * delays before each step is checked. Bob then appears in the bump list, adding him sends Ann's
 * request to him, and the requests badge shows the request Cid sent Ann at the start.
 */
package com.alvoria.meike.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;
import backend.FriendRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.testing.AppRunner;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Bump: a shake reports the bump and lists who bumped nearby; adding one; the requests badge. */
@RunWith(RobolectricTestRunner.class)
public class BumpFriendTest {

	@Rule
	public final AppRunner app = new AppRunner();

	@Test
	public void shakeListsBumpersAndAdds() throws Exception {
		BackendServer s = app.server;
		BackendServer.User ann = s.addUser("ann", "secret", "Ann"), bob = s.addUser("bob", "x", "Bob"), cid = s.addUser("cid", "x", "Cid");
		FriendRoutes.request(s, cid, ann.uid);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Registered before the bump page opens, so that the page's listener can find the sensor.
		shadowOf(sensors).addSensor(accelerometer);
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		main.getCurrentActivity().findViewById(R.id.title_bar_left_button_back).performClick();
		RecommendedFriendTest.open(app, main, "Find friends").findViewById(R.id.friend_header1_bump_layout).performClick();
		Activity bump = app.follow();
		// Bob bumps first, so he is on the server to be matched when Ann's bump is reported.
		FriendRoutes.bump(s, bob, Double.NaN, Double.NaN);
		// One reading with 25 on x and 9.8 on z makes the whole shake.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {25, 0, 9.8f}).setTimestamp(1).build());
		app.follow();
		// Four seconds of looper time let the delayed bump report and the list load run; follow
		// handles what they start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		app.follow();
		RecommendedFriendTest.find(bump.findViewById(R.id.find_friend_bump_listview), "Bob")
				.findViewById(R.id.item_friend_recommanded_add_button).performClick();
		app.follow();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		app.follow();
		assertEquals(List.of(ann.uid), FriendRoutes.requests(s, bob.uid));
		// The badge counts Ann's own pending requests, and only Cid's request qualifies, so it
		// reads 1.
		assertEquals("1", ((TextView) bump.findViewById(R.id.bump_friends_requests_count)).getText().toString());
	}
}
