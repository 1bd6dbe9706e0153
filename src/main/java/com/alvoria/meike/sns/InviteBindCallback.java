/*
 * Handles the reply to the UnbindRequest sent by ActivitySNSInvite. Only a successful result has
 * an effect: the item is marked unbound, which also posts a message, and the activity closes with
 * RESULT_OK. A failure or an error result leaves the screen open.
 */
package com.alvoria.meike.sns;

import android.app.Activity;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

/**
 * 调用取消绑定网站请求后的回调
 * 
 *
 */
class InviteBindCallback implements EngineListener 
{
	final ActivitySNSInvite invite;
	
	InviteBindCallback(ActivitySNSInvite invite) {
		this.invite = invite;
	}
	
	@Override
	public void onFailure() 
	{
		
	}

	@Override
	public void onSuccess(EngineResult result) 
	{
		if (EngineResult.isSuccess(result)) {
			// Setting invited makes onClose also return RESULT_OK.
			invite.invited = true;
			invite.snsItem.setBound(false);
			invite.setResult(Activity.RESULT_OK);
			invite.onClose();
		}
	}
};
