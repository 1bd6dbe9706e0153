/*
 * Fetches the account configuration with a signed GET and spreads its "data" object over several
 * shared holders. Upgrade info goes to UpgradeModel, the four flags and app list go to the
 * ConfigStore singleton, and the bind list replaces SnsModel's items. The result's only item is
 * that ConfigStore, so callers read the same shared object other screens see. sendRequest waits
 * for the token before signing the call with the LoginInfo given at construction.
 */
package com.alvoria.meike.set.userapi;

import android.content.Context;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.log.Logger;
import com.alvoria.meike.service.update.version.UpgradeModel;
import com.alvoria.meike.sns.SnsItem;
import com.alvoria.meike.sns.SnsModel;
import com.alvoria.user.LoginInfo;
import com.alvoria.util.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询设置信息
 * 
 *
 */
public class GetConfRequest extends BaseEngine {

    private LoginInfo user;

    public GetConfRequest(Context context, LoginInfo user) {
        apiPath = "user/getconf.json";
        httpMethod = HttpMethod.GET;
        this.context = context;
        this.user = user;
    }

    @Override
    protected EngineResult parseResponse(JSONObject root) {
        Preconditions.checkNotNull(root);

        JSONObject jsData = root.optJSONObject("data");
        // Both checks run before any shared model is updated.
        Preconditions.checkNotNull(jsData);

        // 记录升级信息
        UpgradeModel.getInstance().parse(jsData);

        // 解析Json数据
        int notRecommendKx = jsData.optInt("not_recommendkx", 0);
        // Each flag defaults to 0 when absent. Those zeros overwrite earlier values held in
        // ConfigStore.
        int notRecommended = jsData.optInt("not_recommended", 0);
        int nopubLogoList = jsData.optInt("nopub_logolist", 0);
        int nopubCheckin = jsData.optInt("nopub_checkin", 0);
        // Null when "applist" is absent, which then makes getAppCount return 0.
        JSONArray jsAppList = jsData.optJSONArray("applist");

        ConfigStore config = ConfigStore.getInstance();

        config.setNotRecommendKx(notRecommendKx);
        config.setNotRecommended(notRecommended);
        config.setNopubLogoList(nopubLogoList);
        config.setNopubCheckin(nopubCheckin);
        config.setAppList(jsAppList);

        ArrayList list = new ArrayList();
        EngineResult result = createResult(1);
        list.add(config);
        result.setItems(list);

        // SnsItem
        JSONArray bindList = jsData.optJSONArray("bindlist");
        // Without a "bindlist" array, SnsModel keeps its previous items.
        if (bindList != null) {
            ArrayList items = SnsItem.listFromJson(bindList);
            SnsModel.getInstance().setItems(items);
        }

        return result;
    }

    @Override
    public String sendRequest() {
        // The token wait comes first, so the signed call is built only after it returns.
        waitForToken();

        Logger.debug("token", "go:" + apiPath);
        String url = "http://api.service.example/" + apiPath;
        return executeSignedSync(context, url, httpMethod, params, user);
    }

    @Override
    protected EngineResult buildErrorResult(JSONObject root) {
        // Unlike the other requests, the error code comes from "ret", and is 0 when missing.
        EngineResult result = createResult(root.optInt("ret", 0));
        result.setMessage(root.optString("error"));
        return result;
    }

    @Override
    protected boolean shouldRetryToken() {
        return super.shouldRetryToken();
    }

    public Map getChannelParams(){

        HashMap params = new HashMap();
        // Fixed channel value. This map replaces any params set earlier.
        params.put("c_channel", "038");

        this.params = params;

        return params;
    }
}
