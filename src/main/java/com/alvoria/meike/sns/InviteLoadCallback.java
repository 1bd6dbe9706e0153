/*
 * Handles the reply to the friend list load started by ActivitySNSInvite.loadFriends, and hides
 * the progress bar in every case.
 */
package com.alvoria.meike.sns;

import android.view.View;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 调用获取第三方网站好友列表请求后的回调
 * 
 *
 */
class InviteLoadCallback implements EngineListener
{
	final ActivitySNSInvite invite;
	
	InviteLoadCallback(ActivitySNSInvite invite) 
	{
		this.invite = invite;
	}
	
	@Override
	public void onFailure() 
	{
		invite.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(EngineResult result) 
	{
		invite.progressBar.setVisibility(View.GONE);
		if (EngineResult.isSuccess(result)) {
			// A failed reply, or one without items, keeps the previous list. The same friends list
			// object is reused and handed to the adapter.
			List items = result.getItems();
			if (items != null) {
				if (invite.friends == null) {
					invite.friends = new ArrayList();
				} else {
					invite.friends.clear();
				}
				invite.friends.addAll(items);
				invite.adapter.setItemsAndNotify(invite.friends, true);
			}
		}
		
		// The empty view follows the list held, so it shows whenever no load has produced items
		// yet or the latest list was empty.
		if (invite.friends == null || invite.friends.size() == 0) {
			invite.emptyView.setVisibility(View.VISIBLE);
		} else {
			invite.emptyView.setVisibility(View.GONE);
		}
	}
};
