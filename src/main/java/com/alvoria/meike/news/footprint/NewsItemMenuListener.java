/*
 * Handles a pick in a news item's menu of linked targets: the item's place, its tagged friends and
 * a final entry for the detail screen. The place entry exists only when the item has one, which
 * shifts each friend's index by one.
 */
package com.alvoria.meike.news.footprint;

import android.app.Activity;
import android.content.DialogInterface;

import com.alvoria.meike.activity.NewsDetailActivity;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.poi.ActivityPoiProfile;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.user.KxActor;

final class NewsItemMenuListener implements DialogInterface.OnClickListener {
	final CharSequence[] items;
	final Activity activity;
	final NewsItem item;
	final int position;

	NewsItemMenuListener(CharSequence[] items, Activity activity,
			NewsItem item, int position) {
		this.items = items;
		this.activity = activity;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The last entry always opens the detail screen, with or without a place.
		if (which == items.length - 1) {
			NewsDetailActivity.startFromNewsList(activity, item, position);
		} else {
			if (item.hasWhere()) {
				// the first entry opens the place, the rest are actors
				if (which == 0) {
					ActivityPoiProfile.start(activity, item.getWhere());
					return;
				}
				// With a place, picking 2 opens getWithFriends().get(1), the second friend.
				KxActor actor = (KxActor) item.getWithFriends().get(which - 1);
				ProfileActivity.start(activity, actor);
			} else {
				// Without a place, menu indexes match the friend list directly: picking 0 opens
				// the first friend.
				KxActor actor = (KxActor) item.getWithFriends().get(which);
				ProfileActivity.start(activity, actor);
			}
		}
	}
}
