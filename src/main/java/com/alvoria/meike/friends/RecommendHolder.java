/*
 * Binds one recommended-friend row and drives its actions. bind picks one of four button states
 * (loading, added, idle or add) from the adapter's selected set and the friend's relation. The
 * add, accept and ignore actions each start an async request, add the friend to adapter.selected
 * and redraw, so the row shows the spinner until the request callback acts. Tapping the avatar
 * opens the profile for only some relations.
 */
package com.alvoria.meike.friends;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.friends.api.FriendRequest;
import com.alvoria.meike.friends.api.IgnoreRecommend;
import com.alvoria.meike.friends.api.InviteKx;
import com.alvoria.meike.news.footprint.ActorCallback;
import com.alvoria.meike.news.widget.AvatarComponent;
import com.alvoria.meike.profile.ProfileActivity;
import com.alvoria.meike.util.ViewUtils;
import com.alvoria.user.Friend;
import com.alvoria.user.KxActor;
import com.alvoria.user.RelationType;

public class RecommendHolder extends RecommendViewHolder implements ActorCallback {
	/**
	 * Left null when the row layout has no avatar_layout.
	 */
	protected AvatarComponent avatar;
	final FriendListAdapter adapter;
	
	public RecommendHolder(FriendListAdapter adapter, AppContext host, View view){
		super(host, view);
		this.adapter = adapter;
		View avatarLayout = view.findViewById(R.id.avatar_layout);
		if (avatarLayout != null){
			avatar = new AvatarComponent(host, adapter.context, avatarLayout);
		}
	}
	private void showLoading(){
		addButton.setVisibility(View.GONE);
		addedView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		// The ignore button is made INVISIBLE rather than GONE, so it keeps its space and the
		// other views do not shift.
		ignoreButton.setVisibility(View.INVISIBLE);
	}	
	private void showIdle(){
		addButton.setVisibility(View.GONE);
		addedView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		ignoreButton.setVisibility(View.INVISIBLE);
	}
	private void showAdded(Friend info){
		addButton.setVisibility(View.GONE);
		addedView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		ignoreButton.setVisibility(View.INVISIBLE);
		// 根据不同的当前状态设置不同的显示
		if(info.getStatus() == RelationType.myrequest){
			addedView.setText("");
			RelativeLayout.LayoutParams params;
			params = new RelativeLayout.LayoutParams((int)(18 * KXApplication.getInstance().density),(int)(18 * KXApplication.getInstance().density));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, 0, 4, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			addedView.setLayoutParams(params);
		}else {						
			addedView.setText(R.string.friend_has_invite);
			RelativeLayout.LayoutParams params;
			params = new RelativeLayout.LayoutParams((int)(70 * KXApplication.getInstance().density), (int)(18 * KXApplication.getInstance().density));
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.setMargins(0, 0, ViewUtils.dipToScaledPx(adapter.context, 10), 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			addedView.setLayoutParams(params);
		}
	}	
	private void showAddButton(Friend info){
		RelationType relation = info.getStatus();
		addedView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		// Ignore is offered only in the recommend list and only for friends with a positive uid.
		if (adapter.mode == FriendListType.RECOMMAND){
			if(info.getUid()> 0){
				ignoreButton.setVisibility(View.VISIBLE);
				ignoreButton.setOnClickListener(new FriendClickListener(this, info));
			}else {
				ignoreButton.setVisibility(View.GONE);
			}
		}else {
			ignoreButton.setVisibility(View.GONE);
		}
		addButton.setVisibility(View.VISIBLE);				
		// Strangers get the add label and every other relation gets the invite label.
		addButton.setText((relation == RelationType.stranger) ? R.string.friend_add : R.string.friend_invite);
		addButton.setOnClickListener(new FriendActionListener(this, relation, info));		
	}	
	final void requestFriend(Friend info){
		InviteKx request = new InviteKx();
		// The invite is keyed by the out uid, not the uid that the accept and ignore requests use.
		request.buildParams(info.getOutUid());
		request.requestAsyncSimple(adapter.context, new InviteFriendCallback(this, info));
		// Marking the friend selected after the request starts makes the next redraw show this row
		// in the loading state.
		adapter.selected.add(info);
		adapter.notifyDataSetChanged();
	}
	public void bind(int position, Friend info){
		avatar.setActorWithFace(info, this, ImageSize2.LOGO_50);
		ChatTextSpans.setSmileyText(nameView, info.getName());
		// The bump list shows distance and other lists show source; when the chosen text is empty,
		// the line is hidden.
		if (adapter.mode == FriendListType.BUMP && !TextUtils.isEmpty(info.getDistance())){
			descView.setVisibility(View.VISIBLE);
			descView.setText(info.getDistance());
		} else if (adapter.mode != FriendListType.BUMP && !TextUtils.isEmpty(info.getSource())){
			descView.setVisibility(View.VISIBLE);
			descView.setText(info.getSource());
		} else {
			descView.setVisibility(View.GONE);
		}
		// Order matters, because a request in flight wins over any relation. Sent requests and
		// invites show as added; unknown, friends and incoming requests show idle; any other
		// relation, such as stranger or caninvite, gets the add button.
		if (adapter.isSelected(info)){
			showLoading();
		}else if(info.getStatus() == RelationType.myrequest ||
				info.getStatus() == RelationType.myinvites){			
			showAdded(info);
		}else if(info.getStatus() == RelationType.unknown ||
				info.getStatus() == RelationType.myfriends ||
				info.getStatus() == RelationType.requestme){
			showIdle();
		}else{
			showAddButton(info);
		}
	}
	
	public void acceptRequest(Friend info){
		FriendRequest request = new FriendRequest();
		request.buildParams(info.getUid());
		request.requestAsyncSimple(adapter.context, new RequestFriendCallback(this, info));
		adapter.selected.add(info);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Opens the profile only for a Friend whose status is not unknown, myinvites or caninvite;
	 * other actors are ignored.
	 */
	public void onActorSelected(KxActor actor) {
		if(actor != null && actor instanceof Friend){
			RelationType status = ((Friend)actor).getStatus();
			if(actor != null && (status != RelationType.unknown)
					&& (status != RelationType.myinvites) 
					&& (status != RelationType.caninvite)){
				ProfileActivity.start(adapter.activity, actor);
			}
		}
	}
	
	/**
	 * Ignoring a recommendation sends IgnoreRecommend by uid and shows the spinner until
	 * RemoveFriendCallback runs.
	 */
	public void cancelRequest(Friend info){
		IgnoreRecommend request = new IgnoreRecommend();
		request.buildParams(info.getUid());
		request.requestAsyncSimple(adapter.context, new RemoveFriendCallback(this, info));
		adapter.selected.add(info);
		adapter.notifyDataSetChanged();
	}
}
