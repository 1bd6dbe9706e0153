/*
 * Parsed profile page, made of header fields plus a growing list of news items used for paging.
 * fromJson reads the profile JSON, and copyFrom merges a later page by overwriting the header
 * fields and appending its news. getLastNewsId and isAllNewsLoaded tell the caller where to
 * continue and when to stop. totalCount starts at Integer.MAX_VALUE, so a profile whose total was
 * never parsed is never fully loaded.
 */
package com.alvoria.meike.profile;

import com.alvoria.meike.news.NewsItem;
import com.alvoria.user.KxActor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileData {

	private int logoNum;
	private String desc;
	private String mutualFriendStr;
	private FriendStatus status;
	private KxActor face;
	private ArrayList newsList = new ArrayList();
	private int nopubLogoCount = 0;
	private int totalCount;

    public static ProfileData fromJson(JSONObject json) {
        if(json == null) return null;
        ProfileData profile = new ProfileData();

        // logonum defaults to 1, and status defaults to -1 (unknown) when absent.
        profile.logoNum = json.optInt("logonum", 1);
        profile.desc = json.optString("desc");
        profile.mutualFriendStr = json.optString("mutualFriendStr");
        profile.status = FriendStatus.fromValue(json.optInt("status", -1));
        profile.face = KxActor.parseActor(json.optJSONObject("face"));

        // The action object and its data array must be present; both are dereferenced directly.
        JSONObject action = json.optJSONObject("action");
        JSONArray entities = action.optJSONArray("data");
        profile.totalCount = action.optInt("total");

        for(int i = 0, count = entities.length(); i < count; i++) {
            // Entries for which NewsItem.parse returns null are skipped, so newsList can be
            // shorter than data.
            NewsItem news = NewsItem.parse(entities.optJSONObject(i));

            if(news != null) {
                profile.newsList.add(news);
            }
        }

		profile.nopubLogoCount = json.optInt("nopub_logolist", 0);

        return profile;
    }

    public void copyFrom(ProfileData newProfileData) {
        this.logoNum = newProfileData.getLogoNum();
        this.desc = newProfileData.getDesc();
        this.mutualFriendStr = newProfileData.getMutualFriendStr();
        this.status = newProfileData.getStatus();
        this.face = newProfileData.getFace();
        // News is appended, not replaced, so each call adds the next page after the items already
        // held.
        this.newsList.addAll(newProfileData.getNewsList());
        this.totalCount = newProfileData.totalCount;
    }

	public void setFace(KxActor actor) {
		this.face = actor;
	}

	/**
	 * Any nopub_logolist value other than 1, including the default 0, allows it.
	 */
	public boolean isNopubAllowed(){
		return nopubLogoCount != 1;
	}
	
	public int getLogoNum() {
		return logoNum;
	}
	public String getDesc() {
		return desc;
	}
	public String getMutualFriendStr() {
		return mutualFriendStr;
	}
	public FriendStatus getStatus() {
		return status;
	}
	public KxActor getFace() {
		return face;
	}
	public ArrayList getNewsList() {
		return newsList;
	}
	
	/**
	 * -1 means no news yet. ProfileRequest sends lastActionId only when it is above 0, so -1 asks
	 * for the first page.
	 */
	public long getLastNewsId()
	{
		if(newsList.size() == 0)
		{
			return -1;
		}
		else
		{
			NewsItem lastItem = (NewsItem)newsList.get(newsList.size() - 1);
			return lastItem.getActionId();
		}
	}
	
	public int getTotalCount()
	{
		return totalCount;
	}
	
	public boolean isAllNewsLoaded()
	{
		// With 20 items held and a total of 20 this is true; with the default total of
		// Integer.MAX_VALUE it stays false.
		if (newsList.size() >= totalCount)
		{
			return true;
		}
		return false;
	}


	public ProfileData() {
		totalCount = Integer.MAX_VALUE; 
	}
}
