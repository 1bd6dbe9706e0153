/*
 * Starts two kinds of activity: the SMS composer, prefilled with a number and text, and the app's
 * StartActivity.
 */
package com.alvoria.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alvoria.meike.login.StartActivity;

public class IntentUtil {
	
	/**
	 * Opens a compose screen through the smsto: URI and the sms_body extra; the message is not
	 * sent by this call.
	 */
	public static void sendSms(Activity activity, String number, String msg) {
		Uri uri = Uri.parse("smsto:" + number);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", msg);
		activity.startActivity(intent);
	}
		
	public static void restartApp(Context context) {
		Intent intent = new Intent(context, StartActivity.class);
		// CLEAR_TOP closes any activities above an existing StartActivity in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
}
