/*
 * Lets the user pick friends to tag as being with them while writing a post. onBeforeCreate reads
 * any preselected RowFriend list from the "seleted_friend" extra. loadFriends shows progress and
 * starts LoadFriendsTask. refreshSections builds list sections from friendList, recentFriends and
 * contactFriends, all sharing selectedFriends and selectListener, and fills the avatar strip.
 * toggleAvatar adds or removes one friend's avatar view, matched by its view tag. The paging hooks
 * of the base class are stubbed: createLoader and getPageData return null and loadIfNeeded does
 * nothing.
 */
package com.alvoria.meike.news.sendugc;

import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.common.ItemCallback;
import com.alvoria.meike.news.sendugc.common.SectionAdapter;
import com.alvoria.meike.news.sendugc.compose.FriendsAdapter;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.news.sendugc.compose.RowFriend;
import com.alvoria.user.UserManager;

import java.util.ArrayList;

/**
 *  写新鲜事，选择和谁在一起
 *
 */
public class ActivitySelectWithFriends extends KxTabActivity implements AdapterView.OnItemClickListener {
	// 获取后台缓存好的联系人
	ArrayList recentFriends = new ArrayList();
	// 获取本地通讯录的联系人
	ArrayList contactFriends;
	// 已经选取的联系人
	final ArrayList selectedFriends = new ArrayList();
	// 联系人朋友数据合并集
	final ArrayList friendList = new ArrayList();
	/**
	 * Holds the current user's id, read in onBeforeCreate before the layout exists.
	 */
	int userId2;
	HorizontalScrollView avatarScrollView;
	LinearLayout avatarContainer = null;
	private ListView listView;
	SectionAdapter sectionAdapter;
	private Button completeButton;

	/**
	 * One callback instance serves every section adapter built in refreshSections.
	 */
	ItemCallback selectListener = new FriendSelectCallback(this);

	private View selectedLayout;
	
	/**
	 * Holds pixel sizes set in onCreate from dimension resources; toggleAvatar uses them for each
	 * avatar's size and right margin.
	 */
	private int avatarSize;
	
	int avatarSpace;
	
	/**
	 * 使用加载器，将朋友、关注以及最近通信人加载进来
	 */
	private void loadFriends() {
		// Progress is shown before the task starts.
		showProgress();
		new LoadFriendsTask(this).execute();
	}

	
	
	// 当前tab 页
	@Override
	public void onTabSelected(int tab) {

	}

	@Override
	protected EngineBase createLoader(int tab, int page, int pageSize) {
		
		// There is no engine loader; friend data comes from LoadFriendsTask instead.
		return null;
	}

	@Override
	protected void onTabLoaded(int tabIndex, EngineResult result) {
		
	}

	@Override
	protected void onBeforeCreate() {

		userId2 = UserManager.getCurrentUser().getUserId();
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			ArrayList items = bundle.getParcelableArrayList("seleted_friend");
			if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					// Each element is cast to RowFriend, so an element of another type throws
					// ClassCastException.
					selectedFriends.add((RowFriend)items.get(i));
				}
			}
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_select_with_friends;
	}

	@Override
	protected ItemListHolder getPageData(int tab) {
		return null;
	}

	@Override
	public boolean isLoading() {
		return false;
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setLeftButtonText(R.string.back);
		titleBar.setTitleRes(R.string.page_title_with_friends);
	}

	



	@Override
	protected void loadIfNeeded() {
	}

	@Override
	protected void onRefresh() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs(1);
		setupTitleBar();

		avatarSize = this.getResources().getDimensionPixelSize(R.dimen.dp37);
		avatarSpace = this.getResources().getDimensionPixelSize(R.dimen.logo_space);
		sectionAdapter = new SectionAdapter(this, footerAdapter);

		listView = (ListView) findViewById(R.id.lv_result);
		
		listView.addFooterView(footerAdapter.getView());
		
		listView.setAdapter(sectionAdapter);
		sectionAdapter.notifyDataSetChanged();

		completeButton = (Button) findViewById(R.id.with_friends_complete_btn);
		completeButton.setOnClickListener(new FriendConfirmClick(this));
		selectedLayout = findViewById(R.id.selected_friends_lyt);
		avatarScrollView = (HorizontalScrollView) findViewById(R.id.hv_selectd_avatars);
		avatarContainer =  (LinearLayout) findViewById(R.id.address_selectd_avatar_ll);

		// The parent of the avatar row is made visible here, while the selected-friends layout
		// stays hidden until refreshSections shows it.
		View scrollContainer = (View) avatarContainer.getParent();

		scrollContainer.setVisibility(View.VISIBLE);
		
		loadFriends();

		listView.setOnItemClickListener(this);

		selectedLayout.setVisibility(View.GONE);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Only RowFriend rows react; other items, such as the footer's null, are ignored.
		Object item = listView.getItemAtPosition(position);
		if (item instanceof RowFriend) {
			RowFriend friend = (RowFriend) item;
			if (selectedFriends.contains(friend)) {
				selectListener.onPicked(friend);
			} else {
				selectListener.onRemoved(friend);
			}
		}
	}
	
	/**
	 * Requires contactFriends to be set, because isEmpty is called on it. A second call would
	 * append a second copy of each section and toggle every selected avatar back off.
	 */
	final void refreshSections() {

		// 为已选中的朋友添加头像
		for (RowFriend item : (ArrayList<RowFriend>) selectedFriends) {
			toggleAvatar(item);
		}

		FriendsAdapter allSection = new FriendsAdapter(this, friendList, selectListener, selectedFriends, false);
		sectionAdapter.addSection(null, allSection);

		// The true flag goes to whichever section comes last: recent friends when there are no
		// contacts, otherwise contacts.
		boolean hasNoContacts = contactFriends.isEmpty();
		
		FriendsAdapter recentSection = new FriendsAdapter(this, recentFriends, selectListener, selectedFriends, hasNoContacts);
		sectionAdapter.addSection(getString(R.string.section_frd_friends), recentSection);

		if (!hasNoContacts) {
			FriendsAdapter sairSection = new FriendsAdapter(this, contactFriends, selectListener, selectedFriends, true);
			sectionAdapter.addSection(getString(R.string.section_contact_friends), sairSection);
		}
		
		sectionAdapter.notifyDataSetChanged();
		
		selectedLayout.setVisibility(View.VISIBLE);
	}

	
	
	void toggleAvatar(final RowFriend item) {
		// Views are matched to the friend by equals on their tag, so a second call for the same
		// friend removes the avatar the first call added.
		final int COUNT = avatarContainer.getChildCount();

		boolean found = false;
		int i = 0;
		for (; i < COUNT; ++i) {
			View v = avatarContainer.getChildAt(i);
			if (item.equals(v.getTag())) {
				found = true;
				break;
			}
		}

		if (found) {
			avatarContainer.removeViewAt(i);
			return;
		}

		View view = getLayoutInflater().inflate( R.layout.item_avatar, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
		view.setLayoutParams(params);
		// 添加tag作为验证标记
		view.setTag(item);
		params.setMargins(0, 0, avatarSpace, 0);
		view.setOnClickListener(new FriendClickListener(this, item));

		ImageView avatar = (ImageView) view.findViewById(R.id.news_avatar_imageview);
		displayUserAvatar(avatar, item.address, item.user, ImageSize2.LOGO_60);

		// 刷新动画
		avatarContainer.measure(0, 0);
		// The container is measured unconstrained, and the animation path is taken only while the
		// strip still has room for one more avatar.
		boolean scroll = avatarScrollView.getMeasuredWidth() > (avatarContainer.getMeasuredWidth() + avatarSize);

		// After the loop, i equals the child count, so the new avatar goes just before the last
		// existing one; with no children the index is -1, which appends it.
		avatarContainer.addView(view, i - 1);

		if (scroll) {
			// Index i now holds the view that follows the inserted one, or the new view itself
			// when the strip was empty. That view slides in from one avatar width plus spacing
			// over 300 ms.
			View v = avatarContainer.getChildAt(i);
			TranslateAnimation translate = new TranslateAnimation(-(avatarSize + avatarSpace), 0, 0, 0);
			translate.setDuration(300);
			v.startAnimation(translate);
		} else {
			// Without room, scrolling is left to ScrollOnLayoutListener, which runs after the next
			// layout pass.
			avatarScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollOnLayoutListener(this));
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTabScrollStart(int tab) {
		
	}
}
