/*
 * Checks paged search: 25 users named Sam are seeded, the first search shows 20 results and
 * dragging the list to its end loads the remaining five. swipeUp is the drag helper and works on
 * any ListView given the AppRunner.
 */
package com.alvoria.meike.friends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.testing.AppRunner;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search friends by name from Find friends; scrolling to the end loads the next page. */
@RunWith(RobolectricTestRunner.class)
public class SearchFriendTest {

	@Rule
	public final AppRunner app = new AppRunner();

	/** A finger drag from the bottom of the list to its top, then time for the fling to end. */
	public static void swipeUp(AppRunner app, ListView list) {
		long t = SystemClock.uptimeMillis();
		// Starts at the horizontal middle, 10 px above the bottom; the ten moves take equal steps
		// ending 10 px from the top, e.g. a height of 500 gives y = 490 and steps of 48.
		float x = list.getWidth() / 2f, y = list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Event times advance 10 ms per move, so the list sees a velocity and can fling.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * (y - 10) / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, 10, 0));
		// Three seconds of main-looper time let the fling finish and the next page load start
		// before follow.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		app.follow();
	}

	@Test
	public void searchAndNextPage() throws Exception {
		app.server.addUser("ann", "secret", "Ann");
		for (int i = 1; i <= 25; i++) {
			app.server.addUser("sam" + i, "x", "Sam " + i);
		}
		app.start();
		MainActivity main = (MainActivity) app.signIn("ann", "secret");
		main.getCurrentActivity().findViewById(R.id.title_bar_left_button_back).performClick();
		RecommendedFriendTest.open(app, main, "Find friends").findViewById(R.id.friend_header1_search_layout).performClick();
		Activity search = app.follow();
		app.type(R.id.ev_search, "sam");
		app.click(R.id.btn_search);
		ListView list = search.findViewById(R.id.lv_result);
		// The adapter holds one item more than the results, hence the minus one; only 20 of the 25
		// matches come on the first page.
		assertEquals(20, list.getAdapter().getCount() - 1);
		// At most ten swipes, stopping once all 25 show, so a paging failure ends in the assertion
		// below instead of a long loop.
		for (int i = 0; i < 10 && list.getAdapter().getCount() - 1 < 25; i++) {
			swipeUp(app, list);
		}
		assertEquals(25, list.getAdapter().getCount() - 1);
	}
}
