/*
 * Process-wide holder for the account configuration flags and app list that GetConfRequest fills
 * from the server reply. Readers reach the same instance through getInstance.
 */
package com.alvoria.meike.set.userapi;

import org.json.JSONArray;

/**
 * 应用配置类
 * 
 *
 */
public class ConfigStore {

    /**
     * Created lazily on the first getInstance call. The synchronized method keeps two threads from
     * building separate instances.
     */
    private static ConfigStore instance = null;

    /**
     * Flags hold whatever integer the server sent, or 0 when the key was absent. The setters do no
     * range checking.
     */
    private int notRecommendKx = 0;
    private int notRecommended = 0;
    private int nopubLogoList = 0;
    private int nopubCheckin = 0;
    /**
     * Stays null when the reply has no "applist" array.
     */
    private JSONArray appList;

    ConfigStore() {
    }

    public synchronized static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }

        return instance;
    }

    public int getNotRecommendKx() {
        return notRecommendKx;
    }

    public void setNotRecommendKx(int notRecommendKx) {
        this.notRecommendKx = notRecommendKx;
    }

    public int getNotRecommended() {
        return notRecommended;
    }

    public void setNotRecommended(int notRecommended) {
        this.notRecommended = notRecommended;
    }

    public int getNopubLogoList() {
        return nopubLogoList;
    }

    public void setNopubLogoList(int nopubLogoList) {
        this.nopubLogoList = nopubLogoList;
    }

    public int getNopubCheckin() {
        return nopubCheckin;
    }

    public void setNopubCheckin(int nopubCheckin) {
        this.nopubCheckin = nopubCheckin;
    }

    /** Check-ins are public unless nopub_checkin is set. */
    public boolean isLbsEnabled() {
        return nopubCheckin == 0;
    }

    public JSONArray getAppList() {
        return appList;
    }

    public void setAppList(JSONArray appList) {
        this.appList = appList;
    }

    /**
     * Null-safe count: 0 before any list is set or when it is null, otherwise the array length.
     */
    public int getAppCount(){
        return appList == null ? 0 : appList.length();
    }

}
