/*
 * Runs two timers while the service lives: ConfigPollTask at creation and then weekly, and
 * UpgradeCheckTask at creation and then every two hours; onDestroy stops both. showNotification
 * builds a custom-layout status-bar notice either for an upgrade, which opens
 * UpgradeDialogActivity with dialog type 1, or for pulled messages, which opens StartActivity.
 * applyNoticeSettings, also used by the message service, adds vibration and sound from the setting
 * preferences within quiet hours, and formatTime renders the upgrade notice's time by the system
 * 12/24-hour setting.
 */
package com.alvoria.meike.service.update.version;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alvoria.meike.KXApplication;
import com.alvoria.meike.NotificationIds;
import com.alvoria.meike.R;
import com.alvoria.meike.login.StartActivity;
import com.alvoria.user.LoginInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class UpgradeService extends Service {
	
	private static String TAG = "UpgradeService";
	public static LoginInfo listener = null;
	
	static boolean enabled = false;
	boolean destroyed = false;
	String lastMessage = "";
	
	private Timer weeklyTimer = new Timer();
	private TimerTask weeklyTask = new ConfigPollTask(this);

	private Timer pollTimer = new Timer();
	private TimerTask   pollTask = new UpgradeCheckTask(this);
	
	Handler handler = new UpgradeHandler(this);
	
	/**
	 * 上下文关联listener
	 * @param linstener
	 */
	public static void setListener(LoginInfo linstener){
		UpgradeService.listener = linstener;
	}
	
	/**
     * 显示拉取消息或升级通知
     */
    final void showNotification(String header,String message,int type) {
    	Resources resources = getResources();
        String appName = resources.getString(R.string.app_name);
        int notificationId;
        String text;
        // Type 202 is the upgrade notice; every other type is a pulled-message notice with its own
        // notification id, so the two never replace each other.
        if(type==202){
        	notificationId = NotificationIds.UPGRADE;
        	if(TextUtils.isEmpty(message)){
        		text = getString(R.string.upgrade_alert_content, UpgradeModel.getInstance().getVersion());
        	}else{text = message;}
        }else{
        	notificationId = NotificationIds.PULL_MSG;
        	if(TextUtils.isEmpty(message)){
            	text = getString(R.string.pull_msg_alert_content);
        	}else{text = message;}
        }
        //使用自定义的view
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notification_upgrade);
        if(KXApplication.getInstance().sdkVersion >= 11){
	        rv.setTextColor(R.id.notificationTitle,resources.getColor(R.color.white));
	        rv.setTextColor(R.id.notificationContent,resources.getColor(R.color.white));
	        rv.setTextColor(R.id.notificationTime,resources.getColor(R.color.white));
        }
    	else{
    		rv.setTextColor(R.id.notificationTitle,resources.getColor(R.color.black));
    		rv.setTextColor(R.id.notificationContent,resources.getColor(R.color.black));
    		rv.setTextColor(R.id.notificationTime,resources.getColor(R.color.black));
    	}
        //设置标题
        rv.setTextViewText(R.id.notificationTitle,appName);
        //设置图标
        rv.setImageViewResource(R.id.notificationImage, R.drawable.icon_taskbar);
        //设置消息内容
        rv.setTextViewText(R.id.notificationContent,text);
        //设置时间
        if(type==202)
        	rv.setTextViewText(R.id.notificationTime, formatTime(System.currentTimeMillis()));
        
        String serviceName = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationManager = (NotificationManager)getSystemService(serviceName);  
        int icon = R.drawable.icon_taskbar_top;
        Notification notification = new Notification();	//创建statusbar通知
        notification.icon = icon;
        notification.contentView = rv;	//将自定义的view设置给notification的contentView
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.tickerText = header;
        
        Intent intent;
        if(type==202){
        	intent = new Intent(this, UpgradeDialogActivity.class);
        	Bundle bundle = new Bundle();
    		bundle.putInt("dialogtype", 1);
    		intent.putExtras(bundle);
        }else{
        	intent = new Intent(this, StartActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //点击后的intent
		PendingIntent pIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The notification id doubles as the request code, so the upgrade and message intents stay
		// apart while FLAG_UPDATE_CURRENT refreshes each one's extras.
		notification.contentIntent = pIntent;
        applyNoticeSettings(this, notification);
      
        notificationManager.notify(notificationId, notification);
        
    }
    
    /**
     * Applies the notice settings to a notification: vibration and sound as chosen, neither in the
     * quiet hours (23:00 to 8:00) when those are on.
     */
    public static void applyNoticeSettings(Context context, Notification notification) {
        //通知的可选设置
        SharedPreferences sp = context.getSharedPreferences("setting",0);
        // Each setting defaults to 1 when the preference is unset, so vibration, sound and quiet
        // hours all start on.
        int sound_notice = sp.getInt("sound_notice", 1);
        int shake_notice = sp.getInt("shake_notice", 1);
        int receiveMessageQuite = sp.getInt("receiveMessageQuite", 1);
        //震动，免打扰时段为23点至次日8点
        if(shake_notice == 1){
        	int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        	// HOUR_OF_DAY runs from 0 to 23, so with quiet hours on only hours 8 through 22 pass.
        	// Example: at 23 or at 7 nothing is added, at 8 vibration is; with receiveMessageQuite
        	// not 1, every hour passes.
        	if (receiveMessageQuite != 1
        			|| ((hour < 0 || hour >= 8) && hour != 23)) {
        		notification.defaults |= Notification.DEFAULT_VIBRATE;
        	}
        }
        //声音
        if(sound_notice == 1){
        	int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        	if (receiveMessageQuite != 1
        			|| ((hour < 0 || hour >= 8) && hour != 23)) {
        		notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);      
        	}   
        }
    }
    
    public static void setEnabled(boolean enable){
    	enabled = enable;
    }
    
    /**
     * 对pushTime 按照sdk里面12/24来显示时间样式
     * @return String 按照格式处理好的时间
     */
    public String formatTime(long pushTime) {
		
		Calendar cd = Calendar.getInstance();
		cd.setTimeInMillis(pushTime);
		
		// h comes from the 12-hour field, 0 to 11, and only picks the pattern; in 24-hour mode
		// 09:05 gives 9:05, and 21:05 also has h 9, yet H still prints 21:05.
		int h = cd.get(Calendar.HOUR);
		String formatStr = "HH:mm";
		String str = Settings.System.getString(getApplicationContext().getContentResolver(),
				Settings.System.TIME_12_24);
		// Any value other than 24, including null when the setting is unset, uses the 12-hour
		// pattern with the AM/PM marker before the hour.
		if("24".equals(str))
			formatStr = h < 10 ? "H:mm":"HH:mm";
		else
			formatStr=h<10 ? "a h:mm" : "a hh:mm";
		Date d = new Date(pushTime);
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		return  sdf.format(d);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		
		super.onCreate();
		
		// 7*24*60*60*1000 is 604800000 ms, which still fits in an int; both timers fire once at
		// creation before repeating.
		weeklyTimer.schedule(weeklyTask, 0, 7*24*60*60*1000);
		pollTimer.schedule(pollTask, 0, 2*60*60*1000);
	}

	@Override
	public void onDestroy() {
		// destroyed is set before the timers are cancelled and nulled; cancel discards scheduled
		// runs but does not interrupt a task that is already running.
		destroyed = true;
		if(weeklyTimer != null) {
			weeklyTimer.cancel();
			weeklyTimer = null;
		}
		if(pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
			
	}
	
}
