/*
 * Fetches a page of movies. An empty keyword selects the hot list by GET, and a keyword selects
 * search by POST. parseResponse maps each object in "data" to a MovieItem and records the total,
 * defaulting to 0. Call buildParams before the request is sent, because it stores the params and
 * overwrites apiPath and httpMethod.
 */
package com.alvoria.meike.news.sendugc.api;

import com.alvoria.util.Preconditions;
import android.text.TextUtils;

import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.sendugc.compose.MoviesAdapter;
import com.alvoria.http.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieListRequest extends BaseEngine
{
    public MovieListRequest()
    {
        apiPath = "movie/hot.json";
        httpMethod = HttpMethod.GET;
    }

    @Override
    protected EngineResult parseResponse(JSONObject response)
    {
        EngineResult result = createResult(1);
        result.setTotal(response.optInt("total", 0));
        result.setItems(parseMovies(response));
        return result;
    }

    public static List parseMovies(JSONObject response)
    {
        Preconditions.checkNotNull(response);
        List movies = new ArrayList();
        JSONArray array = response.optJSONArray("data");
        // A missing "data" array gives no movies rather than an error; an entry that is not a JSON
        // object fails the null check below.
        int length = array == null ? 0 : array.length();
        for (int i = 0; i < length; ++i)
        {
            JSONObject item = array.optJSONObject(i);
            Preconditions.checkNotNull(item);
            movies.add(MoviesAdapter.MovieItem.fromJson(item));
        }
        return movies;
    }

    public Map<String, String> buildParams(int start, int num, String keyword)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("start", String.valueOf(start));
        params.put("num", String.valueOf(num));
        // buildParams(0, 15, null) gives start=0 and num=15 on movie/hot.json by GET.
        // buildParams(0, 15, "a") also sends word=a to movie/search.json by POST.
        if (TextUtils.isEmpty(keyword))
        {
            apiPath = "movie/hot.json";
            httpMethod = HttpMethod.GET;
        }
        else
        {
            apiPath = "movie/search.json";
            httpMethod = HttpMethod.POST;
            params.put("word", keyword);
        }
        return this.params = params;
    }
}
