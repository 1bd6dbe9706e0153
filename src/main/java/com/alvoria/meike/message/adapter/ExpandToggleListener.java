package com.alvoria.meike.message.adapter;

import android.view.View;

import com.alvoria.meike.message.PanelState;
import com.alvoria.meike.message.ItemListState;
import com.alvoria.meike.views.TaggedClickListener;
import com.alvoria.user.UserManager;

class ExpandToggleListener extends TaggedClickListener {
    

    final RequestViewHolder holder;

    ExpandToggleListener(RequestViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClickHandled() {
        holder.agreeButton.setOnClickListener(topClickListener);
        holder.addToMaskButton.setOnClickListener(middleClickListener);
        holder.laterButton.setOnClickListener(bottomClickListener);
        
        // 根据当前用户状态显示或隐藏屏蔽按钮
        if (UserManager.getCurrentUser().isMaskEnabled())
        	holder.addToMaskButton.setVisibility(View.VISIBLE);
        else
        	holder.addToMaskButton.setVisibility(View.GONE);
    }

    public void collapse() {
        holder.animator.animateVisibilityNow(false);
        holder.messageState.headerState.set(holder, null, PanelState.GONE);
    }

    @Override
    public void onClick(View v) {
        // A visible panel is collapsed; otherwise any panel open in another row is hidden first,
        // so only one header panel is open at a time.
        if (holder.questionStub.getVisibility() == View.VISIBLE) {
            collapse();
        }
        else {
            onClickHandled();
            
            if (holder.messageState.headerState.extra != null) {
                RequestViewHolder requestHolder = (RequestViewHolder) holder.messageState.headerState.payload;
                ItemListState.applyAnimation(requestHolder.questionStub, requestHolder.animator, PanelState.GONE);
            }
            
            holder.animator.animateVisibilityNow(true);
            // This row becomes the header owner, with its tag as the item, and collapse later
            // clears that.
            holder.messageState.headerState.set(holder, getTag(), PanelState.VISIBLE);
        }
    }
    
    // 接受好友
    View.OnClickListener topClickListener = new AcceptFriendClickListener(this);

    // 屏蔽 
    View.OnClickListener middleClickListener = new AddFriendClickListener(this);

    // 忽略
    View.OnClickListener bottomClickListener = new IgnoreRequestClickListener(this);

}
