/*
 * Handles a pick in a news item's pop-up menu. The last entry opens the item's detail screen, and
 * every other entry opens the profile of the item's author.
 */
package com.alvoria.meike.news.footprint;

import android.app.Activity;
import android.content.DialogInterface;

import com.alvoria.meike.activity.NewsDetailActivity;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.profile.ProfileActivity;

final class CommentMenuListener implements DialogInterface.OnClickListener {
	final CharSequence[] items;
	final Activity activity;
	final NewsItem item;
	final int position;

	CommentMenuListener(CharSequence[] items, Activity activity,
			NewsItem item, int position) {
		this.items = items;
		this.activity = activity;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With three entries, index 2 opens the detail screen and indexes 0 and 1 both open the
		// author's profile.
		if (which == items.length - 1) {
			NewsDetailActivity.startFromNewsList(activity, item, position);
		} else {
			ProfileActivity.start(activity, item.getUser());
		}
	}
}
