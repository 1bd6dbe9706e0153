/*
 * Turns a chosen DoingItem into the matching activity launch from ActivitySendUGCOthersEntry and
 * then finishes that entry screen. onRemoved is the ItemCallback hook that routes the removed data
 * item into openItem, and the item's actionType, mapped through NewsKind.fromCode, picks both the
 * target screen and the transition.
 */
package com.alvoria.meike.news.sendugc;

import android.content.Intent;

import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.sendugc.common.ItemCallback;
import com.alvoria.meike.news.sendugc.compose.ActionDoingAdapter.DoingItem;

class DoingItemHandler extends ItemCallback {
	final ActivitySendUGCOthersEntry activity;
	
	DoingItemHandler(ActivitySendUGCOthersEntry activity) {
		this.activity = activity;
	}

	public void openItem(DoingItem item) {
		Intent it = null;
		// Kinds without a case leave the intent null, so nothing is launched and the entry screen
		// stays open.
		switch (NewsKind.fromCode(item.actionType)) {
		case movie:
			it = new Intent(activity, ActivitySelectMovie.class);
			break;
		case shopping:
			it = new Intent(activity, ActivitySelectShoppingDinnerPoi.class);
			// Shopping and dinner share one POI screen; the request_in_intent extra of 1 or 2
			// tells it which of the two it serves.
			it.putExtra("request_in_intent", 1);
			break;
		case dinner:
			it = new Intent(activity, ActivitySelectShoppingDinnerPoi.class);
			it.putExtra("request_in_intent", 2);
			break;
		case read:
			it = new Intent(activity, ActivitySelectBook.class);
			break;
		case sleep:
			it = new Intent(activity, ActivitySleeping.class);
			break;
		case wakeup:
			it = new Intent(activity, ActivityAwake.class);
			break;
		default:
			break;
		}
		if (it != null) {
			activity.startActivity(it);
			activity.finish();
			// The transition is set right after startActivity and finish: sleep and wakeup
			// cross-fade, every other kind slides in from the right.
			if (NewsKind.fromCode(item.actionType) == NewsKind.sleep
					|| NewsKind.fromCode(item.actionType) == NewsKind.wakeup)
				activity.overridePendingTransition(R.anim.imageswitcher_fade_in, R.anim.imageswitcher_fade_out);
			else
				activity.overridePendingTransition(R.anim.in_from_right, R.anim.no_alpha_change_translate_out_right);
		}
}

	@Override
	public void onRemoved(Object dataItem) {
		// The cast requires that the callback only receives DoingItem objects; anything else
		// throws ClassCastException.
		this.openItem((DoingItem) dataItem);
	}
}
