/*
 * Holds the views of one avatar history row and shows an item's image URL in the row through the
 * adapter's host, which does the loading.
 */
package com.alvoria.meike.activity;

import android.view.View;

import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.profile.ProfileHeaderRender.AvatarHistoryItem;
import com.alvoria.view.KXImageView;

class AvatarHistoryHolder {
	final AvatarHistoryAdapter	owner;
	
	KXImageView					avatarImage;
	View						avatarFrame;

	AvatarHistoryHolder(final AvatarHistoryAdapter _owner) {
		super();
		owner = _owner;
	}

	public void bindAvatar(int position, AvatarHistoryItem item) {
		// Clearing first means the row shows no earlier image while the new URL loads.
		avatarImage.setImageDrawable(null);
		owner.host.displayUrlWithSize(avatarImage, item.url, ImageSize2.LOGO_146, -1);
		owner.host.displayUrl(avatarImage, item.url, 0);
	}

}
