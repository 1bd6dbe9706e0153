/*
 * On a tap, removes a failed-looking message through its sender, but only when a sender and item
 * exist, the item is not sending, and its sendState equals 2.
 */
package com.alvoria.meike.chatting.engine;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
	final MessageViewHolder holder;

	ResendClickListener(MessageViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		if ((holder.sender != null) && (holder.item != null) && !holder.item.sending
				&& (holder.item.sendState == 2)) {
			holder.sender.onRemoved(holder.item);
		}
	}
}
