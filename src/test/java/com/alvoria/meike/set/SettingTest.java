/*
 * Opens the settings screen as Ann and exercises what it reaches: avatar, name and birthday; the
 * version and bound sites; notice and privacy switches; help and app downloads; alias creation;
 * and logout. Each result is checked against the server and the local user. Helpers share the
 * settings field, which openSettings sets. tap() scrolls a row into view first, answerDialog()
 * presses a button on the latest dialog, and waitFor() settles up to 50 times and then asserts.
 * takePhoto() answers both the camera request and the crop request with a small image. Several
 * tests call openSettings again to restart and see what the server kept.
 */
package com.alvoria.meike.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import backend.SettingsRoutes;

import com.alvoria.db.DatabaseManager;
import com.alvoria.meike.NotificationIds;
import com.alvoria.meike.R;
import com.alvoria.meike.activity.MainActivity;
import com.alvoria.meike.login.LoginActivity;
import com.alvoria.meike.friends.RecommendedFriendTest;
import com.alvoria.meike.service.update.version.UpgradeDialogActivity;
import com.alvoria.meike.service.update.version.UpgradeService;
import com.alvoria.meike.sns.ActivitySNSList;
import com.alvoria.meike.testing.AppRunner;
import com.alvoria.user.FaceType;
import com.alvoria.user.UserManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

/** The settings screen and the screens it opens, signed in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Rule
	public final AppRunner app = new AppRunner();
	/**
	 * Added fresh before each test. Tests change its fields to seed the server and read them to
	 * see what the app sent.
	 */
	private BackendServer.User ann;
	/**
	 * Set by openSettings and used by tap(int). After a restart it points at the old activity
	 * until openSettings runs again.
	 */
	private Activity settings;

	@Before
	public void addUser() {
		ann = app.server.addUser("ann", "secret", "Ann");
	}

	/** Signs Ann in and opens the settings from the main screen's grid. */
	private void openSettings() {
		// When start() lands straight on the main screen, that screen is reused. Otherwise Ann
		// signs in. This lets the same call serve both the first open and a restart.
		openSettings((MainActivity) (app.start() instanceof MainActivity ? app.top() : app.signIn("ann", "secret")));
	}

	private void openSettings(MainActivity main) {
		main.getCurrentActivity().findViewById(R.id.title_bar_left_button_back).performClick();
		settings = RecommendedFriendTest.open(app, main, main.getString(R.string.main_grid_setting));
		RecommendedFriendTest.slide(app, main);
	}

	/** Scrolls the settings row into sight and taps it. */
	private Activity tap(int id) {
		return tap(settings.findViewById(id));
	}

	private Activity tap(View v) {
		// Asks the view's parents to scroll the whole row into sight immediately, so rows below
		// the fold can take the tap after the settle.
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		app.settle();
		return app.tap(v);
	}

	private Activity answerDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		return app.follow();
	}

	private void waitFor(BooleanSupplier done) {
		// At most 50 settle rounds. The final assert fails the test if the condition still does
		// not hold.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			app.settle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** The notifications of finished downloads. */
	private static List<Notification> downloaded() {
		List<Notification> done = new ArrayList<>();
		for (Notification n : notifications().getAllNotifications()) {
			// A download counts as finished when its notification shows the system's done icon.
			if (n.icon == android.R.drawable.stat_sys_download_done) {
				done.add(n);
			}
		}
		return done;
	}

	/** Picks the picture dialog's camera, takes a photo and crops it, as those apps would. */
	private void takePhoto() throws Exception {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		app.follow();
		// The first request is the camera's, reading MediaStore's output extra; the second is the
		// crop's, reading "output". Each gets a 40 by 40 PNG written to the requested path and an
		// OK result.
		for (String extra : new String[] {MediaStore.EXTRA_OUTPUT, "output"}) {
			Uri file = app.external().getParcelableExtra(extra);
			ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", new File(file.getPath()));
			app.answer(Activity.RESULT_OK, null);
		}
	}

	private static void drag(View wheel, int items) {
		// A step is a third of the wheel's height, at least 1, and the touch starts 10 steps down.
		// For a height of 90, the step is 30, y starts at 300, and dragging 2 items ends at 240.
		float step = Math.max(1, wheel.getHeight() / 3), y = 10 * step;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		// Down, move and up come at 0, 50 and 99 ms. The assertions below show that a drag of that
		// many steps upward turns the wheel by that many places.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5, y - items * step, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 99, MotionEvent.ACTION_UP, 5, y - items * step, 0));
	}

	@Test
	public void avatarNameBirthdayVersionAndSites() throws Exception {
		openSettings();
		assertTrue(app.texts().contains("Notes"));
		// The upload must change the server's logo, and the current face URL must follow it.
		String before = ann.logo;
		tap(R.id.setting_logo_rl);
		takePhoto();
		assertNotEquals(before, ann.logo);
		assertEquals(ann.logo, UserManager.getCurrentUser().getCurrentFaceInfo().getUrl());

		EditText name = settings.findViewById(R.id.setting_name_et);
		app.tap(name);
		name.setText("Annie");
		// Ann's name on the server is checked right after this tap, so moving away from the name
		// field is what sends it.
		tap(R.id.setting_birth_rl);
		assertEquals("Annie", ann.name);
		View picker = ((SettingActivity) settings).birthPicker.getContentView();
		drag(picker.findViewById(R.id.wheel_month), 2);
		drag(picker.findViewById(R.id.wheel_day), 4);
		picker.findViewById(R.id.btn_select_time).performClick();
		app.follow();
		assertEquals(2, ann.birthmonth);
		assertEquals(4, ann.birthday);
		String birthday = ((TextView) settings.findViewById(R.id.setting_birth_tv)).getText().toString();

		assertTrue(tap(R.id.setting_version_iv) instanceof UpgradeDialogActivity);
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(tap(R.id.setting_sns_bind) instanceof ActivitySNSList);

		openSettings(); // a restart shows what the server accepted
		assertEquals("Annie", ((EditText) settings.findViewById(R.id.setting_name_et)).getText().toString());
		assertTrue(birthday.endsWith(((TextView) settings.findViewById(R.id.setting_birth_tv)).getText().toString()));
		assertEquals(ann.logo, UserManager.getCurrentUser().getCurrentFaceInfo().getUrl());
	}

	@Test
	public void noticeSettingsAreStoredAndObeyed() {
		openSettings();
		tap(R.id.setting_msg_rl);
		app.click(R.id.setting_msg_sound_notice_rl);
		app.click(R.id.setting_msg_quite_receive_rl);
		// Clicking the sound row stores 0 under sound_notice in the "setting" preferences. The
		// default 1 in this read would mean nothing was written.
		assertEquals(0, settings.getSharedPreferences("setting", 0).getInt("sound_notice", 1));
		app.back();
		UpgradeService service = app.startService(UpgradeService.class);
		waitFor(() -> notifications().getNotification(NotificationIds.UPGRADE) != null);
		Notification n = notifications().getNotification(NotificationIds.UPGRADE);
		// With sound notice off, the upgrade notification carries no sound but keeps default
		// vibration.
		assertEquals(null, n.sound);
		assertEquals(Notification.DEFAULT_VIBRATE, n.defaults & Notification.DEFAULT_VIBRATE);
		service.onDestroy();
	}

	@Test
	public void privacySwitchesAreLoadedAndSent() {
		// Privacy slot 3 starts at 1 on the server, and the app shows that as an unchecked box.
		// Checking the box sends 0 back.
		SettingsRoutes.of(app.server).privacy(ann)[3] = 1;
		openSettings();
		tap(R.id.setting_private_rl);
		CheckBox checkins = app.top().findViewById(R.id.setting_msg_quite_receive_cb);
		assertFalse(checkins.isChecked());
		app.click(R.id.setting_msg_quite_receive_rl);
		assertTrue(checkins.isChecked());
		assertEquals(0, SettingsRoutes.of(app.server).privacy(ann)[3]);
	}

	@Test
	public void shortNameHelpAndAppDownload() throws Exception {
		SettingsRoutes.of(app.server).apps.add(new String[] {"com.example.chess", "Chess"});
		openSettings();
		((EditText) settings.findViewById(R.id.setting_name_et)).setText("A"); // too short to send; the row still opens
		WebView help = tap(R.id.setting_help_rl).findViewById(R.id.webview);
		assertTrue(app.page(help).contains("Help"));
		// The one-letter name was not sent, so the server still has "Ann".
		assertEquals("Ann", ann.name);
		app.back();

		Notification notes = null;
		DownloadAppService service = null;
		for (int i = 0; i < 2; i++) { // Notes, then Chess
			// A copy of the round number, because the lambda below may only capture an effectively
			// final local.
			int done = i + 1;
			// The first child of the recommend layout holds one entry per app, in the order the
			// loop taps them.
			ViewGroup apps = (ViewGroup) ((ViewGroup) settings.findViewById(R.id.setting_app_recommend_ly)).getChildAt(0);
			tap(apps.getChildAt(i).findViewById(R.id.setting_app_title_tv));
			answerDialog(AlertDialog.BUTTON_POSITIVE);
			service = app.startService(DownloadAppService.class);
			waitFor(() -> downloaded().size() == done);
			// Only the first finished notification, the Notes download, is kept. It is tapped
			// after both downloads are done.
			notes = notes == null ? downloaded().get(0) : notes;
		}
		notes.contentIntent.send();
		app.follow();
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		Intent install = app.external();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/Notes.apk"));
		assertEquals(SettingsRoutes.apk("com.example.notes.apk").length, new File(install.getData().getPath()).length());
		service.onDestroy(); // a cancel for each download, none for an id never handed out
		app.settle();
		assertEquals(2, notifications().size());
		// the system restarts the sticky service with no intent: nothing to download, no crash
		Robolectric.buildService(DownloadAppService.class).create().get().onStartCommand(null, 0, 3);
		app.settle();
		assertEquals(2, notifications().size());
	}

	/** The alias is stored when it is made, and so are its changes: its own name and avatar. */
	@Test
	public void aliasHasItsOwnAvatar() throws Exception {
		// A birth month on Ann lets the test see it copied into the alias's record.
		ann.birthmonth = 5;
		openSettings();
		String avatar = ann.logo; // the server's default: a user who never set one
		tap(R.id.setting_create_acount_btn);
		app.click(R.id.setting_subacount_create_continue);
		app.click(R.id.guide_logo_set_btn);
		takePhoto();
		app.click(R.id.title_bar_right_button);
		// The server keeps the alias under Ann's uid. The test holds this object and reads the
		// later changes from it.
		JSONObject alias = SettingsRoutes.of(app.server).subFaces.get(ann.uid);
		assertEquals(100000 + ann.uid, alias.getInt("faceid"));
		assertEquals(avatar, ann.logo);
		assertNotEquals(avatar, alias.getString("logo"));
		assertEquals(FaceType.FAKE_NAME_A, UserManager.getCurrentUser().getFakeNameFaceInfo().getType());
		assertEquals(5, UserManager.getCurrentUser().getFakeNameFaceInfo().getBirthMonth());
		// Ann has two rows in the face table, her normal face and the alias, written before any
		// restart.
		assertEquals(2, DatabaseManager.getFaceTable().queryByUid(ann.uid).size()); // stored at once

		openSettings((MainActivity) app.top()); // the same run, acting as the alias
		EditText name = settings.findViewById(R.id.setting_name_et);
		app.tap(name);
		name.setText("Annie");
		// Opening help leaves the name field, which sends the alias's new name, as the assert
		// below shows.
		tap(R.id.setting_help_rl);
		app.back();
		tap(R.id.setting_sub_logo_rl);
		takePhoto();
		assertEquals("Annie", alias.getString("name"));
		assertEquals(5, alias.getInt("birthmonth"));

		openSettings(); // a restart shows what the server accepted
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_sub_logo_rl).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.setting_create_acount_btn).getVisibility());
		// After a restart the settings show the normal face's name, "Ann", while the alias keeps
		// "Annie".
		assertEquals("Ann", ((EditText) settings.findViewById(R.id.setting_name_et)).getText().toString());
		assertEquals(ann.logo, UserManager.getCurrentUser().getNormalFaceInfo().getUrl());
		assertEquals("Annie", UserManager.getCurrentUser().getFakeNameFaceInfo().getName());
		assertEquals(alias.getString("logo"), UserManager.getCurrentUser().getFakeNameFaceInfo().getUrl());
	}

	@Test
	public void logoutGoesBackToLogin() {
		openSettings();
		tap(R.id.setting_exit_btn);
		assertTrue(answerDialog(AlertDialog.BUTTON_POSITIVE) instanceof LoginActivity);
		// Logout ends the session on the server and clears the local current user.
		assertTrue(app.server.logins.isEmpty());
		assertEquals(null, UserManager.getCurrentUser());
		assertTrue(app.start() instanceof LoginActivity); // no autologin, the last account filled in
		assertEquals("ann", ((EditText) app.top().findViewById(R.id.login_etID)).getText().toString());
	}
}
