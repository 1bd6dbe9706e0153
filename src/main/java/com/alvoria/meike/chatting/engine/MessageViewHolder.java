/*
 * Binds one message to a bubble view. inflate builds the view and stores its holder as the view's
 * tag, and bind runs again each time the adapter reuses that view for another message. The avatar
 * and state views exist only in some layouts, so every use checks them for null. The listeners
 * receive this holder once, in the constructor, and stay with the view across binds.
 */
package com.alvoria.meike.chatting.engine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.log.DateUtil;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.news.sendugc.common.ItemCallback;
import com.alvoria.meike.views.TaggedClickListener;

/**
 * One chat bubble: the friend's messages (fromSelf) on the left with the friend's avatar, this
 * user's on the right with the send state (sending, or failed: tap to resend).
 */
public class MessageViewHolder {
	final KXDownloadPicActivity activity;
	final ItemCallback sender;
	MessageDetailItem item;
	ImageView avatarView;
	TextView contentView;
	TextView timeView;
	ImageView stateView;
	final TaggedClickListener profileListener = new ProfileClickListener(this);

	MessageViewHolder(KXDownloadPicActivity activity, ItemCallback sender, View view) {
		this.activity = activity;
		this.sender = sender;
		avatarView = (ImageView) view.findViewById(R.id.chatting_avatar_iv);
		contentView = (TextView) view.findViewById(R.id.chatting_content_tv);
		timeView = (TextView) view.findViewById(R.id.chatting_time_tv);
		stateView = (ImageView) view.findViewById(R.id.chatting_state_iv);
		contentView.setOnLongClickListener(new MessageLongClickListener(this));
		if (avatarView != null)
			avatarView.setOnClickListener(profileListener);
		if (stateView != null)
			stateView.setOnClickListener(new ResendClickListener(this));
	}

	/**
	 * fromFriend receives a message's fromSelf, so server messages get the chatting_item_from
	 * layout and local sends chatting_item_to.
	 */
	static View inflate(KXDownloadPicActivity activity, ItemCallback sender, boolean fromFriend) {
		View view = activity.getLayoutInflater().inflate(
				fromFriend ? R.layout.chatting_item_from : R.layout.chatting_item_to, null);
		view.setTag(new MessageViewHolder(activity, sender, view));
		return view;
	}

	public void bind(MessageDetailItem item) {
		this.item = item;
		ChatTextSpans.setSmileyText(contentView, item.content);
		// A message without createTime shows its sequence as the time instead.
		timeView.setText(DateUtil.formatDateTime(item.createTime == -1 ? item.sequence : item.createTime));
		if (avatarView != null) {
			// The tag is replaced on every bind because the listener stays with a reused view
			// while the sender changes.
			profileListener.setTag(item.sender);
			activity.displayActorAvatar(avatarView, item.sender, ImageSize2.LOGO_60);
		}
		if (stateView != null) {
			// The icon is hidden once the message is sent (1); queued (0) shows the in-progress
			// icon and failed (2) the alert icon.
			stateView.setVisibility(item.sendState == 1 ? View.GONE : View.VISIBLE);
			stateView.setImageResource(item.sendState == 2 ? R.drawable.icon_upload_quequ_alert
					: R.drawable.icon_upload_quequ_doing);
		}
	}
}
