/*
 * Gathers the screen steps and device set-up that the posting tests share, all driving the app
 * through AppRunner and Robolectric shadows. Most steps act on whatever activity is on top and end
 * with app.follow(), whose result the tests use as the screen reached next. Device set-up
 * (locateAt, gallery) runs before the app starts in every caller. The Gallery provider's static
 * photo list is shared state that gallery() clears and refills.
 */
package com.alvoria.meike.news.sendugc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.LocationRoutes;

import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.testing.AppRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Steps the posting tests share: the compose menu of the news home, lists, the device's position, the feed. */
final class Posting {

	/** From the start, signs the user in (password "secret") and taps the news home's compose menu, then its item. */
	static Activity menu(AppRunner app, String account, int item) {
		app.start();
		app.signIn(account, "secret");
		return menu(app, item);
	}

	/** On the main screen, taps the news home's compose menu, then its item. */
	static Activity menu(AppRunner app, int item) {
		MainActivity main = (MainActivity) app.top();
		// The news home is the activity embedded in the main activity under the id "home".
		Activity home = main.getLocalActivityManager().getActivity("home");
		// the host's part: Robolectric keeps an embedded screen's parent in its shadow
		shadowOf(home).setParent(main);
		app.tap(home.findViewById(R.id.menu_trigger_button));
		// Lets a second of main-looper time pass after each tap, so work posted by the menu has
		// run before the next view is touched.
		wait(app, 1000);
		home.findViewById(item).performClick();
		wait(app, 1000);
		return app.follow();
	}

	/** Lets the main looper's clock run on. */
	static Activity wait(AppRunner app, long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return app.follow();
	}

	/** Scrolls the top screen's list (R.id.lv_result) to the row that shows the text and taps it. */
	static Activity pick(AppRunner app, String text) {
		ListView list = app.top().findViewById(R.id.lv_result);
		// Starts at -1 so the first pass checks the rows already shown. Each later pass scrolls to
		// the last visible row, and the loop ends once that row is the list's last item. Example:
		// with 30 items and rows 0 to 9 shown, the list scrolls to 9, then about 18, and so on
		// until 29 is visible.
		for (int last = -1; last < list.getCount() - 1; last = list.getLastVisiblePosition()) {
			if (last >= 0) {
				list.setSelection(last);
				app.follow();
			}
			for (int i = 0; i < list.getChildCount(); i++) {
				// Rows whose item is null are passed over, so only rows backed by an item are
				// clicked.
				if (list.getItemAtPosition(list.getFirstVisiblePosition() + i) != null && shows(list.getChildAt(i), text)) {
					list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
					return app.follow();
				}
			}
		}
		// Lists the shown texts of the screen so that a missing row is easy to track down.
		throw new AssertionError("no row " + text + " in " + app.texts());
	}

	/** From the main screen, opens the compose menu's "more" grid and taps the action named. */
	static Activity doing(AppRunner app, String name) {
		menu(app, R.id.menu_ugc_more);
		// Taps the logo that shares a parent with the named label, not the label itself.
		return app.tap(((View) find(app.top().getWindow().getDecorView(), name).getParent()).findViewById(R.id.iv_action_logo));
	}

	/** Types the words into the top screen's search box and taps search. */
	static Activity search(AppRunner app, String words) {
		app.type(R.id.ev_search, words);
		return app.click(R.id.btn_search);
	}

	/** Taps the shown text on the top screen. */
	static Activity tapText(AppRunner app, String text) {
		View view = find(app.top().getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no " + text + " in " + app.texts());
		}
		return app.tap(view);
	}

	/**
	 * Whether a shown text view under view contains the text.
	 */
	static boolean shows(View view, String text) {
		return find(view, text) != null;
	}

	/** The shown text view under view whose text contains text. */
	static View find(View view, String text) {
		// Only shown views match, and the match uses contains, so a short text also finds a longer
		// label; the search is depth-first and returns the first match in child order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Drags the wheel up by rows, as a finger would. */
	static void drag(View wheel, int rows) {
		// One row is a third of the wheel's height, at least 1 pixel; a 300-pixel wheel moves 100
		// pixels per row, and integer division drops any remainder.
		float step = Math.max(1, wheel.getHeight() / 3);
		long now = SystemClock.uptimeMillis();
		// Down at y 0, then move up to -rows * step and release there; all three events share one
		// down time, so the wheel sees a single gesture.
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 0, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 5, -rows * step, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, -rows * step, 0));
	}

	/** The popup window shown last. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Taps the title bar's right button (post, finish); the runner waits for the upload queue. */
	static Activity post(AppRunner app) {
		return app.click(R.id.title_bar_right_button);
	}

	/** The device lets apps find it and sees one Wi-Fi access point, which the location server places at lat, lon. */
	static void locateAt(BackendServer s, double lat, double lon) {
		Context c = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		WifiManager wifi = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		ScanResult ap = new ScanResult();
		// The access point is registered with the backend's location routes under this BSSID, so a
		// scan that sees it resolves to lat, lon.
		ap.BSSID = "00:11:22:33:44:55";
		shadowOf(wifi).setScanResults(List.of(ap));
		LocationRoutes.addAccessPoint(s, ap.BSSID, lat, lon);
	}

	/** The host's media store: the photos put in the gallery with {@link #photo}; it scans as the media scanner does. */
	public static class Gallery extends AppRunner.MediaScanner {
		/**
		 * Static, so the provider instance that Robolectric creates reads the list that gallery()
		 * fills; it keeps its contents until cleared.
		 */
		static final List<File> photos = new ArrayList<>();

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (int i = 0; i < photos.size(); i++) {
				Object[] row = new Object[projection.length];
				for (int k = 0; k < row.length; k++) {
					String column = projection[k];
					File f = photos.get(i);
					// Fills each requested column by name: ids from 1, the path, a fixed PNG mime
					// type, the file size, orientation 0, and the file name for any other column.
					row[k] = column.equals("_id") ? i + 1 : column.equals("_data") ? f.getPath() : column.equals("mime_type") ? "image/png"
							: column.equals("_size") ? f.length() : column.equals("orientation") ? 0 : f.getName();
				}
				c.addRow(row);
			}
			return c;
		}
	}

	/** A mounted card whose gallery (DCIM) holds the photos named, 40, 41, ... pixels wide. */
	static void gallery(String... names) throws Exception {
		// The storage state is set to mounted before the provider is registered and the files are
		// written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		Gallery.photos.clear();
		for (int i = 0; i < names.length; i++) {
			// Photo i is 40 + i pixels wide and 30 high (a.png 40, b.png 41, and so on), written
			// under the app's files directory.
			Gallery.photos.add(photo(new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/" + names[i]), 40 + i, 30));
		}
	}

	/** Writes a w x h PNG to the file, as a camera or the gallery holds it. */
	static File photo(File file, int w, int h) throws Exception {
		// Creates parent folders such as DCIM before writing.
		file.getParentFile().mkdirs();
		// An all-black RGB image; the tests check only its width and height.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** The camera's part: takes a w x h photo into the file asked for and returns to the app. */
	static Activity camera(AppRunner app, int w, int h) throws Exception {
		// Writes the photo to the path the app passed as the output extra of its outgoing intent,
		// then answers that intent with OK and no data.
		photo(new File(((Uri) app.external().getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), w, h);
		return app.answer(Activity.RESULT_OK, null);
	}

	/** Taps the top screen's photo panel and picks from the source dialog: 0 camera, 1 gallery. */
	static Activity addPhoto(AppRunner app, int source) {
		app.click(R.id.upload_photo_iv);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
		return app.follow();
	}

	/** Opens the app again (signed in still): the main screen, its feed loaded. */
	static void feed(AppRunner app) {
		// Starting again must land on the main screen, which shows the user is still signed in.
		assertTrue(app.start() instanceof MainActivity);
	}
}
