/*
 * Turns a list of avatar history items into gallery rows, each with an image and a loading frame.
 * A new row inflates the gallery item layout, builds a holder and attaches one dismiss listener to
 * it. A recycled row reuses the holder stored as its view tag, and every row is then rebound to
 * its item.
 */
package com.alvoria.meike.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvoria.engine.BaseListAdapter;
import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.profile.ProfileHeaderRender;
import com.alvoria.view.KXImageView;

import java.util.ArrayList;

class AvatarHistoryAdapter extends BaseListAdapter {

	public AvatarHistoryAdapter(AppContext appContext, Context context, ArrayList arrayList) {
		super(appContext, context, arrayList);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ProfileHeaderRender.AvatarHistoryItem item = (ProfileHeaderRender.AvatarHistoryItem) getItem(position);
		AvatarHistoryHolder holder;
		if (convertView == null) {
			view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_photo_gallery_item, parent, false);
			holder = new AvatarHistoryHolder(this);
			holder.avatarImage = (KXImageView) view.findViewById(R.id.view_photo_gallery_item_image);
			holder.avatarFrame = view.findViewById(R.id.pb_loading);
			// Wired only when the row is created, so the listener stays with its holder when the
			// row is recycled for another position.
			holder.avatarImage.setOnDismissListener(new AvatarDismissListener(this, holder));
			view.setTag(holder);
		} else {
			holder = (AvatarHistoryHolder) convertView.getTag();
		}
		holder.bindAvatar(position, item);
		return view;
	}
}
