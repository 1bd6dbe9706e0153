/*
 * Parsed place-profile payload: the place itself, plus check-in and nearby lists built from their
 * JSON arrays.
 */
package com.alvoria.meike.poi;

import com.alvoria.meike.news.Where;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PoiData {
	Where poi;
	ArrayList checkins = new ArrayList();
	ArrayList nearby = new ArrayList();

	/**
	 * Returns null for null input. A missing array counts as empty. Entries that are not JSON
	 * objects parse to null and are skipped, so each list can be shorter than its array.
	 */
	public static PoiData fromJson(JSONObject json) {
		PoiData data = null;
		if (json != null) {
			data = new PoiData();
			data.poi = Where.parse(json.optJSONObject("poi"));
			JSONArray checkins = json.optJSONArray("checkinlist");
			int checkThingCount = (checkins == null ? 0 : checkins.length());
			for (int i = 0; i < checkThingCount; i++) {
				JSONObject checkJson = checkins.optJSONObject(i);
				CheckinActor actor = CheckinActor.fromJson(checkJson);
				if (actor != null) {
					data.checkins.add(actor);
				}
			}

			JSONArray nearbys = json.optJSONArray("nearbylist");
			int nearbyCount = (nearbys == null ? 0 : nearbys.length());
			for (int i = 0; i < nearbyCount; i++) {
				JSONObject nearbyJson = nearbys.optJSONObject(i);
				NearbyItem actor = NearbyItem.fromJson(nearbyJson);
				if (actor != null) {
					data.nearby.add(actor);
				}
			}
		}
		return data;
	}
}
