/*
 * Receives a tapped avatar history item and its index across all pages (page × 8 + cell).
 */
package com.alvoria.meike.profile;

public interface AvatarHistoryClickListener {

	void onAvatarItemClick(ProfileHeaderRender.AvatarHistoryItem item, int index);

}
