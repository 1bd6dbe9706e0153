/*
 * Click handler that calls ActivityRecommandedFriend.access$100 on its activity with true.
 */
package com.alvoria.meike.friends;

import android.view.View;

class RecommandedMoreListener implements View.OnClickListener {
	final ActivityRecommandedFriend activity;
	
	RecommandedMoreListener(ActivityRecommandedFriend activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ActivityRecommandedFriend.access$100(activity, true);
	}
}
