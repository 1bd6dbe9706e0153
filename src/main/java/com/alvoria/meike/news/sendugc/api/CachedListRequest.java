/*
 * Answers list requests from a local history table instead of the network. buildParams fills the
 * inherited params map with faceid and, when given, start and num. execute then passes that same
 * map to the table query and wraps the returned rows in a result.
 */
package com.alvoria.meike.news.sendugc.api;

import android.text.TextUtils;

import com.alvoria.db.DatabaseManager;
import com.alvoria.db.PoiHistoryTable;
import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;

import java.util.ArrayList;
import java.util.Map;

public class CachedListRequest extends EngineBase {

    private PoiHistoryTable cache;

    public CachedListRequest() {
        cache = DatabaseManager.getPoiHistoryTable();
    }

    public Map buildParams(int faceid, String start, String num) {
        params.clear();
        params.put("faceid", String.valueOf(faceid));
        if (!TextUtils.isEmpty(start))
            params.put("start", start);
        if (!TextUtils.isEmpty(num))
            params.put("num", num);

        return params;
    }

    @Override
    public EngineResult execute() {
        ArrayList list = cache.queryByParams(params);
        EngineResult result = createResult(1);
        result.setItems(list);
        return result;
    }
}
