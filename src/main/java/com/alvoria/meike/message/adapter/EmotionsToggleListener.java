package com.alvoria.meike.message.adapter;

import android.view.View;

import com.alvoria.meike.R;
import com.alvoria.meike.message.PanelState;
import com.alvoria.meike.poke.PokeEmotionPanel;

class EmotionsToggleListener implements View.OnClickListener {
	
	final NoticeItemController holder;

    EmotionsToggleListener(NoticeItemController holder) {
        this.holder = holder;
    }

	@Override
	public void onClick(View v) {
        // The emotion panel is created lazily on the first click and then kept on the controller
        // for reuse.
        if (holder.emotionsPanel == null) {
        	holder.emotionsPanel = new PokeEmotionPanel(holder.activity, holder.activity, holder.emotionsLayout.findViewById(R.id.layout_emotions));
        	holder.emotionsPanel.setClickListener(new PokeSelectHandler(this));
        }
        if (holder.emotionsLayout.getVisibility() == View.VISIBLE) {
        	holder.emotionsAnimator.animateVisibilityNow(false);
        	// Hiding the emotion panel clears the footer owner; showing it makes this row the
        	// footer owner.
        	holder.controller.footerState.set(null, null, PanelState.GONE);
        } else {
        	holder.emotionsAnimator.animateVisibilityNow(true);
        	holder.controller.footerState.set(holder, holder.getNoticeItem(), PanelState.VISIBLE);
        }
	}

}
