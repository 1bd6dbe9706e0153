/*
 * One nearby entry from the place-profile response, pairing a user, a place and a time.
 */
package com.alvoria.meike.poi;

import com.alvoria.meike.news.When;
import com.alvoria.meike.news.Where;
import com.alvoria.user.KxActor;

import org.json.JSONObject;

public class NearbyItem {
	public Where poi;
	public KxActor user;
	public When when;

	/**
	 * Returns null for null input. When is parsed from the entry object itself, not from a nested
	 * key.
	 */
	public static NearbyItem fromJson(JSONObject json) {
		NearbyItem item = null;
		if (json != null) {
			item = new NearbyItem();
			item.user = KxActor.parseActor(json.optJSONObject("user"));
			item.poi = Where.parse(json.optJSONObject("poi"));
			item.when = When.parse(json);
		}
		return item;
	}
}
