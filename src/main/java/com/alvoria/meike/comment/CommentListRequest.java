/*
 * Fetches a page of comments for one faceid and actionid with GET on comment/list. buildParams
 * fills the inherited params. parseResponse turns each element of the "data" array into a
 * UserComment, in array order, and copies "total" onto the result.
 */
package com.alvoria.meike.comment;

import com.alvoria.util.Preconditions;
import com.alvoria.engine.BaseEngine;
import com.alvoria.engine.EngineResult;
import com.alvoria.http.HttpMethod;
import com.alvoria.meike.news.UserComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentListRequest extends BaseEngine {
 
	public CommentListRequest() {
		apiPath = "comment/list.json";
		httpMethod = HttpMethod.GET;
	}
	
	public Map buildParams(int faceid, long actionid, int start, int num) {
		Map map = new HashMap();
		
		map.put("faceid", String.valueOf(faceid));
		map.put("actionid", String.valueOf(actionid));
		// start and num are added only when positive, so passing 0 or a negative value leaves that
		// key out of the request entirely.
		if (start > 0) {
			map.put("start", String.valueOf(start));
		}
		
		if (num > 0) {
			map.put("num", String.valueOf(num));
		}
		
		params = map;
		return map;
	}

	@Override
	protected EngineResult parseResponse(JSONObject json) {
		Preconditions.checkNotNull(json);
		
		JSONObject temp;
		JSONArray array = json.optJSONArray("data");
		Preconditions.checkNotNull(array);
		int len = array.length();
		List comments = new ArrayList(len);
		for (int i = 0; i < len; i++) {
			// optJSONObject gives null for an element that is not a JSON object, and that null is
			// handed on to UserComment.parse.
			temp = (JSONObject) array.optJSONObject(i);
			UserComment comment = UserComment.parse(temp);
			comments.add(comment);
		}
		// optInt returns 0 when "total" is absent or not a number.
		int total = json.optInt("total");
		EngineResult er = this.createResult(1);
		er.setItems(comments);
		er.setTotal(total);
		return er;
	}

}
