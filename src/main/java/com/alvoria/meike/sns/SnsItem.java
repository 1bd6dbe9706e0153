/*
 * Holds one third-party site's settings as sent by the server, and passes them between activities
 * as a Parcelable. fromJson and listFromJson build items from JSON. The status string drives
 * isBound and isExpired, and setBound rewrites it and posts message 9876 on MessageBus. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.alvoria.meike.sns;

import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvoria.meike.MessageBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * “网站”相关信息
 * 
 *
 */
public class SnsItem implements Parcelable {
	
	public SnsItem() {}
	
	/**
	 * The read order mirrors writeToParcel, so a new field must be added at the same place in both
	 * methods.
	 */
	public SnsItem(Parcel in) {
		site = in.readString();
		name = in.readString();
		canInvite = in.readInt();
		canUnbind = in.readInt();
		inviteTitle = in.readString();
		iconLogo = in.readString();
		iconBind = in.readString();
		iconUnbind = in.readString();
		status = in.readString();
		bindUrl = in.readString();
	}
	/**
	 * 网站id
	 */
	public String site;
	/**
	 * 网站名称
	 */
	public String name;
	/**
	 * 是否能邀请好友
	 */
	public int canInvite;
	/**
	 * 绑定用户是否能解绑
	 */
	public int canUnbind;
	/**
	 * 邀请好友标题
	 */
	public String inviteTitle;
	/**
	 * logo图片链接
	 */
	public String iconLogo;
	/**
	 * 已激活的图标链接
	 */
	public String iconBind;
	/**
	 * 未激活的图标链接
	 */
	public String iconUnbind;
	/**
	 * 绑定状态（bind、unbind或expired）
	 */
	public String status;
	/**
	 * 未绑定时激活需要用到的url
	 */
	public String bindUrl;
	
	/**
	 * optString and optInt never throw: a missing key gives an empty string or 0, so a site
	 * without can_unbind is not unbindable.
	 */
	public static SnsItem fromJson(JSONObject obj) {
		if (obj != null) {
			SnsItem item = new SnsItem();
			
			item.site = obj.optString("site");
			item.name = obj.optString("name");
			item.canInvite = obj.optInt("caninvite");
			item.canUnbind = obj.optInt("can_unbind");
			item.inviteTitle = obj.optString("invite_title");
			item.iconLogo = obj.optString("icon_logo");
			item.iconBind = obj.optString("icon_bind");
			item.iconUnbind = obj.optString("icon_unbind");
			item.status = obj.optString("status");
			item.bindUrl = obj.optString("bind_url");
			
			return item;
		}
		return null;
	}
	
	/**
	 * Returns null for a null or empty array rather than an empty list. Entries that are not
	 * objects give null from optJSONObject and are skipped.
	 */
	public static ArrayList listFromJson(JSONArray array) {
		if (array == null) {
			return null;
		}
		
		int count = array.length();
		if (count > 0) {
			ArrayList list = new ArrayList();
			JSONObject json = null;
			SnsItem item = null;
			for (int i = 0; i < count; i++) {
				json = array.optJSONObject(i);
				item = SnsItem.fromJson(json);
				
				if (item != null) {
					list.add(item);
				}
			}
			return list;
		}
		
		return null;
	}
	
	/**
	 * 获取当前“网站图标”。
	 * 
	 * @param active true，表示需要获取绑定后的图标，false，表示需要获取未绑定的图标。
	 * @return String
	 */
	public String getIcon(boolean active) {
		// Both conditions must hold: active set to true with status "unbind" still yields
		// iconUnbind.
		return active && isBound() ? iconBind : iconUnbind;
	}
	
	/**
	 * 判断当前网站的绑定是否已过期。
	 * 
	 * @return 是否过期
	 */
	public boolean isExpired() {
		// The literal is the receiver, so a null status gives false instead of throwing; case is
		// ignored.
		return "expired".equalsIgnoreCase(status);
	}
	
	public void setBound(boolean bound) {
		// Only "bind" or "unbind" is written, so an "expired" status is replaced here. The message
		// goes out on every call, even when the status was already the same.
		status = bound ? "bind" : "unbind";
		
		Message msg = Message.obtain();
		msg.what = 9876;
		MessageBus.getInstance().send(msg);
	}
	/**
	 * 判断是否含有绑定用户
	 * 
	 * @return 是否已绑定
	 */
	public boolean isBound() {
		return "bind".equalsIgnoreCase(status);
	}
	
	/**
	 * 判断是否可解绑
	 * 
	 * @return 是否可解绑
	 */
	public boolean isUnbindable() {
		// Only exactly 1 counts; any other value, including 2, is not unbindable.
		return canUnbind == 1;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(site);
		dest.writeString(name);
		dest.writeInt(canInvite);
		dest.writeInt(canUnbind);
		dest.writeString(inviteTitle);
		dest.writeString(iconLogo);
		dest.writeString(iconBind);
		dest.writeString(iconUnbind);
		dest.writeString(status);
		dest.writeString(bindUrl);
	}

	public static final Parcelable.Creator CREATOR = new SnsItemCreator();
}
