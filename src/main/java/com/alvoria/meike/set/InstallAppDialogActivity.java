/*
 * Shows a single prompt for an app. When the "dialogtype" extra is 1 the prompt offers to download
 * the app, when it is 2 it offers to install the downloaded APK, and for any other value the
 * screen closes. onCreate copies the app name, download URL, logo and notification id from the
 * extras into fields first. The show methods and the helpers then read those fields, so the extras
 * have to be read before any of them runs.
 */
package com.alvoria.meike.set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.alvoria.log.DialogFactory;
import com.alvoria.log.IntentUtil;
import com.alvoria.meike.KXActivity;
import com.alvoria.meike.R;

import java.io.File;

public class InstallAppDialogActivity extends KXActivity{
	
	private static final int DIALOG_DOWNLOAD = 1;
	
	private static final int DIALOG_INSTALL = 2;

	/**是下载提示对话框还是安装提示对话框，通过它是知道调用哪个dialog**/
	private int dialogType;
	/**app的名字**/
	String appName;
	/**app的logo*/
	private String logo;
	/**通知id**/
	int notifyId;
	/**下载的url**/
	private String downloadUrl;
	/**
	 * Stores the type under the app name as key in the private "app_install_info" preferences, so
	 * a later write for the same name replaces the earlier one; commit writes synchronously.
	 */
	final void saveInstallFlag(String appname, int type) {
		final SharedPreferences pref = getSharedPreferences("app_install_info", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(appname, type);
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so a launch from recent tasks is caught before the rest of
		// the screen is built.
		checkNotificationLaunch();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_dialog_activity);
		setTitle("");
		super.setTheme(android.R.style.Theme_Dialog);//设置主题
		Intent intent = getIntent();
		Bundle arguments = intent.getExtras();
		if (arguments != null) {
			// A missing extras bundle or a missing key leaves dialogType at 0, which reaches the
			// default branch and finishes the activity.
			dialogType = arguments.getInt("dialogtype", 0);
			appName = arguments.getString("appname");
			downloadUrl = arguments.getString("download_url");
			logo = arguments.getString("logo");
			notifyId = arguments.getInt("notifyId", 0);
		}
		switch (dialogType) {
		case DIALOG_DOWNLOAD:
			showDownloadDialog();
			break;

		case DIALOG_INSTALL:
			showInstallDialog();
			break;
		default:
			finish();
			break;
		}
	}
	
	   /**
     * 检查是否是从历史任务中启动的，如是则重启程序
     */
    private void checkNotificationLaunch() {
		if ( (this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 
			Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY )	{
			IntentUtil.restartApp(this);
			// After restarting the app, the exit runnable is posted on the inherited handler with
			// a 2000 ms delay.
			handler.postDelayed(new HomeLongPressExitRunnable(this), 2000);
		}
    }
	
	/**
	 * 安装应用程序
	 */
	final void installApk() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// The APK location comes from the app name, so appName must be set from the extras before
		// install is requested.
		String filePath = ApkFileUtil.getApkPath(appName);
		File file = new File(filePath);
		Uri uri = Uri.fromFile(file);
		// The package-archive MIME type with a file Uri lets the system package installer handle
		// the intent; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 启动下载应用程序服务
	 */
	final void startDownloadService() {
		
		// Passes the URL, name and logo under the same keys this activity reads them with, using
		// the application context.
		Intent service = new Intent(getApplicationContext(), DownloadAppService.class);
		service.putExtra("download_url", downloadUrl);
		service.putExtra("appname", appName);
		service.putExtra("logo", logo);
		startService(service);
	}

	/**
	 * 显示下载提示对话框
	 */
	public void showDownloadDialog() {

		// The prompt text has the app name filled into the format string; the two button labels
		// and the two click listeners are passed in matching order.
		DialogFactory.showDialog(this, getResources().getString(R.string.down_load_app_if_download, appName), 
			R.string.upgrade_download, R.string.upgrade_ignore, new InstallDismissClickListener(this), new FinishClickListener(this)).
			setOnKeyListener(new BackMenuKeyListener(this));
	}

	/**
	 * 显示安装提示对话框
	 */
	public void showInstallDialog() {
		
		// Built the same way as the download prompt, with install and no as its buttons and its
		// own listener set.
		DialogFactory.showDialog(this, getResources().getString(R.string.download_if_install, appName), 
			R.string.upgrade_install, R.string.no, new NotificationCancelClickListener(this), new CloseClickListener(this)).
			setOnKeyListener(new MenuBackKeyListener(this));
	}


}
