/*
 * Fills a news avatar slot: bindViews finds the avatar, emotion and cover image views in the given
 * root, and the setters then draw an actor's avatar, a poke emotion or a default head into them.
 * setActor and setActorWithFace rely on bindViews having found the avatar view, since without it
 * they hide the whole component instead of drawing.
 */
package com.alvoria.meike.news.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.news.footprint.ActorCallback;
import com.alvoria.meike.poke.PokeInfoItem;
import com.alvoria.user.KxActor;
import com.alvoria.user.User;
import com.alvoria.user.User.FaceInfo;
import com.alvoria.user.UserManager;

public class AvatarComponent extends BaseHolder {
	
	ImageView avatarView;
	ImageView emotionView;
	
	ImageView coverView;
	
	public AvatarComponent(AppContext app, Context context, View view) {
		super(app, context, view);
	}

	@Override
	public void bindViews(Context context, View view) {
		if (view != null) {
			avatarView = (ImageView)view.findViewById(R.id.news_avatar_imageview);
			emotionView = (ImageView)view.findViewById(R.id.news_avatar_emotion_imageview);
			
			coverView = (ImageView) view.findViewById(R.id.avatar_cover_imageview);
		}
	}

	/**
	 * A null item hides the emotion view, while a non-null one is drawn by
	 * PokeInfoItem.setPokeImage; with no bound emotion view nothing happens.
	 */
	public void setPokeInfo(PokeInfoItem item) {
		if (emotionView != null && item != null) {
			PokeInfoItem.setPokeImage(emotionView, item);
		} else if (emotionView != null) {
			emotionView.setVisibility(View.GONE);
		}
	}

	/**
	 * With no actor, the cover is hidden and the default head is shown in its place; with no
	 * avatar view the whole component is hidden.
	 */
	public void setActor(KxActor actor, ActorCallback callback, ImageSize2 sizeType) {
		if (avatarView != null && actor != null) {
			setVisible(true);
			app.displayActorAvatar(avatarView, actor, sizeType);
			if (callback != null) {
				avatarView.setOnClickListener(new ActorAvatarClick(this, callback, actor));
			}
			if (coverView != null) {
				coverView.setVisibility(View.VISIBLE);
			}
		} else if (avatarView != null) {
			Log.w("Component", "actor == null");
			if (coverView != null) {
				coverView.setVisibility(View.GONE);
			}
			avatarView.setImageResource(R.drawable.icon_step_head_male_big);
		} else {
			setVisible(false);
		}
	}

	/**
	 * Like setActor, except that when the actor is the signed-in user, that user's own face for
	 * the actor's type is drawn as a logo in place of the actor's avatar; the cover view is never
	 * touched, and a missing actor gets the default head without a log line.
	 */
	public void setActorWithFace(KxActor actor, ActorCallback callback,
			ImageSize2 sizeType) {
		if (avatarView != null && actor != null) {
			setVisible(true);
			
			User user = UserManager.getCurrentUser();
			if (user != null && user.isSameUser(actor)) {
				FaceInfo info = user.getFaceInfoByType(actor.getType());
				app.displayActorLogo(avatarView, info, sizeType);
			} else {
				app.displayActorAvatar(avatarView, actor, sizeType);
			}
			
			if (callback != null) {
				avatarView.setOnClickListener(new ActorAvatarClickAlt(this, callback, actor));
			}
		} else if (avatarView != null) {
			avatarView.setImageResource(R.drawable.icon_step_head_male_big);
		} else {
			setVisible(false);
		}
	}
}
