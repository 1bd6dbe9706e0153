package com.alvoria.meike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alvoria.meike.R;
import com.alvoria.meike.advice.AdviceActivity;
import com.alvoria.meike.friends.ActivityRecommandedFriend;
import com.alvoria.meike.message.ActivityMessageMain;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.set.SettingActivity;
import com.alvoria.meike.testing.AppRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen: the grid's tabs open their screens, the right panel shows the friends, back twice exits. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Rule
	public final AppRunner app = new AppRunner();

	/** A finger drawn across the screen from its left edge, which opens the grid. */
	private void swipeRight(MainActivity main) {
		long now = SystemClock.uptimeMillis();
		for (int x = 10, action = MotionEvent.ACTION_DOWN; x <= 310; x += 30, action = x < 310 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
			main.dispatchTouchEvent(MotionEvent.obtain(now, now + x, action, x, 200, 0));
		}
		app.pass(1000);
	}

	@Test
	public void tabsPanelAndExit() {
		app.server.addUser("ann", "secret", "Ann");
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		ViewGroup grid = main.findViewById(R.id.main_grid_gridview);
		Class<?>[] tabs = {NewsHomeActivity.class, ProfileActivity.class, ActivityMessageMain.class,
				ActivityRecommandedFriend.class, SettingActivity.class, AdviceActivity.class};
		for (int i = tabs.length - 1; i >= 0; i--) {
			swipeRight(main);
			app.tap(grid.getChildAt(i).findViewById(R.id.main_grid_item_clickable_imageview));
			assertEquals(tabs[i], main.getCurrentActivity().getClass());
		}
		app.tap(main.getCurrentActivity().findViewById(R.id.title_bar_right_button_back));
		app.pass(1000);
		assertTrue(app.texts().contains("My friends"));

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, main.findViewById(R.id.slider_right).getVisibility());
		for (int i = 0; i < 2; i++) {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals(main.getString(R.string.desktop_exit_hint), ShadowToast.getTextOfLatestToast());
		}
		assertTrue(main.isFinishing());
	}
}
