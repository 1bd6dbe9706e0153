/*
 * Leaves the app with back presses, starts UpgradeService, and waits for its system-message and
 * upgrade notifications. The message text is read by inflating the notification's remote views.
 * Tapping the upgrade notification and accepting its dialog leads to a download by
 * UpgradeDownloadService. Tapping that service's finished notification and accepting fires an
 * install intent whose file is checked. notification() reads the shadow NotificationManager, and
 * waitFor() settles the looper until a given id shows a given icon.
 */
package com.alvoria.meike.service.update.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import backend.SettingsRoutes;

import com.alvoria.meike.NotificationIds;
import com.alvoria.meike.R;
import com.alvoria.meike.testing.AppRunner;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** After leaving the app, the upgrade service tells of a new version and a system message; the new version downloads and installs. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	@Rule
	public final AppRunner app = new AppRunner();

	private static Notification notification(int id) {
		Context context = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/**
	 * Stops after 50 settle rounds even if nothing matched. A later notification(id) lookup would
	 * then return null and the test would throw.
	 */
	private void waitFor(int id, int icon) {
		// Matching the icon as well as the id keeps the loop going while a notification under that
		// id still shows another icon, such as the download before it is done.
		for (int i = 0; i < 50 && (notification(id) == null || notification(id).icon != icon); i++) {
			app.settle();
		}
	}

	/**
	 * Sends the notification's content intent, follows to the activity it opens, and presses the
	 * given button on the latest dialog.
	 */
	private void tapNotification(int id, int button) throws Exception {
		notification(id).contentIntent.send();
		app.follow();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		app.follow();
	}

	@Test
	public void newVersionAndSystemMessageThenInstall() throws Exception {
		app.server.addUser("ann", "secret", "Ann");
		SettingsRoutes.of(app.server).sysMessages.add("Meike turns two today");
		app.start();
		Activity main = app.signIn("ann", "secret");
		// Each press sends a down and an up event. After two presses the main activity is
		// finishing, which the assert below checks.
		for (int i = 0; i < 2; i++) {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		assertTrue(main.isFinishing());
		UpgradeService service = app.startService(UpgradeService.class);
		waitFor(NotificationIds.PULL_MSG, R.drawable.icon_taskbar_top);
		waitFor(NotificationIds.UPGRADE, R.drawable.icon_taskbar_top);
		TextView message = notification(NotificationIds.PULL_MSG).contentView.apply(RuntimeEnvironment.getApplication(), null)
				.findViewById(R.id.notificationContent);
		assertEquals("Meike turns two today", message.getText().toString());

		tapNotification(NotificationIds.UPGRADE, AlertDialog.BUTTON_POSITIVE);
		app.startService(UpgradeDownloadService.class);
		waitFor(NotificationIds.DOWNLOAD, android.R.drawable.stat_sys_download_done);
		tapNotification(NotificationIds.DOWNLOAD, AlertDialog.BUTTON_POSITIVE);
		Intent install = app.external();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer's file must have the same length as the apk the server serves for this
		// version.
		assertEquals(SettingsRoutes.apk("meike-1.0.6.apk").length, new File(install.getData().getPath()).length());
		service.onDestroy();
	}
}
