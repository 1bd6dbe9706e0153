package com.alvoria.meike.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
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

	private void back(MainActivity main) {
		app.frames(1000);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		app.frames(1000);
	}

	@Test
	public void tabsPanelAndExit() {
		app.server.addUser("ann", "secret", "Ann");
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		app.tap(main.getCurrentActivity().findViewById(R.id.title_bar_left_button_back));
		app.frames(1000);
		ViewGroup grid = main.findViewById(R.id.main_grid_gridview);
		Class<?>[] tabs = {ProfileActivity.class, ActivityMessageMain.class, ActivityRecommandedFriend.class,
				SettingActivity.class, AdviceActivity.class, NewsHomeActivity.class};
		for (int i = 0; i < tabs.length; i++) {
			// the back key on a tab opens the grid again; HOME is the grid's first cell
			app.tap(grid.getChildAt((i + 1) % tabs.length).findViewById(R.id.main_grid_item_clickable_imageview));
			assertEquals(tabs[i], main.getCurrentActivity().getClass());
			back(main);
		}
		assertFalse(main.isFinishing());
		app.tap(main.getCurrentActivity().findViewById(R.id.title_bar_right_button_back));
		app.frames(1000);
		assertTrue(app.texts().contains("My friends"));

		back(main);
		assertEquals(View.GONE, main.findViewById(R.id.slider_right).getVisibility());
		back(main);
		assertEquals(main.getString(R.string.desktop_exit_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}
}
