/*
 * Binds one user comment into a list row. The constructor looks up the avatar, two text views and
 * a progress bar in the row view. bindComment fills them, reading the actor click listener, the
 * highlight flag and the fade-in animation from the shared CommentListAdapter.
 */
package com.alvoria.meike.news.footprint;

import android.view.View;
import android.widget.TextView;

import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.news.UserComment;
import com.alvoria.meike.news.widget.AvatarComponent;
import com.alvoria.meike.views.KxProgressBar;
import com.alvoria.meike.views.introview.RichTextHelper;
import com.alvoria.user.KxActor;

public class CommentItemHolder implements CommentBinder {
	final CommentListAdapter adapter;
	AvatarComponent avatarHolder;
	TextView contentText;
	TextView subContentText;
	KxProgressBar progressBar;

	public CommentItemHolder(CommentListAdapter adapter,
			KXDownloadPicActivity activity, View view) {
		this.adapter = adapter;
		avatarHolder = new AvatarComponent(activity, activity,
				view.findViewById(R.id.news_avatar_layout));
		contentText = (TextView) view
				.findViewById(R.id.comments_item_content_intro);
		subContentText = (TextView) view
				.findViewById(R.id.comments_item_subcontent_intro);
		progressBar = (KxProgressBar) view.findViewById(R.id.global_progress_bar);
	}

	/**
	 * Picks one of three layouts. Rich content goes through RichTextHelper. Text with a summary
	 * shows both text views with smileys and hides the progress bar. Anything else hides both text
	 * views.
	 */
	public void bindComment(int position, UserComment comment) {
		// A null comment leaves the row showing whatever it was last bound to.
		if (comment == null) {
			return;
		}
		KxActor actor = comment.getUser();
		avatarHolder.setActor(actor, adapter.actorListener,
				ImageSize2.LOGO_94);
		if (comment.hasRichContent()) {
			RichTextHelper.bindRichText(contentText, comment.getContent());
			RichTextHelper.bindRichText(subContentText, comment.getDescription());
		} else if(comment.hasTextAndSummary()) {
			contentText.setVisibility(View.VISIBLE);
			subContentText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			ChatTextSpans.setSmileyText(contentText, comment.getText());
			ChatTextSpans.setSmileyText(subContentText, comment.getSummary());
		}else {
			contentText.setVisibility(View.GONE);
			subContentText.setVisibility(View.GONE);
			// The flag lives on the shared adapter, so clearing it makes the fade-in play for one
			// row only, until something sets highlighted again.
			if(adapter.highlighted && adapter.fadeIn != null) {
				avatarHolder.getView().startAnimation(adapter.fadeIn);
				adapter.highlighted = false;
			}
		}
	}

	@Override
	public void bind(int position, Object item) {
		// Any item that is not a UserComment fails this cast; null passes through and is ignored
		// by bindComment.
		bindComment(position, (UserComment) item);
	}
}
