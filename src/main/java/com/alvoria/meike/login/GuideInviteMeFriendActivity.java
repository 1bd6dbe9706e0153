/*
 * Shows a dialog-style list of users who invited the current user, with its height set from the
 * invitenum intent extra, and starts an InviteMeRequest whose FriendListCallback receives this
 * activity. The list's adapter is bound to the friends list. Item clicks and the add button are
 * handled by listener objects that also get this activity. Closing the screen plays fade
 * transitions.
 */
package com.alvoria.meike.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.api.request.InviteMeRequest;
import com.alvoria.meike.api.request.InvitedUser;

import java.util.ArrayList;

public class GuideInviteMeFriendActivity extends KXDownloadPicActivity {	
	
	private ListView friendListView;
	GuideInviteFriendAdapter adapter;
	private Button addButton;
	private TextView titleView;
	private int listHeight = 0;
	/**
	 * Static, so the item height read in onCreate is shared by every instance of this activity.
	 */
	private static int itemHeight = 0;
	private int inviteNum = 0;
	
	ArrayList<InvitedUser> friends = new ArrayList<InvitedUser>();
	
	@Override
	public void finish() {
		super.finish();
		// The transition has to be set right after super.finish() so that it applies to this
		// closing.
		this.overridePendingTransition(R.anim.guide_friend_fade_in, R.anim.guide_friend_fade_out);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.guide_invite_me_friend_dialog);
		itemHeight = this.getResources().getDimensionPixelSize(R.dimen.guide_invite_me_friend_item_height);
		inviteNum = getIntent().getIntExtra("invitenum", 0);

		LinearLayout.LayoutParams params = null;
		
		// Fewer than five invites size the list to fit them exactly, so 3 invites at a 60 px item
		// height give 180 px and 0 invites give an empty list. Five or more use a fixed height
		// that scrolls, with a 24 px bottom margin instead of 20 px.
		if(inviteNum < 5){    //5个以下用数据高度
			listHeight = itemHeight * inviteNum;
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight);
			params.setMargins(0, 3, 0, 20);
		}else{     //5个以上用指定高度
			listHeight = this.getResources().getDimensionPixelSize(R.dimen.guide_invite_me_friend_listview_height);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight);
			params.setMargins(0, 3, 0, 24);
		}
		
		titleView = (TextView)this.findViewById(R.id.title_bar_title_textview);
		titleView.setVisibility(View.VISIBLE);
		titleView.setBackgroundResource(R.drawable.word_globalbar_meike);
		this.findViewById(R.id.title_bar_right_button_back).setVisibility(View.GONE);
		this.findViewById(R.id.add_friend_bg).setVisibility(View.GONE);
		this.findViewById(R.id.title_bar_left_button).setVisibility(View.GONE);;
		this.findViewById(R.id.line_left).setVisibility(View.GONE);
		this.findViewById(R.id.title_bar_right_button).setVisibility(View.GONE);
		
		friendListView = (ListView)findViewById(R.id.invite_me_friend_listview);
		
		friendListView.setLayoutParams(params);
		
		adapter = new GuideInviteFriendAdapter(this, this, R.layout.guide_invite_me_friend_item, friends);
		friendListView.setAdapter(adapter);
		
		friendListView.setOnItemClickListener(new FriendItemClickListener(this));
		
		addButton = (Button)findViewById(R.id.guide_add_btn);
		addButton.setOnClickListener(new InviteFriendsClickListener(this));
		
		InviteMeRequest request = new InviteMeRequest(this);
		
		request.requestAsyncSimple(this, new FriendListCallback(this));
	}

}
