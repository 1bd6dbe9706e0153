/*
 * Holds the views of one friend-selection row and binds a RowFriend to them: the avatar, the
 * nickname with smileys, a check box and two divider lines. createView inflates the row and stores
 * a new holder as the view's tag, so callers can fetch it again when the row is recycled.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.news.sendugc.common.ItemCallback;

public class FriendItemHolder {
	private KXDownloadPicActivity activity;
	
	ImageView avatarView;
	TextView nameView;
	CheckBox checkBox;
	ItemCallback friendSource;
	private View topLine;
	private View bottomLine;
	
	
	public FriendItemHolder(View view, KXDownloadPicActivity activity, ItemCallback friendSource) {
		this.activity = activity;
		this.avatarView = (ImageView)view.findViewById(R.id.news_avatar_imageview);
		this.nameView = (TextView)view.findViewById(R.id.tv_name);
		this.checkBox = (CheckBox)view.findViewById(R.id.select_friend_btn);
		this.topLine = view.findViewById(R.id.line_top);
		this.bottomLine = view.findViewById(R.id.line_bottom);
		
		this.friendSource = friendSource;
	}
	
	public static View createView(KXDownloadPicActivity activity, ItemCallback friendSource) {
		View contentView = activity.getLayoutInflater().inflate(R.layout.item_friend_select, null);
		
		FriendItemHolder holder = new FriendItemHolder(contentView, activity, friendSource);
		contentView.setTag(holder);
		
		return contentView;
	}
	
	public void bind(RowFriend frd, boolean showTopLine, boolean isChecked, boolean showBottomLine) {
		activity.displayUserAvatar(avatarView, frd.address, frd.user, ImageSize2.LOGO_60);
		ChatTextSpans.setSmileyText(nameView, frd.nickname);
		
		checkBox.setChecked(isChecked);
		
		// A fresh listener is attached on each bind, so a recycled row's check box acts on the
		// friend now shown, not the previous one.
		FriendCheckClickListener clickListener = new FriendCheckClickListener(this, frd);
		checkBox.setOnClickListener(clickListener);
		
		// The top line is hidden in every case. showBottomLine matters only when showTopLine is
		// true; otherwise the bottom line is shown. For example, bind(f, true, x, false) hides
		// both lines.
		topLine.setVisibility(View.GONE);
		if(showTopLine) {
			bottomLine.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
		} else {
			bottomLine.setVisibility(View.VISIBLE);
		}
	}
}
