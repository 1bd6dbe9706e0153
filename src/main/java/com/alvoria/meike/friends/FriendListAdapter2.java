/*
 * Backs the home friend list. Each row is a FriendItemHolder, and at most one row at a time shows
 * an open yes/no question, tracked by pendingPosition. A confirmed answer reaches sendRequest,
 * which starts one of three async API calls. removeItemWithAnimation collapses a row, and
 * removeFriend drops it from items and reports it to the FriendActionCallback. Changes to items
 * lock on items, which holders and listeners share, and closes and refreshes are spaced with 300
 * ms posts on handler.
 */
package com.alvoria.meike.friends;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvoria.engine.BaseListAdapter;
import com.alvoria.engine.EngineResult;
import com.alvoria.log.Logger;
import com.alvoria.log.UiUtil;
import com.alvoria.meike.AppContext;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.friends.api.AdjustFriend;
import com.alvoria.meike.friends.api.DeleteFriend;
import com.alvoria.meike.friends.api.RemoveInvite;
import com.alvoria.meike.util.ViewUtils;
import com.alvoria.meike.views.animation.AnimationProgressListener;
import com.alvoria.meike.views.animation.SizeAnimator;
import com.alvoria.meike.views.animation.SizeDimension;
import com.alvoria.user.Friend;
import com.alvoria.user.RelationType;
import com.alvoria.user.UserManager;

import java.util.ArrayList;

public class FriendListAdapter2 extends BaseListAdapter implements AnimationProgressListener {
	/**
	 * Friends whose question was confirmed. Both lists are created or cleared in
	 * setItemsAndNotify, so they are null until its first call.
	 */
	ArrayList requestedFriends, invitedFriends;
	// 它自己的list里已经有这些东西了
	
	private FriendActionCallback callback;
	boolean onlyOnline = UserManager.getCurrentUser().isOnlyOnline();;
	boolean editMode = false;
	private ListView listView;
	private int bottomCheckHeight;
	private boolean restoreScroll;
	private int savedPosition;
	private int savedTop;
	/**
	 * Set in onStart and cleared in getCenterPosition; the row click listeners ignore taps while
	 * it is true.
	 */
	boolean scrolling;
	/**
	 * True while the list is not idle; a locked list removes rows without animation.
	 */
	private boolean scrollLocked = false;
	
	/**
	 * Created on the thread that builds the adapter, so the delayed tasks run on that thread's
	 * looper.
	 */
	final Handler handler = new Handler();
	/**
	 * -1 means no question is open; otherwise it holds the adapter position of the row showing
	 * one.
	 */
	int pendingPosition = -1;
	private Friend pendingFriend = null;
	int selectedIndex = -1;
	
	public FriendListAdapter2(ListView view, AppContext app, Context context, FriendActionCallback callback) {
		super(app, context);
		init(view, context, callback);
	}
	
	/**
	 * Linear scan under the items lock that returns the first row whose uid matches, or -1.
	 * Example: uids [4, 9, 9] with uid 9 gives 1.
	 */
	private int findPositionById(long uid){
		int count;
		synchronized (items){
			count = items.size();
			for (int i = 0; i < count; i++){
				Friend friend = (Friend)items.get(i);
				if (friend.getUid() == uid){
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Requested friends match by uid and invited ones by invite id. Does not lock, and needs
	 * setItemsAndNotify to have run once so both lists exist.
	 */
	boolean containsFriend(Friend friend) {
		for(Object o: requestedFriends){
			if (((Friend)o).getUid() == friend.getUid()){
				return true;
			}
		}
		for(Object o: invitedFriends){
			if (((Friend)o).getInviteId() == friend.getInviteId()){
				return true;
			}
		}
		return false;
	}
	
	View getChildViewAt(int position){
		View childView = null;
		if (position >= 0){
			// Adds the header count because ListView children include visible headers. Example:
			// position 12, first visible 10 and one header give child 3.
			int childIndex = position - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();
			Logger.d("hf", "childIndex:" + childIndex + " " + listView.getFirstVisiblePosition() + " " + listView.getHeaderViewsCount());
			// getChildAt returns null for an index past the visible children, so an off-screen row
			// also yields null.
			if (childIndex >= 0) {
				childView = listView.getChildAt(childIndex);
			}
		}
		return childView;
	}
	
	@Override
	public void getCenterPosition() {
		scrolling = false;
	}
	
	public void handleTouchUp(float x, float y) {
		// Coordinates (-1, -1) close the open question in every case; any other touch closes it
		// only when it lands outside that row. If the row is off screen, nothing changes and
		// pendingPosition stays set.
		if (pendingPosition >= 0){
			View conView = getChildViewAt(pendingPosition);
			if (conView != null 
					&& (x < 0 && y < 0 || !ViewUtils.isPointInView(conView, x, y))){
				FriendItemHolder holder = (FriendItemHolder) conView.getTag();
				holder.hideQuestion();
				pendingPosition = -1;
			}
		}
	}
	
	@Override
	public void onUpdate(int progress) {
		if (restoreScroll){
			// Keeps the saved row at its saved offset on every animation frame while restoreScroll
			// is set.
			listView.setSelectionFromTop(savedPosition, savedTop);
		}
	}

	@Override
	public void onStart(int direction, int decay) {
		scrolling = true;
		// Saves the row just after the open question. restoreScroll is set when that row's top
		// lies below screenHeight minus bottomCheckHeight. Example: screen 1920, check 200, top
		// 1800 > 1720, so the row is pinned.
		savedPosition = pendingPosition + 1;
		View holderView = listView.getChildAt(savedPosition - listView.getFirstVisiblePosition());
		savedTop = holderView == null ? 0 : holderView.getTop();
		restoreScroll = savedTop > KXApplication.getInstance().screenHeight - bottomCheckHeight;
	}

	public void sendRequest(int position, Friend friend, int questionIndex){
		Logger.d("hf", "sendRequest: requestCode:" + questionIndex + "," + friend.getUid());
		// Index 0 moves the friend to the other face; index 1 removes an invite or deletes the
		// friend, depending on status.
		if (questionIndex == 0){
			AdjustFriend adjust = new AdjustFriend();
			// The target is the face id of the user's move face, the same value FriendListPage
			// stores as uid.
			int other = UserManager.getCurrentUser().getFaceId(UserManager.getCurrentUser().getMoveFaceId());
			adjust.buildParams(friend.getUid(), other);
			adjust.requestAsyncSimple(context, new InviteRequestCallback(this, friend, questionIndex));
		} else if (questionIndex == 1){
			if (friend.getStatus() == RelationType.myinvites){
				RemoveInvite invite = new RemoveInvite();
				invite.buildParams(friend.getInviteId());
				invite.requestAsyncSimple(context, new DeleteRequestCallback(this, friend, questionIndex));
			} else {
				DeleteFriend delete = new DeleteFriend();
				delete.buildParams(friend.getUid());
				delete.requestAsyncSimple(context, new MoveRequestCallback(this, friend, questionIndex));
			}
		}
	}
	
	public void init(ListView view, Context context, FriendActionCallback callback) {
		this.listView = view;
		this.callback = callback;
		bottomCheckHeight = context.getResources().getDimensionPixelSize(R.dimen.friends_listview_bottom_check);
		// Touches on the list are sent to a TouchPositionListener bound to this adapter.
		listView.setOnTouchListener(new TouchPositionListener(this));
	}
	
	public void showToast(EngineResult result) {
		UiUtil.showCustomToast(context, R.layout.layout_friends_toast, result.getMessage());
	}
	
	protected void removeItemWithAnimation(final Friend friend, final int questionIndex) {
		// position is -1 when the friend is no longer in items; getChildViewAt then returns null,
		// and removeFriend runs at once.
		final int position = findPositionById(friend.getUid());
		Logger.d("hf", "removeChildWhenSucceed:" + friend.getUid() + " position:" + position);
		View childView = getChildViewAt(position);
		// There is no animation while scrolling is locked or while the row is off screen.
		if (scrollLocked || childView == null){
			removeFriend(position, friend, questionIndex);
		} else {
			// Collapses the row's height over 300 ms, with a DelayedMoveTask holding position,
			// friend and question index as the listener.
			SizeAnimator animation = new SizeAnimator(childView, SizeDimension.height, true);
			animation.setDuration(300);
			animation.setListener(new DelayedMoveTask(this, position, friend, questionIndex));
			animation.animateVisibilityNow(false);		
		}
	}
	
	@Override
	public void setItemsAndNotify(ArrayList itemsRemote, boolean updateTime) {
		// Resets both pending lists after new items arrive, so marks from the old list do not
		// carry over.
		super.setItemsAndNotify(itemsRemote, updateTime);
		if (requestedFriends != null){
			requestedFriends.clear();
		} else {
			requestedFriends = new ArrayList();
		}
		if (invitedFriends != null){
			invitedFriends.clear();
		} else {
			invitedFriends = new ArrayList();
		}
	}
	
	public void setScrollLocked(boolean locked){
		scrollLocked = locked;
		if (locked) {
			// Locking closes any open question, because (-1, -1) makes handleTouchUp hide it.
			handleTouchUp(-1, -1);
		}
	}
	
	protected void removeFriend(int index, final Friend friend, int questionIndex) {
		synchronized (items){
			// Removes by object, not by index; index is used only to shift pendingPosition.
			// Example: question open at 5 and row 2 removed, so the question row becomes 4.
			items.remove(friend);
			if (index < pendingPosition) {
				pendingPosition--;
			}
			// Calls the base refresh directly, skipping this class's override, which would close
			// the open question.
			super.notifyDataSetChanged();
		}
		if (questionIndex == 0) {
			callback.onRequested(friend);
		} else {
			callback.onInvited(friend);
		}
	}

	public void setOnlyOnline(boolean onlyOnline) {
		if (this.onlyOnline != onlyOnline) {
			this.onlyOnline = onlyOnline;
			// Only edit mode refreshes on this change; otherwise the new value shows at the next
			// refresh.
			if (editMode) {
				notifyDataSetChanged();
			}
		}
	}
	
	public boolean setEditMode(boolean editMode){
		// Returns true only when the mode changed and a refresh ran, so callers can refresh
		// themselves when it returns false.
		boolean needRefresh = false;
		if (this.editMode != editMode) {
			needRefresh = true;
			this.editMode = editMode;
			notifyDataSetChanged();
		}
		return needRefresh;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Friend friend = (Friend)getItem(position);
		FriendItemHolder holder;
		View itemView;
		if (convertView == null){
			LayoutInflater inflater = 
					(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated only for new rows; the holder is kept in the tag so recycled rows skip view
			// lookups.
			itemView = inflater.inflate(R.layout.item_friend_home, null);
			holder = new FriendItemHolder(this, itemView);
			itemView.setTag(holder);
		} else {
			itemView = convertView;
			holder = (FriendItemHolder) itemView.getTag();
		}

		// A recycled view keeps its last visibility, so it is reset before binding.
		itemView.setVisibility(View.VISIBLE);
		holder.bind(position, friend);
		
		return itemView;
	}

	// Closes an open question first and refreshes the list once it is hidden.
	@Override
	public void notifyDataSetChanged() {
		Logger.d("home", "super notifyDataSetChanged:" + pendingPosition);
		if (pendingPosition >= 0){
			View conView = getChildViewAt(pendingPosition);
			if (conView != null){
				FriendItemHolder holder = (FriendItemHolder) conView.getTag();
				holder.hideQuestion();
				pendingPosition = -1;
				// The refresh waits 300 ms so the hide animation can finish before rows are
				// rebound; with the row off screen the refresh happens at once.
				handler.postDelayed(new NotifyDataSetChangedTask(this), 300);
			} else {
				pendingPosition = -1;
				super.notifyDataSetChanged();
			}
		} else {
			super.notifyDataSetChanged();
		}
	}

	// Refreshes the list without closing an open question first.
	void notifyDataSetChangedNow() {
		super.notifyDataSetChanged();
	}
}
