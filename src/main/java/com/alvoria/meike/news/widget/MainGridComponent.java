/*
 * Drives the main grid screen: bindViews finds the views, builds the six grid items and attaches
 * the adapter, and refreshUser later reloads the signed-in user's face type, name and unread
 * message count. Grid cells read isFakeNameUser, unreadCount and the two faded icons from here,
 * and taps come back through onItemClick to the NewsCallback. refreshUser uses the avatar and
 * overlay views without null checks, so bindViews must run first.
 */
package com.alvoria.meike.news.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.ImageLoader;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.chatting.engine.ChatDataManager;
import com.alvoria.user.FaceType;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

import java.util.ArrayList;

public class MainGridComponent extends BaseHolder {
	
	/**
	 * Faded copies of the find-friend and settings icons, built in initItems and shared by all
	 * instances because they are static.
	 */
	static Drawable profileFakeIcon;
	static Drawable settingFakeIcon;
	
	private FaceType faceType;
	private GridView gridView;
	private ImageView avatarView;
	private ImageView overlayView;
	private TextView nameView;
	private MainGridAdapter adapter;
	private NewsCallback callback;
	
	/**
	 * Static, so every instance shares one list; initItems clears it before refilling, so the
	 * items point at the component bound last.
	 */
	static final ArrayList items = new ArrayList();
	int unreadCount = 0;
	
	public MainGridComponent(ImageLoader loader, Context context, View view) {
		super(loader, context, view);
	}
	
	final boolean isFakeNameUser() {
		return faceType == FaceType.FAKE_NAME_A;
	}
	
	private void initItems() {
		items.clear();
		items.add(new GridItem(this, GridItemType.HOME, R.drawable.icon_desktop_act_home,
				R.string.main_grid_home));
		items.add(new GridItem(this, GridItemType.PROFILE, R.drawable.icon_desktop_act_profile,
				R.string.main_grid_profile));
		items.add(new GridItem(this, GridItemType.MESSAGE, R.drawable.icon_desktop_act_msg,
				R.string.main_grid_message));
		items.add(new GridItem(this, GridItemType.FINDFRIEND, R.drawable.icon_desktop_act_addfriend,
				R.string.main_grid_findfriend));
		items.add(new GridItem(this, GridItemType.SETTING, R.drawable.icon_desktop_act_setting,
				R.string.main_grid_setting));
		items.add(new GridItem(this, GridItemType.ADVICE, R.drawable.icon_desktop_act_advice,
				R.string.main_grid_advice));
		
		// mutate gives these drawables their own state, so the alpha of 0x7d (125 of 255, about
		// half opaque) does not fade other uses of the same icons.
		profileFakeIcon = context.getResources().getDrawable(R.drawable.icon_desktop_act_addfriend).mutate();
		profileFakeIcon.setAlpha(0x7d);
		settingFakeIcon = context.getResources().getDrawable(R.drawable.icon_desktop_act_setting).mutate();
		settingFakeIcon.setAlpha(0x7d);
	}

	public void refreshUser() {
		User user = UserManager.getCurrentUser();
		if (user == null) {
			return;
		}
		// faceChanged records whether the face type moved, since cell labels and enabled states
		// depend on it.
		final FaceType newfaceType = user.getFaceType();
		boolean faceChanged = faceType != newfaceType;
		faceType = newfaceType;
		
		// Only the fake-name face shows the circular avatar and its overlay.
		if (isFakeNameUser()) {
			app.displayActorLogo(avatarView, user.getCurrentFaceInfo(), ImageSize2.LOGO_60);
			
			avatarView.setVisibility(View.VISIBLE);
			overlayView.setVisibility(View.VISIBLE);
		} else {
			avatarView.setVisibility(View.GONE);
			overlayView.setVisibility(View.GONE);
		}
		
		setName(user.getCurrentFaceInfo().getName());
		
		final int newUnread = ChatDataManager.getInstance().getUnreadCount(UserManager.getCurrentUser().getCurrentFaceId());
		// The adapter is told to refresh only when the face type or unread count changed, e.g.
		// unread going from 0 to 3 lets the cells rebind with the count.
		boolean changed = faceChanged || unreadCount != newUnread;
		unreadCount = newUnread;
		if (changed && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void bindViews(Context context, View view) {
		if (view != null) {
			gridView = (GridView)view.findViewById(R.id.main_grid_gridview);
			avatarView = (ImageView)view.findViewById(R.id.main_grid_circle_avatar);
			overlayView = (ImageView)view.findViewById(R.id.main_grid_circle_overlay);
			nameView = (TextView)view.findViewById(R.id.main_grid_name_textview);
			
			initItems();
			
			adapter = new MainGridAdapter(this);
			gridView.setAdapter(adapter);
		}
	}

	public void setCallback(NewsCallback _callback) {
		this.callback = _callback;
	}

	void onItemClick(GridItemType gridItemType) {
		if (callback != null) {
			callback.onResult(gridItemType);
		}
	}

	public void setName(String name) {
		if (nameView != null) {
			ChatTextSpans.setSmileyText(nameView, name);
		}
	}
}
