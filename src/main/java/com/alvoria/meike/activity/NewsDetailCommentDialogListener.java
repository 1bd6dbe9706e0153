/*
 * Handles a choice in the comment options dialog: item 0 deletes the comment at its stored
 * position, item 1 copies its display text, and any other item does nothing.
 */
package com.alvoria.meike.activity;

import android.content.DialogInterface;

import com.alvoria.meike.news.UserComment;

class NewsDetailCommentDialogListener implements
		DialogInterface.OnClickListener {

	final NewsDetailActivity owner;
	final UserComment comment;
	final int position;

	NewsDetailCommentDialogListener(final NewsDetailActivity _owner,
			final UserComment _comment,
			final int _position) {
		super();
		this.owner = _owner;
		this.comment = _comment;
		this.position = _position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			owner.deleteComment(comment, position);
		} else if (which == 1) {
			owner.clipboardManager.setText(comment.getDisplayText());
		}
	}
}
