package com.alvoria.meike.news.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.log.Logger;
import com.alvoria.meike.ImageLoader;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.chatting.engine.UnreadSummary;
import com.alvoria.meike.message.engine.ItemUserPolling;
import com.alvoria.user.Gender;

import java.util.ArrayList;
import java.util.HashMap;

public class NewMessageNoticeView extends BaseHolder {

	final ArrayList items;
	private final HashMap indexMap;
	int selectedIndex;
	private TextView countView;
	View detailLayout;
	private View mainLayout;
	View backLayout;
	View rightOneView;
	private View rightTwoView;
	private TranslateAnimation showAnim;
	private TranslateAnimation hideAnim;
	private TranslateAnimation showDetailAnim;
	private TranslateAnimation hideDetailAnim;
	private AlphaAnimation fadeOutAnim;
	private ImageView mainAvatar;
	private TextView mainText;
	private ImageView backAvatar;
	private TextView backText;
	private ImageView rightOneAvatar;
	private ImageView rightTwoAvatar;
	private MenuAnimationListener hideListener;
	Activity activity;
	int currentId;

	public NewMessageNoticeView(ImageLoader loader, KXDownloadPicActivity activity,
			Context context, View view) {
		super(loader, context, view);
		this.items = new ArrayList();
		this.indexMap = new HashMap();
		this.selectedIndex = -1;
		this.activity = activity;
	}

	private int findIndex(int id) {
		Integer index = (Integer) this.indexMap.get(id);
		if (index == null) {
			return -1;
		} else {
			return index.intValue();
		}
	}

	private ImageView findRightAvatar(View avatarLayout) {
		ImageView view = null;
		if (avatarLayout.getId() == R.id.notice_newmsg_avatar_right_one) {
			if (this.rightOneAvatar == null) {
				this.rightOneAvatar = ((ImageView) avatarLayout
						.findViewById(R.id.news_avatar_imageview));
			}
			view = this.rightOneAvatar;
		} else if (avatarLayout.getId() == R.id.notice_newmsg_avatar_right_two) {
			if (this.rightTwoAvatar == null) {
				this.rightTwoAvatar = ((ImageView) avatarLayout
						.findViewById(R.id.news_avatar_imageview));
			}
			view = this.rightTwoAvatar;
		}
		return view;
	}

	private void clearAnimations() {
		this.detailLayout.clearAnimation();
		this.rightOneView.clearAnimation();
		this.rightTwoView.clearAnimation();
		this.backLayout.clearAnimation();
		this.mainLayout.clearAnimation();
	}

	void putIndex(int id, int index) {
		this.selectedIndex = index;
		this.indexMap.put(id, index);
	}

	private void setItems(int currentId, ArrayList pollingItems) {
		this.currentId = currentId;
		this.items.clear();
		if (pollingItems != null) {
			this.items.addAll(pollingItems);
			Logger.debug("notice", "items:" + pollingItems.size());
		} else {
			Logger.debug("notice", "items == null");
		}
	}

	void bindMainItem(ItemUserPolling item) {
		app.displayUserAvatar(this.mainAvatar,
                item.logo, Gender.MALE, ImageSize2.LOGO_50);
		ChatTextSpans.setSmileyText(this.mainText, item.msg);
		this.mainLayout.setVisibility(View.VISIBLE);
	}

	private void hideDetail() {
		if (!this.isVisible()) {
			this.detailLayout.setVisibility(View.INVISIBLE);
			return;
		}
		if (this.detailLayout.getVisibility() == View.VISIBLE) {
			this.detailLayout.startAnimation(this.hideDetailAnim);
			this.detailLayout.setVisibility(View.INVISIBLE);
		}
	}

	void showBackLayout(View view) {
		this.backLayout.setVisibility(View.VISIBLE);
		TranslateAnimation anim = new TranslateAnimation(
				(float) (view.getLeft() - this.mainLayout.getLeft()), 0.0f,
				0.0f, 0.0f);
		anim.setDuration(800);
		this.backLayout.startAnimation(anim);
		if (this.hideListener == null) {
			this.hideListener = new MenuAnimationListener(this);
		}
		anim.setAnimationListener(this.hideListener);
		this.mainLayout.startAnimation(this.fadeOutAnim);
	}

	void bindBackItem(ItemUserPolling item) {
		app.displayUserAvatar(this.backAvatar,
                item.logo, Gender.MALE, ImageSize2.LOGO_50);
		ChatTextSpans.setSmileyText(this.backText, item.msg);
		this.backLayout.setVisibility(View.VISIBLE);
	}

	private void showDetail() {
		if (!this.isVisible()) {
			this.detailLayout.setVisibility(View.VISIBLE);
		} else if (this.detailLayout.getVisibility() != View.VISIBLE) {
			this.detailLayout.setVisibility(View.VISIBLE);
			this.detailLayout.startAnimation(this.showDetailAnim);
		}
	}

	void slideInView(View view) {
		TranslateAnimation anim = new TranslateAnimation(
				(float) (((View) view.getParent()).getWidth() - view.getLeft()),
				0.0f, 0.0f, 0.0f);
		anim.setDuration(800);
		view.startAnimation(anim);
	}

	void bindRightTwo(ItemUserPolling item) {
		ImageView view = this.findRightAvatar(this.rightTwoView);
		app.displayUserAvatar(view,
                item.logo, Gender.MALE, ImageSize2.LOGO_50);
		this.rightTwoView.setVisibility(View.VISIBLE);
	}

	private void showNotice() {
		if (!this.isVisible()) {
			this.setVisible(true);
			this.getView().startAnimation(this.showAnim);
		}
	}

	final void bindRightOne(ItemUserPolling item) {
		ImageView view = this.findRightAvatar(this.rightOneView);
		app.displayUserAvatar(view,
                item.logo, Gender.MALE, ImageSize2.LOGO_50);
		this.rightOneView.setVisibility(View.VISIBLE);
	}

	private void hideNotice() {
		if (this.isVisible()) {
			this.getView().startAnimation(this.hideAnim);
			this.setVisible(false);
		}
	}

	final ItemUserPolling nextItem() {
		int total = this.items.size();
		if (this.selectedIndex + 4 < total) {
			return (ItemUserPolling) (this.items.get(this.selectedIndex + 4));
		} else {
			return null;
		}
	}

	final void moveRightTwo() {
		TranslateAnimation anim = new TranslateAnimation(
				(float) (this.rightOneView.getLeft() - this.rightTwoView
						.getLeft()), 0.0f, 0.0f, 0.0f);
		anim.setDuration(800);
		this.rightTwoView.startAnimation(anim);
		this.rightOneView.setVisibility(View.GONE);
	}

	public void updateNotice(int id, UnreadSummary summary, boolean select) {
		this.clearAnimations();
		if (this.currentId != id) {
			this.hideNotice();
		}
		if (select) {
			this.selectedIndex = -1;
			this.putIndex(id, this.selectedIndex);
			this.rightOneView.setVisibility(View.GONE);
			this.rightTwoView.setVisibility(View.GONE);
		} else {
			this.selectedIndex = this.findIndex(id);
		}
		ArrayList pollingItems = summary == null ? null
				: summary.pollingItems;
		this.setItems(id, pollingItems);
		int size = this.items.size();
		int unread = summary == null ? 0 : summary.unread;
		int count = Math.max(size, unread);
		Logger.debug("Component", "size:" + size + "," + count);
		if (count > 0 || size > 0) {
			this.countView.setText(String.valueOf(count));
			if (size > this.selectedIndex + 1) {
				ItemUserPolling item = (ItemUserPolling) (this.items
						.get(this.selectedIndex + 1));
				this.bindMainItem(item);
				if (size > this.selectedIndex + 2) {
					ItemUserPolling item2 = (ItemUserPolling) (this.items
							.get(this.selectedIndex + 2));
					this.bindRightTwo(item2);
					if (size > this.selectedIndex + 3) {
						ItemUserPolling item3 = (ItemUserPolling) (this.items
								.get(this.selectedIndex + 3));
						this.bindRightOne(item3);
					} else {
						this.rightOneView.setVisibility(View.GONE);
					}
				} else {
					this.rightTwoView.setVisibility(View.GONE);
					this.rightOneView.setVisibility(View.GONE);
				}
				this.showDetail();
			} else {
				this.hideDetail();
			}
			this.showNotice();
		} else {
			this.hideNotice();
		}
	}

	@Override
	public void bindViews(Context context, View view) {
		this.countView = ((TextView) view.findViewById(R.id.notice_newmsg_count_textview));
		this.countView.setOnClickListener(new NoticeCountClickListener(this));
		this.detailLayout = view.findViewById(R.id.notice_newmsg_detail_layout);
		this.mainLayout = view.findViewById(R.id.notice_newmsg_main_layout);
		this.mainAvatar = (ImageView) (this.mainLayout.findViewById(R.id.notice_newmsg_avatar)
				.findViewById(R.id.news_avatar_imageview));
		this.mainText = (TextView) (this.mainLayout.findViewById(R.id.notice_newmsg_textview));
		this.backLayout = view.findViewById(R.id.notice_newmsg_bak_layout);
		this.backAvatar = (ImageView) (this.backLayout.findViewById(R.id.notice_newmsg_avatar)
				.findViewById(R.id.news_avatar_imageview));
		this.backText = (TextView) (this.backLayout.findViewById(R.id.notice_newmsg_textview));
		this.rightOneView = view
				.findViewById(R.id.notice_newmsg_avatar_right_one);
		this.rightTwoView = view
				.findViewById(R.id.notice_newmsg_avatar_right_two);
		this.mainLayout.setOnClickListener(new PollingDetailClickListener(this));
		this.rightOneView.setOnClickListener(new PollingItemClickListener(this));
		this.rightTwoView.setOnClickListener(new PollingNextClick(this));
		this.showAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		this.showAnim.setDuration(800);
		this.hideAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		this.hideAnim.setDuration(800);
		this.showDetailAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		this.showDetailAnim.setDuration(800);
		this.hideDetailAnim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
		this.hideDetailAnim.setDuration(800);
		this.fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
		this.fadeOutAnim.setDuration(800);
	}
}
