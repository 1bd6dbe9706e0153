/*
 * Handles the reply to a page's friend-list load. A successful result replaces the page's list and
 * stores it in the group cache, which saves it with a change notice. A failed result shows the
 * message as a toast. After any reply the list is refreshed and the spinner gives way to the
 * count, while a transport failure only swaps the spinner and leaves the list as it was.
 */
package com.alvoria.meike.friends;

import android.view.View;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.UiUtil;
import com.alvoria.meike.R;

import java.util.ArrayList;

class FriendsLoadCallback implements EngineListener {

	final FriendListPage owner;
	/**
	 * Passed unchanged to refreshList after every reply.
	 */
	final boolean refreshOnLoad;
	
	FriendsLoadCallback(FriendListPage owner, boolean refreshOnLoad){
		this.owner = owner;
		this.refreshOnLoad = refreshOnLoad;
	}
	
	public void onFailure(){
		owner.countView.setVisibility(View.VISIBLE);
		owner.progressBar.setVisibility(View.GONE);
	}
	
	public void onSuccess(EngineResult result) {
		if (result.isSuccess(result)){
			owner.friends = (ArrayList)result.getItems();
			owner.model.setGroup(owner.context, owner.friends, owner.type, true);
		} else {
			UiUtil.showCustomToast(owner.context, R.layout.layout_friends_toast, result.getMessage());
		}
		owner.refreshList(refreshOnLoad);
		owner.countView.setVisibility(View.VISIBLE);
		owner.progressBar.setVisibility(View.GONE);
	}
}
