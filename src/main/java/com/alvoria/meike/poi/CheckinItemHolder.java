/*
 * Holds the views of one check-in row and binds a CheckinActor to them. It picks a top, middle,
 * bottom or single background from the row's place in the group. The position tests read the
 * adapter's checkinCount, which also counts the group title.
 */
package com.alvoria.meike.poi;

import android.view.View;
import android.widget.TextView;

import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.news.widget.AvatarComponent;

class CheckinItemHolder {
	AvatarComponent avatar;
	TextView nameView;
	TextView descView;
	View rowView;
	final PoiProfileAdapter adapter2;

	public CheckinItemHolder(PoiProfileAdapter adapter, View view) {
		adapter2 = adapter;
		rowView = view.findViewById(R.id.poi_profile_layout);
		avatar = new AvatarComponent(adapter.listener, adapter.context, view
				.findViewById(R.id.avatar_layout));
		nameView = (TextView) view.findViewById(R.id.item_friend_name_textview);
		descView = (TextView) view.findViewById(R.id.item_friend_desc_textview);
	}

	public void bindCheckin(int position, CheckinActor actor) {
		setRowBackground(position);
		avatar.setActorWithFace(actor, adapter2, ImageSize2.LOGO_50);
		ChatTextSpans.setSmileyText(nameView, actor.getName());
		descView.setText(actor.getCheckinNum());
	}

	/**
	 * Position 0 is the group title, so the first data row sits at 1.
	 */
	protected boolean isFirstRow(int position) {
		return position == 1;
	}

	/**
	 * True when position is checkinCount - 1; with 3 check-ins checkinCount is 4, so row 3 is
	 * last.
	 */
	protected boolean isLastRow(int position) {
		return position + 1 - adapter2.checkinCount == 0;
	}

	protected void setRowBackground(int position) {
		if (isFirstRow(position)) {
			if (isLastRow(position)) {
				rowView
						.setBackgroundResource(R.drawable.item_bg_list_single);
			} else {
				rowView.setBackgroundResource(R.drawable.item_bg_list_top);
			}
		} else {
			if (isLastRow(position)) {
				rowView.setBackgroundResource(R.drawable.item_bg_list_bottom);
			} else {
				rowView.setBackgroundResource(R.drawable.item_bg_list_middle);
			}
		}
	}
}
