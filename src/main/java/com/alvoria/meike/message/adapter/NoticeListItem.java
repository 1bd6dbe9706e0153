/*
 * A notice entry built on IMsgListItem. When reply is 1, fromJson treats the intro text as a JSON
 * array of rich-text links: it parses them and puts a type-8 spacer link in front. The item's type
 * decides whether the notice is actionable and what a click opens. Types 5 and 9 open the user's
 * profile, and types 3 and 4 open the news detail when actionType maps to a known NewsKind.
 * Parceling writes the base fields first and then this class's fields, in the order the Parcel
 * constructor reads them.
 */
package com.alvoria.meike.message.adapter;

import com.alvoria.util.Preconditions;
import android.app.Activity;
import android.os.Parcel;

import com.alvoria.log.Logger;
import com.alvoria.meike.activity.NewsDetailActivity;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.poke.PokeInfoItem;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.views.introview.IntroItem;
import com.alvoria.meike.views.introview.KXLinkInfo;
import com.alvoria.meike.views.introview.RichTextHelper;
import com.alvoria.user.Friend;
import com.alvoria.user.KxActor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListItem extends IMsgListItem {
	public static final android.os.Parcelable.Creator CREATOR = new NoticeListItemCreator();
	public long actionId;
	public int actionSubtype;
	public String actionTypeName;
	public int actionType;
	public long ctime;
	public String ctimeStr;
	public int reply;
	public IntroItem description;
	/**
	 * Read from the pokeInfo key and carried through the Parcel.
	 */
	PokeInfoItem pokeInfo;
	public List withFriends;
	public String picUrl;

	public NoticeListItem()
	{
		ctime = -1L;
		description = new IntroItem();
	}

	public NoticeListItem(Parcel parcel)
	{
		super(parcel);
		ctime = -1L;
		description = new IntroItem();
		// Must mirror writeToParcel: reply, ctime, ctimeStr, pokeInfo, actionId, actionType,
		// actionSubtype, actionTypeName, title, withFriends, picUrl.
		reply = parcel.readInt();
		ctime = parcel.readLong();
		ctimeStr = parcel.readString();
		pokeInfo = (PokeInfoItem)parcel.readParcelable(PokeInfoItem.class.getClassLoader());
		actionId = parcel.readLong();
		actionType = parcel.readInt();
		actionSubtype = parcel.readInt();
		actionTypeName = parcel.readString();
		description.title = parcel.readString();
		withFriends = new ArrayList();
		parcel.readTypedList(withFriends, KxActor.CREATOR);
		picUrl = parcel.readString();
	}

	public static NoticeListItem fromJson(JSONObject jsonobject)
	{
		Preconditions.checkNotNull(jsonobject);
		NoticeListItem noticelistitem = (NoticeListItem)fillFromJson(jsonobject, new NoticeListItem());
		// reply is -1 when absent, so the rich-text branch runs only for an explicit 1.
		noticelistitem.reply = jsonobject.optInt("reply", -1);
		try
		{
			if (noticelistitem.reply == 1)
			{
				// Here intro.title, taken from the content key, must be JSON array text. If it
				// cannot be parsed, the exception is logged and the item keeps its plain title.
				JSONArray jsonarray = new JSONArray(noticelistitem.intro.title);
				List list = RichTextHelper.parseLinkInfos(jsonarray);
				noticelistitem.intro.links.addAll(list);
				KXLinkInfo kxlinkinfo = new KXLinkInfo();
				kxlinkinfo.setType(8);
				kxlinkinfo.setText("    ");
				// Inserted at index 0 after the parsed links were appended, so the spacer comes
				// before all of them.
				noticelistitem.intro.links.add(0, kxlinkinfo);
			}
		} catch (JSONException jsonexception)
		{
			Logger.logThrowable("CrashHandler", "", jsonexception);
		}
		// These fields come after the try block, so a parse failure in the reply branch never
		// skips them.
		noticelistitem.ctime = jsonobject.optLong("ctime", -1L);
		noticelistitem.ctimeStr = jsonobject.optString("ctimeStr", null);
		noticelistitem.pokeInfo = PokeInfoItem.fromJson(jsonobject.optJSONObject("pokeInfo"));
		noticelistitem.actionId = jsonobject.optLong("actionid", -1L);
		noticelistitem.actionType = jsonobject.optInt("actionType", -1);
		noticelistitem.actionSubtype = jsonobject.optInt("actionSubtype", -1);
		noticelistitem.actionTypeName = jsonobject.optString("actionTypeName", null);
		noticelistitem.description.title = jsonobject.optString("description", null);
		JSONArray jsonarray2 = jsonobject.optJSONArray("bewith");
		if (jsonarray2 == null)
		{
			noticelistitem.withFriends = null;
		} else
		{
			int i = jsonarray2.length();
			noticelistitem.withFriends = new ArrayList(i);
			// Entries that are not JSON objects are skipped, and withFriends stays null when
			// bewith is missing.
			for (int j = 0; j < i; j++)
				if (jsonarray2.optJSONObject(j) != null)
					noticelistitem.withFriends.add(Friend.fromJsonOrNull(jsonarray2.optJSONObject(j)));

		}
		// picUrl is set only for logo and photo actions.
		if (noticelistitem.actionType == NewsKind.logo.code || noticelistitem.actionType == NewsKind.photo.code)
		{
			JSONObject jsonobject1 = jsonobject.optJSONObject("pic");
			String s;
			if (jsonobject1 == null)
				s = null;
			else
				s = jsonobject1.optString("url", null);
			noticelistitem.picUrl = s;
		}
		return noticelistitem;
	}

	public void openDetail(Activity activity)
	{
		NewsDetailActivity.start(activity, actionId, "");
	}

	public void openProfile(Activity activity, KxActor kxactor)
	{
		ProfileActivity.start(activity, kxactor);
	}

	/**
	 * Types 5 and 9 are always actionable, and type 3 never is. Type 4 is actionable for
	 * addfriend, logo or photo actions, or any actionType that NewsKind.fromCode maps to something
	 * other than unknown. Every other type is not actionable; for example, type 4 with an unmapped
	 * actionType gives false.
	 */
	public boolean isActionable()
	{
		boolean flag = false;
		switch (type)
		{
		default:
			break;

		case 5: // '\005'
		case 9: // '\t'
			flag = true;
			break;

		case 3: // '\003'
			// both branches give false
			flag = NewsKind.fromCode(actionType) == NewsKind.unknown ? false : false;
			break;

		case 4: // '\004'
			if (actionType == NewsKind.addfriend.code)
				flag = true;
			else if (actionType == NewsKind.logo.code)
				flag = true;
			else if (actionType == NewsKind.photo.code)
				flag = true;
			else
				flag = NewsKind.fromCode(actionType) != NewsKind.unknown;
			break;
		}
		return flag;
	}

	/**
	 * Does not consult isActionable. Type 3 still opens the detail when actionType is known, and
	 * types other than 3, 4, 5 and 9 do nothing.
	 */
	public void handleClick(Activity activity)
	{
		switch (type)
		{
		case 5: // '\005'
		case 9: // '\t'
			openProfile(activity, user);
			break;

		case 4: // '\004'
			if (NewsKind.fromCode(actionType) != NewsKind.unknown)
				openDetail(activity);
			break;

		case 3: // '\003'
			if (NewsKind.fromCode(actionType) != NewsKind.unknown)
				openDetail(activity);
			break;
		}
	}

	public int describeContents()
	{
		return 0;
	}

	public boolean equals(Object obj)
	{
		return super.equals(obj);
	}

	public int hashCode()
	{
		return super.hashCode();
	}

	public void writeToParcel(Parcel parcel, int i)
	{
		// The base fields go first, matching the super(parcel) call that starts the Parcel
		// constructor.
		super.writeToParcel(parcel, i);
		parcel.writeInt(reply);
		parcel.writeLong(ctime);
		parcel.writeString(ctimeStr);
		parcel.writeParcelable(pokeInfo, i);
		parcel.writeLong(actionId);
		parcel.writeInt(actionType);
		parcel.writeInt(actionSubtype);
		parcel.writeString(actionTypeName);
		parcel.writeString(description.title);
		parcel.writeTypedList(withFriends);
		parcel.writeString(picUrl);
	}
}
