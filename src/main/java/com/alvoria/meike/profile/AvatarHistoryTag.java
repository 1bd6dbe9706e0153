/*
 * Pairs an avatar history item with its overall index, kept as an ImageView tag for tap handling.
 */
package com.alvoria.meike.profile;

class AvatarHistoryTag {
	ProfileHeaderRender.AvatarHistoryItem item;
	int index;
	AvatarHistoryTag(ProfileHeaderRender.AvatarHistoryItem item, int index) {
		this.item = item;
		this.index = index;
	}
}
