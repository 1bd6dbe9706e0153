/*
 * Holds the views of one friend row and binds them from a Friend and the adapter's mode flags. The
 * adapter's pendingPosition and selectedIndex fields are shared by all holders, and with them
 * toggleQuestion lets only one row at a time show an open yes/no question. When another row
 * already shows a question, that one is hidden first and the new one is shown after a short delay
 * by a DelayedFriendRemoveTask. bind rebuilds the row from scratch on every call, so that recycled
 * views carry no state from a previous friend.
 */
package com.alvoria.meike.friends;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.news.widget.AvatarComponent;
import com.alvoria.meike.views.KxProgressBar;
import com.alvoria.meike.views.YesnoQuestionView;
import com.alvoria.user.Friend;
import com.alvoria.user.RelationType;
import com.alvoria.user.UserManager;

class FriendItemHolder{
	AvatarComponent avatar;
	TextView nameView;
	ImageView moveView;
	ImageView deleteView;
	YesnoQuestionView questionView;
	KxProgressBar progressBar;
	View buttonsLayout;
	final FriendListAdapter2 adapter;
	/**
	 * Created lazily and shared by the move and delete questions, so one listener serves both on
	 * this row.
	 */
	private FriendDeleteConfirmListener confirmListener;
	
	FriendItemHolder(FriendListAdapter2 adapter, View rootView){
		this.adapter = adapter;
		this.avatar = new AvatarComponent(adapter.host, adapter.context, rootView.findViewById(R.id.avatar_layout));
		nameView = (TextView)rootView.findViewById(R.id.item_friend_name_textview);
		moveView = (ImageView)rootView.findViewById(R.id.item_friend_move_imageview);
		deleteView = (ImageView)rootView.findViewById(R.id.item_friend_del_imageview);
		buttonsLayout = rootView.findViewById(R.id.item_friend_buttons_layout);
		progressBar = (KxProgressBar)buttonsLayout.findViewById(R.id.global_progress_bar);
		questionView = (YesnoQuestionView)rootView.findViewById(R.id.item_friend_question);
		// The 330 ms delay used in toggleQuestion is a little longer than this 300 ms animation,
		// so the old question has finished hiding before the new one opens.
		questionView.setDuration(300);
		questionView.setOnAnimationListener(adapter);
	}
	/**
	 * Also clears pendingPosition to -1, so no row counts as holding the open question.
	 */
	final void hideQuestion(){
		questionView.hideAnimated(false);
		adapter.pendingPosition = -1;
	}
	
	/**
	 * Type 0 means the move question and any other value means delete. Clicking the same row with
	 * the same type again changes nothing except that selectedIndex is written back.
	 */
	final void toggleQuestion(int position, Friend info, int type){
		if (!(position == adapter.pendingPosition && type == adapter.selectedIndex)){
			View questionRootView = adapter.getChildViewAt(adapter.pendingPosition);
			// When the adapter finds no view for the pending position, the question opens at once
			// on this row.
			if (questionRootView == null){
				adapter.pendingPosition = position;
				showQuestion(info, type);
			} else {
				// Relies on each row view carrying its FriendItemHolder as its tag.
				FriendItemHolder holder = (FriendItemHolder)questionRootView.getTag();
				holder.hideQuestion();
				adapter.pendingPosition = -1;
				// wait previous question to hide
				adapter.handler.postDelayed(new DelayedFriendRemoveTask(this, position, info, type), 330);
			}
		}
		// Updated on every path, so the next toggle compares against the type chosen now.
		adapter.selectedIndex = type;
	}
	
	private void showMoveQuestion(Friend friend){
		// The question names the friend and the face the user moves friends to, taken from the
		// current user's move face id.
		questionView.showQuestion(adapter.context.getString(R.string.friend_move_question, friend.getName(), Friend.getFaceName(adapter.context, UserManager.getCurrentUser().getMoveFaceId())), 0);
		questionView.setArrowMarginRight(adapter.context.getResources().getDimensionPixelSize(R.dimen.yesno_arraw_marginright_for_friendmove));
		questionView.setYesnoListener(getConfirmListener());
	}
	
	void showQuestion(Friend info, int type){
		if (type == 0){
			showMoveQuestion(info);
		} else {
			showDeleteQuestion(info);
		}		
		// Called after the question text and listener are set, so the view animates in with its
		// content ready.
		questionView.hideAnimated(true);		
	}
	
	private FriendDeleteConfirmListener getConfirmListener() {
		if(confirmListener == null){
			confirmListener = new FriendDeleteConfirmListener(FriendItemHolder.this);
		}
		return confirmListener;
	}

	private void showDeleteQuestion(Friend friend){
		questionView.showQuestion(adapter.context.getString(R.string.friend_del_question), 1);
		questionView.setArrowMarginRight(adapter.context.getResources().getDimensionPixelSize(R.dimen.yesno_arraw_marginright_for_frienddelete));
		questionView.setYesnoListener(getConfirmListener());
	}
	
	void bind(int position, Friend info){
		avatar.setActorWithFace(info, null, ImageSize2.LOGO_50);
		
		ChatTextSpans.setSmileyText(nameView, info.getName());
		RelationType relation = info.getStatus();
		// Unknown, existing friends and the user's own requests use style w4; every other relation
		// uses w5.
		if (relation == RelationType.unknown || relation == RelationType.myfriends || relation == RelationType.myrequest){
			nameView.setTextAppearance(nameView.getContext(), R.style.w4);
		} else {
			nameView.setTextAppearance(nameView.getContext(), R.style.w5);
		}
		// A friend with a request still running shows only the spinner, and the move and delete
		// buttons are hidden.
		if (adapter.containsFriend(info)){
			progressBar.setVisibility(View.VISIBLE);
			moveView.setVisibility(View.GONE);
			deleteView.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			// Move is offered only in the online-only list, in edit mode, and for existing
			// friends.
			if (adapter.onlyOnline && adapter.editMode && relation == RelationType.myfriends){
				moveView.setVisibility(View.VISIBLE);
				moveView.setOnClickListener(new FriendRequestClickListener(this, position, info));
			} else {
				moveView.setVisibility(View.GONE);
			}
			if (adapter.editMode && (relation == RelationType.myfriends || relation == RelationType.myinvites)){
				deleteView.setVisibility(View.VISIBLE);
				// Existing friends get the delete drawable and pending invites get the clear
				// drawable.
				deleteView.setBackgroundResource(relation == RelationType.myfriends ? R.drawable.btn_friendlist_del : R.drawable.btn_friendlist_clear);
				deleteView.setOnClickListener(new FriendInviteClickListener(this, position, info));
			} else {
				deleteView.setVisibility(View.GONE);
			}
			// On rebind, only the pending row shows its question again. Its height is reset to
			// WRAP_CONTENT so the question shows at full size whatever height its layout params
			// held before.
			if (adapter.editMode && adapter.pendingPosition == position){
				ViewGroup.LayoutParams layoutParams = questionView.getLayoutParams();
				if (layoutParams == null){
					layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				} else {
					layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				questionView.setLayoutParams(layoutParams);
				questionView.setVisibility(View.VISIBLE);
			} else {
				questionView.setVisibility(View.GONE);
			}
		}
	}
}
