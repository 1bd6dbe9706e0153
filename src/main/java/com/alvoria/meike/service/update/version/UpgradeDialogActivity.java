/*
 * Shows one of four upgrade dialogs in a dialog-themed activity, chosen by the dialogtype extra: 1
 * offers the new version, 2 asks whether to cancel a running download, 3 offers to install the
 * downloaded file and 4 offers a retry after a failed download. Notifications from UpgradeService
 * and UpgradeDownloadService launch it with these values. Button listeners call back into the
 * package-private methods here to start or stop the download service, clear the deferred flag or
 * install, and then finish the activity.
 */
package com.alvoria.meike.service.update.version;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alvoria.log.DialogFactory;
import com.alvoria.log.IntentUtil;
import com.alvoria.meike.KXActivity;
import com.alvoria.meike.R;

import java.io.File;

public class UpgradeDialogActivity extends KXActivity {
	
	/**
	 * 要显示的对话框的类型
	 */
	private int dialogType;
	
	/**
	 * Runs before super.onCreate: when the activity was reopened from the recents list, the app is
	 * restarted and this activity closes itself after 2000 ms through the inherited handler.
	 */
	private void handleHomeLongPress() {
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
			//从历史任务栈启动
			IntentUtil.restartApp(this);
			
			//两秒后关闭当前Activity
			handler.postDelayed(new HomeLongPressExitTask(this), 2000);
		}
	}
	
	/**
	 * 安装下载好的新版本
	 */
	final void installApk(){
		// Stops UpgradeService first, then opens the file at DownloadManager's path with the
		// package-archive type so the system installer handles it, and finally stops the download
		// service.
		stopUpgradeService();
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		File file = new File(DownloadManager.getInstance().getFilePath());
		i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(i);
		stopDownloadService();
	}
	
	/**
	 * 开始下载新版本
	 */
	final void startDownload(){
		startService(new Intent(getApplicationContext(), UpgradeDownloadService.class));
	}
	
	/**
	 * 显示取消下载对话框前设置标识
	 */
	private void markDownloadDeferred() {
		DownloadManager.getInstance().setDownloadDeferred(true);
	}
	
	/**
	 * 取消下载的流程被处理了的情况下，清除原有的标识
	 */
	final void clearDownloadDeferred() {
		DownloadManager.getInstance().setDownloadDeferred(false);
	}
	
	/**
	 * 停止下载服务
	 */
	final void stopDownloadService(){
		stopService(new Intent(getApplicationContext(), UpgradeDownloadService.class));
	}
	
	/**
	 * 停止升级服务
	 */
	private void stopUpgradeService() {
		stopService(new Intent(this, UpgradeService.class));
	}
	
	/**
	 * 新版本提示对话框
	 */
	public void showUpgradeDialog() {
		String title = UpgradeModel.getInstance().getTitle();
		String message = UpgradeModel.getInstance().getMessage();
		// An empty title or message from UpgradeModel falls back to string resources, and the
		// message resource is formatted with the version.
		DialogFactory.showTitledDialog(this,
									TextUtils.isEmpty(title) ? getString(R.string.upgrade_alert_title) : title,
									TextUtils.isEmpty(message) ? getString(R.string.upgrade_alert_content, UpgradeModel.getInstance().getVersion()) : message,
									R.string.upgrade_download, R.string.upgrade_ignore,
									new DownloadClickListener(this),
									new FinishClickListener(this))
				.setOnKeyListener(new InstallKeyListener(this));
	}
	
	/**
	 * 取消下载对话框
	 */
	public void showCancelDownloadDialog() {
		DialogFactory.showResDialog(this, R.string.upgrade_msg_cancel_download, 
				R.string.yes, R.string.no,
				new CancelDownloadYesListener(this),
				new CancelDownloadNoListener(this))
				.setOnKeyListener(new DownloadKeyListener(this));
	}
	
	/**
	 * 重试下载对话框
	 */
	public void showRetryDialog() {
		String title = UpgradeModel.getInstance().getTitle();
		String message = UpgradeModel.getInstance().getMessage();
		DialogFactory.showTitledDialog(this,
									TextUtils.isEmpty(title) ? getString(R.string.upgrade_alert_title) : title,
									TextUtils.isEmpty(message) ? getString(R.string.upgrade_alert_content, UpgradeModel.getInstance().getVersion()) : message,
									R.string.upgrade_retry, R.string.upgrade_not_retry,
									new RetryDownloadClickListener(this),
									new RetryNoClickListener(this))
				.setOnKeyListener(new RetryKeyListener(this));
	}
	
	/**
	 * 安装新版本对话框
	 */
	public void showInstallDialog() {
		DialogFactory.showResDialog(this,
									R.string.upgrade_msg_if_install,
									R.string.upgrade_install, R.string.no,
									new UpgradeExitListener(this),
									new UpgradeFinishListener(this))
				.setOnKeyListener(new BackKeyListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		handleHomeLongPress();
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.upgrade_dialog_activity);
		setTitle("");
		
		super.setTheme(android.R.style.Theme_Dialog);
		
		Bundle bundle = getIntent().getExtras();
		//要显示的对话框类型
		if(bundle != null) {
			// Missing extras or a missing key leave dialogType at 0, which takes the default
			// branch and finishes at once.
			dialogType = bundle.getInt("dialogtype", 0);
		}
		
		switch(dialogType) {
			case 1:
				showUpgradeDialog();
				break;
			case 2:
				// The deferred flag is set before the cancel dialog shows, and both of its buttons
				// clear it again.
				markDownloadDeferred();
				showCancelDownloadDialog();
				break;
			case 3:
				showInstallDialog();
				break;
			case 4:
				showRetryDialog();
				break;
			default:
				finish();
				break;
		}
	}
}
