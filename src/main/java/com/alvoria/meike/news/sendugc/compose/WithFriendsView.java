/*
 * Builds the "with whom" row of the compose screen: a clickable layout handled by
 * SelectFriendsClickListener, start and end texts, and a strip of small avatars.
 * setSelectedFriends, also reached through setFromIntent, rebuilds the selectedFriends list and
 * the avatar strip together. It then shows the texts and sizes the strip, or hides them when
 * nothing is selected. Each avatar view carries its RowFriend as its tag, which toggleFriend uses
 * to find it again. getFriendNames turns the same list into a name phrase.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.log.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 发布动态中 “和谁在一起” 的view
 */
public class WithFriendsView {
	
	KXDownloadPicActivity activity;
	LayoutInflater inflater;
	
	private View rootView;
	/**被选的好友*/
	ArrayList selectedFriends = new ArrayList();
	/**在...*/
	public View friendsLayout;
	/**“与...在一起”*/
	public TextView startText;
	/**选择的好友头像的view*/
	public View selectedScroll;
	/**“与...在一起”*/
	public TextView endText;
	
	/**头像container*/
	private LinearLayout avatarContainer = null;
	
	/**头像宽度*/
	int avatarWidth;
	/**头像间隔*/
	int avatarGap;
	/**小头像的logo边长*/
	int logoSquare;
	/**和好友头像间的距离*/
	int logoSpace;
	int paddingLeft;
	int marginTop;
	
	public WithFriendsView(KXDownloadPicActivity act,int index){
		activity = act;
		inflater = activity.getLayoutInflater();
		//初始化rootView
		rootView = inflater.inflate(R.layout.compose_with_friends, null);
		
		//打开“和谁一起的好友选择”页面
		friendsLayout = rootView.findViewById(R.id.with_friends_lyt);
		
		startText = (TextView)rootView.findViewById(R.id.with_friends_start_tv);
		selectedScroll = rootView.findViewById(R.id.hsv_selected_friends);
		avatarContainer = (LinearLayout)rootView.findViewById(R.id.ll_selectd_with_friends_avatar);
		((View)avatarContainer.getParent()).setVisibility(View.VISIBLE);
		endText = (TextView)rootView.findViewById(R.id.with_friends_end_tv);
		
		avatarWidth = act.getResources().getDimensionPixelSize(R.dimen.with_fiend_avatar_width);
		avatarGap = act.getResources().getDimensionPixelSize(R.dimen.with_fiend_avatar_gap);
		logoSquare = act.getResources().getDimensionPixelSize(R.dimen.page_send_ugc_main_with_friend_logo_square);
		logoSpace = act.getResources().getDimensionPixelSize(R.dimen.with_friend_logo_space);
		//设置ui相关元素间的间距
		paddingLeft = act.getResources().getDimensionPixelSize(R.dimen.page_send_ugc_padding_left_4_friend);
		marginTop = act.getResources().getDimensionPixelSize(R.dimen.page_send_ugc_maigin_top_4_friend);
		// applyMargins needs friendsLayout and the dimensions read above; hideFriends then sets
		// the empty starting state.
		applyMargins(index);
		hideFriends();
		
		friendsLayout.setOnClickListener(new SelectFriendsClickListener(this,act));
	}
	
	@SuppressWarnings("deprecation")
	private void applyMargins(int index){
		//设置ui相关元素间的间距
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)friendsLayout.getLayoutParams();
		// Index 0 gets no top margin and later rows get marginTop; the left margin is paddingLeft
		// in both cases.
		if (index == 0){
			mlp.setMargins(paddingLeft, 0, mlp.rightMargin, mlp.bottomMargin);;
		}else{
			mlp.setMargins(paddingLeft, marginTop, mlp.rightMargin, mlp.bottomMargin);;
		}
	}
	
	public View getRootView(){
		return rootView;
	}

	/**
	 * 从activity的intent中设置獲取到的好友列表
	 * @param data
	 */
	@SuppressWarnings("rawtypes")
	public void setFromIntent(Intent data) {
		// Missing extras or a missing list leave the current selection as it is; only a list that
		// is present replaces it.
		Bundle bundle = data.getExtras();
		if(bundle != null){
			ArrayList seletcedFriends = bundle.getParcelableArrayList("seleted_friend");
			if(seletcedFriends != null){
				setSelectedFriends(seletcedFriends);
			}
		}
	}
	
	/**
	 * 切换 “一起” 的单个头像<p>
	 * 如果列表中有指定头像，则移除<br>
	 * 如果列表找不到那么添加
	 * @param friend
	 */
	void toggleFriend(RowFriend friend){
		// Compares with RowFriend.equals against each avatar's tag; the first match is removed and
		// nothing is added.
		int count = avatarContainer.getChildCount();
		for (int i = 0; i < count; i ++){
			View child = avatarContainer.getChildAt(i);
			if(friend.equals(child.getTag())){
				avatarContainer.removeViewAt(i);
				return;
			}
		}
		
		//选择头像
		View rootView = inflater.inflate(R.layout.item_with_friend_small, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(logoSquare,logoSquare);
		rootView.setLayoutParams(lp);
		rootView.setTag(friend);
		lp.setMargins(0, 0, logoSpace, 0);
		//添加头像
		ImageView avatarImage = (ImageView)rootView.findViewById(R.id.news_avatar_imageview);
		activity.displayUserAvatar(avatarImage, friend.address,friend.user,ImageSize2.LOGO_60);
		// Inserted at count - 1, before the last existing child. With an empty container the index
		// is -1, which LinearLayout.addView treats as appending.
		avatarContainer.addView(rootView,count - 1);
	}
	
	/**
	 * 设置头像列表
	 * @param friends
	 */
	@SuppressWarnings("rawtypes")
	public void setSelectedFriends(ArrayList friends) {
		// Both are cleared first, so each friend is added fresh. A repeated friend goes into the
		// list twice, but its second toggle removes the avatar again.
		selectedFriends.clear();
		avatarContainer.removeAllViews();
		if (friends != null && friends.size() > 0) {
			//循环结果
			Iterator iterator = friends.iterator();
			while(iterator.hasNext()){
				Object obj = iterator.next();
				if(obj instanceof RowFriend){
					selectedFriends.add((RowFriend) obj);
					//添加头像
					toggleFriend((RowFriend)obj);
				}
			}
		}
		
		int count = selectedFriends.size();
		
		//头像最多显示五个
		if(count <= 0){
			hideFriends();
		}else{
			// At most five avatars set the strip width; for example, 7 friends count as 5, giving
			// 5 * avatarWidth + 5 * avatarGap.
			int displayCount = count > 5 ? 5 : count;
			//显示好友头像
			startText.setVisibility(View.VISIBLE);
			avatarContainer.setVisibility(View.VISIBLE);
			selectedScroll.setVisibility(View.VISIBLE);
			endText.setVisibility(View.VISIBLE);
			//设置头像相关样式
			startText.setText(R.string.with);
			endText.setText(R.string.together);

			ViewGroup.LayoutParams lp = selectedScroll.getLayoutParams();
			lp.width = avatarWidth * displayCount + avatarGap * displayCount;
			selectedScroll.setLayoutParams(lp);
		}
	}

	/**
	 * 隐藏好友选择
	 */
	public void hideFriends() {
		// The end text stays visible but emptied, while the start text and avatar strip are gone.
		startText.setVisibility(View.GONE);
		selectedScroll.setVisibility(View.GONE);
		endText.setVisibility(View.VISIBLE);
		endText.setText("");
	}
	
	public ArrayList getSelectedFriends(){
		// Returns the field itself, so a caller's changes alter this view's selection.
		return selectedFriends;
	}

	/**
	 * 获取选择的好友的昵称描述
	 * @return
	 */
	public String getFriendNames() {
		// An empty selection gives an empty string. Otherwise the phrase starts with 与, and the
		// names are joined through DateUtil.joinList with the 、 separator and a
		// FriendNameFormatter.
		if (selectedFriends.isEmpty()){
			return "";
		}

		StringBuilder builder = new StringBuilder(10);
		builder.append("与");
		DateUtil.joinList(builder, "、", selectedFriends, new FriendNameFormatter(this));
		return builder.append("").toString();
	}
}
