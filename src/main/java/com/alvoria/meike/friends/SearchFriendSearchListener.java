/*
 * Search box callbacks. onSearch reads the keyword from the search box, hides the keyboard and
 * calls access$100 with true. onClear empties the keyword, resets the results and calls access$300
 * with true.
 */
package com.alvoria.meike.friends;

import com.alvoria.log.UiUtil;
import com.alvoria.meike.search.SearchListener;

class SearchFriendSearchListener implements SearchListener {
	final ActivitySearchFriend activity;

	SearchFriendSearchListener(ActivitySearchFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onSearch() {
		activity.keyword = activity.initSearchBox().getText();
		UiUtil.hideSoftInput(activity);
		ActivitySearchFriend.access$100(activity, true);
	}

	@Override
	public void onClear() {
		activity.keyword = "";
		activity.results.reset();
		ActivitySearchFriend.access$300(activity, true);
	}
}
