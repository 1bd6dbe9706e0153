/*
 * Handles a long press on a message row by asking the row's sender to remove the row's item.
 */
package com.alvoria.meike.chatting.engine;

import android.view.View;

class MessageLongClickListener implements View.OnLongClickListener {
	final MessageViewHolder holder;

	MessageLongClickListener(MessageViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View view) {
		// Removal is skipped while the item is still sending; returning true tells Android the
		// press was consumed.
		if ((holder.sender != null) && (holder.item != null) && !holder.item.sending) {
			holder.sender.onRemoved(holder.item);
			return true;
		}
		return false;
	}
}
