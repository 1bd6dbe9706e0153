/*
 * Shows a profile's friend list on top of FriendListPage, and swaps in non-friend behaviour
 * whenever the viewed actor is not the current user's friend. isOtherUser stores the actor and the
 * friend flag. Every other override branches on that flag: friends go through the inherited path,
 * while non-friends skip friend loading, fetch through OthersFriendRequest, get a title built from
 * the actor's name, get their own footer layout and have the count hidden. The non-friend branches
 * read the stored actor, so isOtherUser must have run for the current actor before they are
 * called.
 */
package com.alvoria.meike.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvoria.meike.ImageLoader;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.friends.FriendListPage;
import com.alvoria.meike.views.KxProgressBar;
import com.alvoria.user.KxActor;
import com.alvoria.user.UserManager;

public class ProfileController extends FriendListPage {
	
	/**
	 * Set only by isOtherUser and null before that; the non-friend paths dereference it.
	 */
	private KxActor actor;
	/**
	 * Starts false, so until isOtherUser runs, every override takes the non-friend branch.
	 */
	private boolean isFriend;
	
	public ProfileController(ImageLoader imageLoader, Context context, View view) {
		super(imageLoader, context, view);
	}

	/**
	 * 非好友因为不能加载好友，所以，要过滤加载好友功能
	 */
	@Override
	protected void loadFriends() {
		if (isFriend) {
			super.loadFriends();
		}
	}

	@Override
	public void refresh(KxActor actor, boolean needReset, boolean bForce) {
		super.refresh(actor, needReset, bForce);
	}

	@Override
	protected void loadFromNetwork(boolean forceRefresh) {
		if (isFriend) {
			super.loadFromNetwork(forceRefresh);
		} else {
			// Any earlier request held in the shared field is cancelled before the field is
			// replaced, so two fetches never stay in flight at once.
			if (request != null) {
				request.cancel(true);
			}		
			setupAdapter(forceRefresh);
			OthersFriendRequest othersFriendRequest = new OthersFriendRequest();
			othersFriendRequest.buildParams(actor.getUid());
			request = othersFriendRequest.requestAsyncSimple(context, new ProfileRefreshCallback(this, forceRefresh));
			// The spinner replaces the count only while the adapter is empty; the null check
			// covers an adapter that was never set up.
			if (adapter != null && adapter.getCount() == 0) {
				countView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected boolean isOtherUser(KxActor actor) {
		// This returns whether the actor differs from the previous one. It also stores the actor
		// and friend flag that the other overrides read.
		boolean isFirst = !actor.equals(this.actor);
		this.actor = actor;
		// Recomputed on every call, even when the actor is unchanged, so a change in friendship is
		// picked up on refresh.
		this.isFriend = UserManager.getCurrentUser().isFriend(actor);
		return isFirst;
	}

	@Override
	protected void updateTitle() {
		if (this.isFriend) {
			super.updateTitle();
		} else {
			ChatTextSpans.setSmileyText(this.titleView,
					context.getString(R.string.profile_friend_whoes, this.actor.getName()));
		}
	}	
	
    @Override
	protected void addFooter() {
    	if (isFriend) {
    		super.addFooter();
    	} else {
	        // countView and progressBar are reassigned to views inside this footer, and these are
	        // the views that loadFromNetwork and updateCount later toggle.
	        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_profile_friends_footer, null);
	        countView = (TextView) view.findViewById(R.id.item_friend_home_friendcount_textview);
	        progressBar = (KxProgressBar) view.findViewById(R.id.global_progress_bar);
			listView.addFooterView(view);
    	}
	}

	@Override
	protected void updateCount() {
		if (isFriend) {
			super.updateCount();
		} else {
			countView.setVisibility(View.GONE);
		}
	}
}
