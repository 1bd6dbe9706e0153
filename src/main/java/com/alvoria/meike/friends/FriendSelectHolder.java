/*
 * Caches the avatar and name views of one select row, so binding a friend only sets data: the
 * avatar at LOGO_60 size and the name through ChatTextSpans.setSmileyText.
 */
package com.alvoria.meike.friends;

import android.view.View;
import android.widget.TextView;

import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.news.widget.AvatarComponent;
import com.alvoria.user.Friend;

class FriendSelectHolder {
	final FriendSelectAdapter adapter;
	private AvatarComponent avatar;
	private TextView nameView;
	
	FriendSelectHolder(FriendSelectAdapter adapter, View convertView){
		this.adapter = adapter;
		// The owning activity is passed for both of AvatarComponent's first two arguments.
		this.avatar = new AvatarComponent(adapter.activity, adapter.activity, 
				convertView.findViewById(R.id.friend_avatar));
		nameView = (TextView) convertView.findViewById(R.id.tv_name);
	}
	
	public void bind(Friend friend, int position){
		avatar.setActorWithFace(friend, null, ImageSize2.LOGO_60);
		ChatTextSpans.setSmileyText(nameView, friend.getName());
	}
}
