/*
 * Fetches a page of books. With no keyword it reads the hot list by GET; with a keyword it
 * searches by POST. parseResponse turns the "data" array into BookItem objects and records the
 * server's total. Call buildParams before sending, because it both picks the endpoint and stores
 * the params.
 */
package com.alvoria.meike.news.sendugc.api;

import com.alvoria.util.Preconditions;
import android.text.TextUtils;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.sendugc.compose.BooksAdapter;
import com.alvoria.http.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookListRequest extends BaseEngine
{
    public BookListRequest()
    {
        apiPath = "book/hot.json";
        httpMethod = HttpMethod.GET;
    }

    @Override
    protected EngineResult parseResponse(JSONObject response)
    {
        EngineResult result = createResult(1);
        // A response without "total" counts as 0.
        result.setTotal(response.optInt("total", 0));
        result.setItems(parseBooks(response));
        return result;
    }

    public static List parseBooks(JSONObject response)
    {
        Preconditions.checkNotNull(response);
        List books = new ArrayList();
        JSONArray array = response.optJSONArray("data");
        // If the "data" array is missing, the result is an empty list; any entry that is not a
        // JSON object fails the null check below.
        int length = array == null ? 0 : array.length();
        for (int i = 0; i < length; ++i)
        {
            JSONObject item = array.optJSONObject(i);
            Preconditions.checkNotNull(item);
            books.add(BooksAdapter.BookItem.fromJson(item));
        }
        return books;
    }

    public Map<String, String> buildParams(int start, int num, String keyword)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("start", String.valueOf(start));
        params.put("num", String.valueOf(num));
        // buildParams(20, 10, "") gives start=20 and num=10 on book/hot.json by GET.
        // buildParams(20, 10, "x") adds word=x and switches to book/search.json by POST, so each
        // call resets the endpoint set by the last one.
        if (TextUtils.isEmpty(keyword))
        {
            apiPath = "book/hot.json";
            httpMethod = HttpMethod.GET;
        }
        else
        {
            apiPath = "book/search.json";
            httpMethod = HttpMethod.POST;
            params.put("word", keyword);
        }
        return this.params = params;
    }
}
