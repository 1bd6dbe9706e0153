package com.alvoria.meike.message.adapter;

import com.alvoria.meike.message.PanelState;
import com.alvoria.meike.poke.PokeClickListener;
import com.alvoria.meike.poke.PokeInfoItem;
import com.alvoria.meike.poke.SmileRequest;
import com.alvoria.meike.set.SettingFaceListActivity;
import com.alvoria.meike.news.sendugc.common.LoadingDialog;
import com.alvoria.user.UserManager;

class PokeSelectHandler implements PokeClickListener {

    final EmotionsToggleListener holder;

    PokeSelectHandler(EmotionsToggleListener holder) {
    	this.holder = holder;
    }

    @Override
    public void onPokeClick(PokeInfoItem pokeItem) {
    	// The row is collapsed before handling the choice, so a null pick and a sent pick both
    	// leave the panel closed.
    	holder.holder.collapse();
    	if (pokeItem == null) {
    		// 未选中表情时打开表情设置
    		SettingFaceListActivity.start(holder.holder.activity);
    	} else {
    		holder.holder.activity.dialog = new LoadingDialog(holder.holder.activity, "");
    		holder.holder.activity.dialog.setOnCancelListener(new PokeSendCancelListener(this));
    		holder.holder.activity.dialog.show();
    		
    		SmileRequest smileRequest = new SmileRequest();
    		smileRequest.buildParams(UserManager.getCurrentUser().getUid(), holder.holder.getNoticeItem().actionId, pokeItem.type, pokeItem.content);
    		// The request handle is stored so that cancelling the dialog can abort it.
    		holder.holder.activity.requestManager = smileRequest.execute(holder.holder.activity, new PokeSendCallback(this, pokeItem));
    	}
    	// This runs on both paths, so the emotion panel always closes and the footer is cleared.
    	holder.holder.emotionsAnimator.animateVisibilityNow(false);
    	holder.holder.controller.footerState.set(null, null, PanelState.GONE);
    }

}
