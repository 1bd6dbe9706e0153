/*
 * Collects UI helpers for hiding and showing the soft keyboard and for showing a centered short
 * toast from a custom layout. It also asks ActivityManager whether the app's process is in the
 * foreground, or whether a given activity is on top of a task.
 */
package com.alvoria.log;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;

import java.util.List;

public class UiUtil {
	
	public static void hideSoftInput(Activity activity) {
		View focusedView = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so the method returns without
		// touching the keyboard.
		if (focusedView == null) {
			return;
		}
		
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless it was originally shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void showSoftInput2(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT marks the request as not directly asked for by the user.
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void showToastRes(Context context, int viewId, int resId) {
		String msg = context.getResources().getString(resId);
		showCustomToast(context, viewId, msg);
	}
	
	/**
	 * viewId is a layout that must contain R.id.custom_toast_textView. The text is passed through
	 * ChatTextSpans.setSmileyText, then the toast is shown centered for the short duration.
	 */
	public static void showCustomToast(Context context, int viewId,
			String displayMsg) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastView = inflater.inflate(viewId, null);
		TextView textView = (TextView) toastView
				.findViewById(R.id.custom_toast_textView);
		ChatTextSpans.setSmileyText(textView, displayMsg);
		Toast toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(toastView);
		toast.show();
	}
	
	/**
	 * Returns true only when some running process whose name exactly equals the package name has
	 * foreground importance. A null context or a null process list gives false, and process names
	 * with a suffix never match.
	 */
	public static boolean isAppInForeground(Context context) {
		if (context == null) return false;
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> procs = am.getRunningAppProcesses();
		if (procs != null) {
			String packageName = context.getPackageName();
			for (RunningAppProcessInfo proc : procs) {
				if (proc.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					if (proc.processName.equals(packageName)) return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Scans up to 40 running tasks. For each task whose base activity belongs to packageName, it
	 * compares the top activity's full class name with activityName. A SecurityException is logged
	 * and treated as not on top.
	 */
	public static boolean isTopActivity(Context ctx, String packageName, String activityName) {
		try {
		   ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);

		   List<RunningTaskInfo>  taskInfo = am.getRunningTasks(40);

		   for (RunningTaskInfo rti: taskInfo) {
		      if (rti.baseActivity.getPackageName().equals(packageName)) {
		         ComponentName cm = rti.topActivity;
		         if (cm.getClassName().equals(activityName)) {
		            Logger.d("TEST", activityName + "is on top");
		            return true;
		         }
		      }
		   }

		   Logger.d("TEST", activityName + "not on top");
		   return false;

		}
		catch (SecurityException  e) {
			Logger.e("ActivityUtil", "", e);
		    return false;
		}
	}
}
