package com.alvoria.meike.message.adapter;

import android.view.View;

import com.alvoria.meike.views.TaggedClickListener;

class NoticeExpandListener extends TaggedClickListener {
   
	
    final NoticeItemController holder;

    NoticeExpandListener(NoticeItemController holder) {
        this.holder = holder;
    }
    
    @Override
    public void onClickHandled() {
    	holder.replyButton.setOnClickListener(holder.emotionsClickListener);
    	holder.savePokeButton.setOnClickListener(holder.pokeClickListener);
    	holder.viewDetailButton.setOnClickListener(holder.detailClickListener);
    
    	// 类型为2时隐藏收藏按钮，并调整箭头位置
    	NoticeListItem listItem = (NoticeListItem)getTag();
    	// A poke of type 2 hides the save button and uses the two-button arrow margin; a null poke
    	// counts as three buttons.
    	if (listItem.pokeInfo != null && listItem.pokeInfo.type == 2) {
    		holder.savePokeButton.setVisibility(View.GONE);
    		holder.setArrowMargin(2);
    	} else {
    		holder.savePokeButton.setVisibility(View.VISIBLE);
    		holder.setArrowMargin(3);
    	}
    }

    @Override
    public void onClick(View v) {
        // Toggles the row: a visible panel collapses, while a hidden one gets its buttons wired
        // and then expands.
        if (holder.questionsView.getVisibility() == View.VISIBLE) {	
            holder.collapse();
        }
        else {
        	onClickHandled();
        	holder.expand();
        }
    }
}
