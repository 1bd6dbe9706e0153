/*
 * Keeps the process-wide list of SnsItem sites, plus the sharing switches stored in the "snsmodel"
 * SharedPreferences file. Each site's share switch is a boolean keyed by its site id; the global
 * switch and two shown flags use fixed keys, and all of these default to true. setItems replaces
 * the list and posts message 9876 on MessageBus. getEnabledSitesParam and getExpiredSitesJson
 * build comma-joined strings from bound or expired items. Preference methods call initPrefs first,
 * so the first call with any Context opens the file.
 */
package com.alvoria.meike.sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.alvoria.meike.MessageBus;

import java.util.ArrayList;

/**
 * 同步分享第三方网站的开关及设置管理类
 * 
 *
 */
public class SnsModel {

	private static SnsModel instance;
	
	/**
	 * The same list object is kept for the model's lifetime. setItems refills it and getItems
	 * hands it out directly, so callers see later changes.
	 */
	private ArrayList items = new ArrayList();
	
	private SharedPreferences prefs;
	
	private SnsModel() {}
	
	public static SnsModel getInstance() {
		if (instance == null) {
			instance = new SnsModel();
		}
		return instance;
	}
	
	/**
	 * Only the first Context is used, and later calls keep the cached preferences; mode 0 opens
	 * the file as private to the app.
	 */
	private void initPrefs(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("snsmodel", 
					0);
		}
	}
	
	/**
	 * 设置各“网站”是否允许同步分享。
	 * 
	 * @param context Context
	 * @param enabled true允许分享；false不允许分享
	 */
	public void setItemEnabled(Context context, SnsItem item, boolean enabled) {
		if (item != null) {
			setSiteEnabled(context, item.site, enabled);
		}
	}
	/**
	 * 取出所有绑定并允许同步分享的其它网站站点id
	 * 
	 * @param context Context
	 * @return sites String
	 */
	public synchronized String getEnabledSitesParam(Context context) {
		// Returns null when sharing is off, and an empty string when sharing is on but no bound
		// site is enabled. Example: bound sites a and b with b switched off give "a".
		String sites = null;
		if (isShareEnabled(context)) {
			StringBuilder builder = new StringBuilder(20);
			int count = 0;
			for (SnsItem item : (ArrayList<SnsItem>) items) {
				if (item.isBound() && isItemEnabled(context, item)) {
					if (count == 0) {
						builder.append(item.site);
					} else {
						builder.append(",").append(item.site);
					}
					count++;
				}
			}
			sites = builder.toString();
		}
		return sites;
	}
	/**
	 * 判断是否允许同步分享
	 * 
	 * @param context Context
	 * @param site 网站id
	 * @return true允许分享；false不允许分享
	 */
	public boolean isSiteEnabled(Context context, String site) {
		initPrefs(context);
		// A site whose switch was never set counts as enabled.
		return prefs.getBoolean(site, true);
	}
	
	/**
	 * 设置“网站”是否允许同步分享
	 * 
	 * @param context Context
	 * @param enabled true允许分享；false不允许分享
	 */
	public void setSiteEnabled(Context context, String site, boolean enabled) 
	{
		initPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(site, enabled);
		// commit writes to storage before returning.
		editor.commit();
	}
	
	/**
	 * 获取“网站”列表size
	 * 
	 * @return size
	 */
	public synchronized int size() {
		return items.size();
	}
	
	public synchronized SnsItem getItem(int position) {
		// Out-of-range positions, including -1, give null instead of throwing.
		if (position >= 0 && position < items.size()) {
			return (SnsItem) items.get(position);
		}
		return null;
	}
	
	/**
	 * 记录是否已显示过开心网好友提示。
	 * 
	 * @param context Context
	 * @param shown true表示已显示过，false表示未显示过。
	 */
	public synchronized void setKxFriendShown(Context context, boolean shown) {
		initPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("showed_kx_friend", shown);
		editor.commit();
	}

	/**
	 * 返回是否已显示过开心网好友提示。
	 * 
	 * @param context Context
	 * @return true表示已显示过，false表示未显示过。
	 */
	public synchronized boolean isKxFriendShown(Context context) {
		initPrefs(context);
		// The default is true, so the tip counts as shown until it is set to false.
		return prefs.getBoolean("showed_kx_friend", true);
	}

	/**
	 * 已绑定的网站个数
	 * 
	 * @return size
	 */
	public synchronized int countBound() 
	{
		int count = 0;
		for (SnsItem item : (ArrayList<SnsItem>) items) {
			if (item.isBound()) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * 判断是否开启同步分享功能
	 * 
	 * @param context Context
	 * @return true开启；false关闭
	 */
	public boolean isShareEnabled(Context context)
	{
		initPrefs(context);
		return prefs.getBoolean("showshare", true);
	}
	
	/**
	 * 记录是否已显示过引导界面。
	 *    
	 * @param context Context
	 * @param shown true表示已显示过，false表示未显示过。
	 */
	public synchronized void setGuideShown(Context context, boolean shown) {    
		initPrefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("showedguide", shown);
		editor.commit();
	}
	
	/**
	 * 返回是否已显示过引导界面。
	 * 
	 * @param context Context
	 * @return true表示已显示过，false表示未显示过。
	 */
	public synchronized boolean isGuideShown(Context context) {
		initPrefs(context);
		return prefs.getBoolean("showedguide", true);
	}
	
	/**
	 * 替换网站列表并发送数据更新消息
	 * 
	 * @param array SnsItem数组
	 */
	public synchronized void setItems(ArrayList array) 
	{
		// A null array leaves the list empty, and the message is sent in either case.
		items.clear();

		if (array != null ) {
			items.addAll(array);
		}
		
		Message msg = Message.obtain();
		msg.what = 9876;
		MessageBus.getInstance().send(msg);
	}
	/**
	 * 判断当前站点是否被使用同步分享到该第三方站点
	 * 
	 * @param context Context
	 * @param item SnsItem
	 * @return boolean
	 */
	public boolean isItemEnabled(Context context, SnsItem item) {
		// A null item is never enabled; otherwise the site's stored switch decides.
		return item == null ? false : isSiteEnabled(context, item.site);
	}
	
	public synchronized ArrayList getItems() {
		return items;
	}
	/**
	 * 读取已过期的 第三方站点 列表字符串
	 * 
	 * @return String
	 */
	public synchronized String getExpiredSitesJson(Context context) 
	{
		// Each expired item's name is wrapped in double quotes and joined by commas, with no
		// brackets. Example: expired names A and B give "A","B".
		int count = 0;
		StringBuilder builder = new StringBuilder(20);
		for (SnsItem item : (ArrayList<SnsItem>) items) {
			if (item.isExpired()) {
				if (count == 0) {
					builder.append("\"").append(item.name).append("\"");
				} else {
					builder.append(",").append("\"").append(item.name).append("\"");
				}
				count++;
			}
		}
		return builder.toString();
	}
}
