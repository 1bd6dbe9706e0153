/*
 * Copies a comment's display text to the activity's clipboard when the first dialog item, index 0,
 * is chosen; any other choice is ignored.
 */
package com.alvoria.meike.activity;

import android.content.DialogInterface;

import com.alvoria.meike.news.UserComment;

class NewsDetailCopyListener implements DialogInterface.OnClickListener {

	final NewsDetailActivity owner;
	final UserComment comment;

	NewsDetailCopyListener(final NewsDetailActivity _owner,
			final UserComment _comment) {
		super();
		this.owner = _owner;
		this.comment = _comment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			owner.clipboardManager.setText(comment.getDisplayText());
		}
	}
}
