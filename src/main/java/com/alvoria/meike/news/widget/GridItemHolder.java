/*
 * Binds one main-grid cell to a GridItem and forwards icon taps to the owning MainGridComponent as
 * the item's type. bindItem reads the owner's face type and unread count, so the owner is assigned
 * before bindItem runs.
 */
package com.alvoria.meike.news.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;

class GridItemHolder extends BaseHolder implements View.OnClickListener {
	
	final MainGridComponent owner;
	GridItem item;
	
	ImageView iconView;
	TextView titleView;
	TextView unreadView;

	public GridItemHolder(MainGridComponent component, AppContext app, Context context, View view, GridItem item) {
		super(app, context, view);
		
		this.owner = component;
		bindItem(item);
	}
	
	@Override
	public void bindViews(Context context, View view) {
		if (view != null) {
			titleView = (TextView) view.findViewById(R.id.main_grid_item_textview);
			iconView = (ImageView) view.findViewById(R.id.main_grid_item_clickable_imageview);
			
			unreadView = (TextView) view.findViewById(R.id.main_grid_item_unread_textview);
		}
	}
	
	void bindItem(GridItem item) {
		this.item = item;
		
		// Users with the fake-name face see a different profile label.
		if (item.type == GridItemType.PROFILE && owner.isFakeNameUser()) {
			titleView.setText(R.string.main_grid_profile_fake);
		} else {
			titleView.setText(item.label);
		}
		// The listener goes on the icon, not the cell view, so taps on the icon are what reach
		// onItemClick.
		iconView.setOnClickListener(this);
		
		// With unread messages, the count text takes the place of the message icon and the cell
		// stays enabled.
		if (item.type == GridItemType.MESSAGE && owner.unreadCount > 0) {
			iconView.setImageDrawable(null);
			unreadView.setVisibility(View.VISIBLE);
			unreadView.setText(String.valueOf(owner.unreadCount));
			
			view.setEnabled(true);
			iconView.setEnabled(true);
		} else {
			unreadView.setVisibility(View.GONE);
			
			iconView.setImageResource(item.iconResId);
			
			boolean enabled = true;
			// For the fake-name face, settings and find-friend are disabled and drawn with the
			// owner's half-transparent icons.
			if (owner.isFakeNameUser() && 
				(item.type == GridItemType.SETTING || item.type == GridItemType.FINDFRIEND)) {
				enabled = false;
			}
			view.setEnabled(enabled);
			iconView.setEnabled(enabled);
			
			if (!enabled) {
				if (item.type == GridItemType.FINDFRIEND) {
					iconView.setImageDrawable(MainGridComponent.profileFakeIcon);
				} else if (item.type == GridItemType.SETTING) {
					iconView.setImageDrawable(MainGridComponent.settingFakeIcon);
				}
			} else {
				iconView.setImageResource(item.iconResId);
			}
		}
	}

	@Override
	public void onClick(View v) {
		owner.onItemClick(item.type);
	}
}
