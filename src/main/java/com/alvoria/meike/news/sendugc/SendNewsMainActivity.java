/*
 * Compose screen for publishing one kind of news item, built on KxTabActivity with the paging
 * hooks turned off: no loader, no page data, no cancelling, and loadIfNeeded reduced to refreshing
 * the submit button's color. onCreate requires an action_type extra, picks a SendStep for it with
 * createComposer and calls onEnter with all extras. The add methods append compose panels to
 * contentLayout and keep each in a field that dispatchActivityResult, dispatchTouchEvent and
 * loadIfNeeded consult. onRefresh hands the post to the step and finishes with RESULT_OK once it
 * is sent.
 */
package com.alvoria.meike.news.sendugc;

import com.alvoria.util.Preconditions;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.sendugc.common.LocalPhoto;
import com.alvoria.meike.news.sendugc.compose.ComposeTimeView;
import com.alvoria.meike.news.sendugc.compose.ComposeTitleHolder;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.news.sendugc.compose.PhotoSelectPanel;
import com.alvoria.meike.news.sendugc.compose.PoiComposeView;
import com.alvoria.meike.news.sendugc.compose.RecordUgcHolder;
import com.alvoria.meike.news.sendugc.compose.WithFriendsView;
import com.alvoria.meike.news.sendugc.compose.WordComposeView;
import com.alvoria.meike.sns.SnsModel;
import com.alvoria.meike.sns.SnsShareView;
import com.alvoria.user.FaceType;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

import java.util.ArrayList;

public class SendNewsMainActivity extends KxTabActivity {
	
	PhotoSelectPanel photoCompose;
	WithFriendsView galleryCompose;
	PoiComposeView textCompose;
	WordComposeView wordCompose;
	RecordUgcHolder recordCompose;
	ComposeTitleHolder titleCompose;
	ComposeTimeView timeCompose;
	SendStep composer;

	private View pageView;
	private LinearLayout contentLayout, sockpuppetLayout;
	private CheckBox syncCheckBox;

	/**
	 * Opens the photo composer at stepOne with a one-element in_photoes list whose LocalPhoto
	 * carries the path in its mimeType field.
	 */
	public static void startWithPhoto(Activity from, String photoPath) {
		Intent it = new Intent(from, SendNewsMainActivity.class);
		ArrayList<LocalPhoto> photoes = new ArrayList<LocalPhoto>();
		LocalPhoto p = new LocalPhoto();
		p.mimeType = photoPath;
		photoes.add(p);
		it.putExtra("action_type", NewsKind.photo.code);
		it.putExtra("sub_action_type", SendUgcConstants.stepOne);
		it.putParcelableArrayListExtra("in_photoes", photoes);
		from.startActivity(it);
	}

	@Override
	protected EngineBase createLoader(int tab, int time, int requestCount) {
		return null;
	}

	@Override
	public void onTabScrollStart(int tabIndex) {
	}

	@Override
	public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		this.hideSoftInput();
		
		if(requestCode == SendUgcConstants.addFriendTab) {
			if(resultCode == Activity.RESULT_OK && galleryCompose != null) {
				galleryCompose.setFromIntent(data);
			}
		} else if(requestCode == SendUgcConstants.whereTab) {
			if(resultCode == Activity.RESULT_OK && textCompose != null) {
				textCompose.onPoiResult(data);
				// The keyboard is hidden once more 500 ms after the place result has been applied.
				this.handler.postDelayed(new HideKeyboardTask(this), 500);
			}
		} else if(requestCode == 7101) {
			if(resultCode == Activity.RESULT_OK) {
				String photo = getImagePathFromResult(data);
				ArrayList<LocalPhoto> photoes = new ArrayList<LocalPhoto>();
				LocalPhoto p =  new LocalPhoto();
				p.mimeType = photo;
				photoes.add(p);
				photoCompose.setPhotos(photoes);
			}
		} else if(requestCode == 7102) {
			if(resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				// The extras key is spelled seleted_photoes, and the same key is read for the
				// photoTab result.
				ArrayList<LocalPhoto> photoes = extras.getParcelableArrayList("seleted_photoes");
				photoCompose.setPhotos(photoes);
			}
		} else if(requestCode == SendUgcConstants.photoTab) {
			if(resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				ArrayList<LocalPhoto> photoes = extras.getParcelableArrayList("seleted_photoes");
				photoCompose.setPhotos(photoes);
			}
		} else if(requestCode == SendUgcConstants.photoTab) {
			if(resultCode == Activity.RESULT_OK) {
				snsShareView.setShown(true);
			}
		} else {
			super.dispatchActivityResult(requestCode, resultCode, data);
		}
	}		

	@Override
	protected void onTabLoaded(int tabIndex, EngineResult result) {
	}

	@Override
	public boolean isLoading() {
		return false;
	}
	
	@Override
	public synchronized void onRefresh() {
		if (this.isActive()) {
			this.sendToSockpuppet = false;
			if (sockpuppetLayout.getVisibility() == View.VISIBLE && syncCheckBox.isChecked())
				sendToSockpuppet = true;
			if (composer.send(SnsModel.getInstance().getEnabledSitesParam(this))) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	@Override
	protected boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 9876:
			if (snsShareView != null)
				snsShareView.setShown(true);
			return true;
		default:
			break;
		}

		return super.handleMessage(msg);
	}

	@Override
	public void onTabSelected(int tabIndex) {
	}

	@Override
	protected ItemListHolder getPageData(int tabIndex) {
		return null;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_send_news;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (wordCompose != null
				&& this.isTouchInView(ev.getX(0), ev.getY(0), wordCompose.inputField)) {
			return wordCompose.inputField.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setLeftButtonText(R.string.cancel);
		titleBar.setRightButtonText(R.string.input_submit);
		titleBar.setTitleRes(R.string.page_title_publish_ugc);
	}

	/**
	 * Each add method creates a panel, stores it in its field (replacing any earlier one) and
	 * appends its view full width with wrapped height; only addRecordCompose uses the default
	 * layout parameters.
	 */
	final void addTextCompose(int actionType, String title, boolean allowModifyTitle) {
		textCompose = new PoiComposeView(this, actionType, title, allowModifyTitle);
		contentLayout.addView(textCompose.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	final void addPhotoCompose(int actionType, boolean withCheckBox) {
		photoCompose = new PhotoSelectPanel(this, actionType, withCheckBox);
		contentLayout.addView(photoCompose.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	final void addRecordCompose() {
		recordCompose = new RecordUgcHolder(this, this, R.layout.compose_with_record);
		contentLayout.addView(recordCompose.getView());
	}

	final void addWordCompose(int actionType) {
		wordCompose = new WordComposeView(this, actionType);
		contentLayout.addView(wordCompose.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	final void addTimeCompose(int actionType) {
		timeCompose = new ComposeTimeView(this, actionType);
		contentLayout.addView(timeCompose.getRootView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	final void addTitleCompose(int actionType) {
		titleCompose = new ComposeTitleHolder(this, actionType);
		contentLayout.addView(titleCompose.getRoot(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	final void addFriendsCompose(int actionType) {
		galleryCompose = new WithFriendsView(this, actionType);
		contentLayout.addView(galleryCompose.getRootView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private SnsShareView snsShareView;
	boolean sendToSockpuppet;
	private int actionType;
	
	@Override
	public void finish() {
		// The transition is set after super.finish: words slide out downward, every other kind
		// slides out to the right.
		super.finish();
		if(actionType == NewsKind.words.code)
			overridePendingTransition(R.anim.no_alpha_change_translate_out_down, R.anim.out_from_down);
		else
			overridePendingTransition(R.anim.no_alpha_change_translate_out_right, R.anim.out_from_right);
	}
	
	public void updateTitleColor() {
		TextView tv = (TextView) titleBar.getVisibleRightView();
		// The submit text is full white when the step can send and 0x80FFFFFF, white at about half
		// opacity, when it cannot.
		if (composer.canSend())
			tv.setTextColor(Color.WHITE);
		else
			tv.setTextColor(0x80FFFFFF);		
	}
	
	@Override
	protected void loadIfNeeded() {
		if(wordCompose != null) {
			View bg = findViewById(R.id.bg_1);
			bg.setFocusable(false);
			bg.setFocusableInTouchMode(false);
		}
		updateTitleColor();
	}

	@Override
	protected void setupTabHost() {}
	
	String userName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The superclass inflates the layout and builds the title bar before these lookups.
		// Missing extras or a missing action_type fail the checks before any composer is made.
		super.onCreate(savedInstanceState);

		setupAvatar();
		pageView = findViewById(R.id.lyt_page);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		sockpuppetLayout = (LinearLayout) findViewById(R.id.compose_also_send_with_sockpuppet_lyt);
		syncCheckBox = (CheckBox) findViewById(R.id.chk_send_to_sockpuppet);
		pageView.setOnTouchListener(new TouchHideKeyboard(this));

		Bundle params = getIntent().getExtras();
		Preconditions.checkNotNull(params);
		Preconditions.checkArgument(params.containsKey("action_type"));
	
		actionType = params.getInt("action_type");
		// createComposer returns null for any kind outside its list, so action_type must be one of
		// the listed kinds for onEnter to run.
		composer = createComposer(actionType);
		composer.onEnter(params);
		
		snsShareView = new SnsShareView(this, this, pageView.findViewById(R.id.layout_sns_share));
		// The share view starts visible only when SnsModel holds at least one site.
		snsShareView.setShown(SnsModel.getInstance().size() > 0);

		User user = UserManager.getCurrentUser();
		User.FaceInfo face = user.getCurrentFaceInfo();
		// The option to also post with the sockpuppet appears only for a normal face on a user
		// with several faces.
		if(face.getType() == FaceType.NORMAL && user.hasMultipleFaces()) {
			sockpuppetLayout.setVisibility(View.VISIBLE);
		}
		else {
			sockpuppetLayout.setVisibility(View.GONE);
		}
		
		// Replaces the id the base onCreate set, so later sends use the current face's id and
		// name.
		userId = face.getFaceId();
		userName = face.getName();
	}
	
	public SendStep createComposer(int actionType) {
		// Example: the words code yields a TextStep, the photo code a PhotoSendStep.
		return
		actionType == NewsKind.words.code ? new TextStep(this) :
		actionType == NewsKind.photo.code ? new PhotoSendStep(this) :
		actionType == NewsKind.where.code ? new SendNewsStepCallback(this) :
		actionType == NewsKind.go.code ? new SendNewsFinalStepCallback(this) :
		actionType == NewsKind.movie.code ? new CinemaStep(this) :
		actionType == NewsKind.tv.code ? new TvStep(this) : 
		actionType == NewsKind.dinner.code ? new DinnerStep(this) :
		actionType == NewsKind.shopping.code ? new ShoppingStep(this) :
		actionType == NewsKind.read.code ? new BookSendStep(this) :
		actionType == NewsKind.record.code ? new RecordStep(this) : null;
	}


	@Override
	protected void cancelPendingLoad() {
		// do nothing
	}
	
	/**
	 * Requires a current user; the avatar is loaded at LOGO_60 size for the current face.
	 */
	private void setupAvatar() {
		avatarView = findViewById(R.id.news_avatar_imageview);
		User.FaceInfo face = UserManager.getCurrentUser().getCurrentFaceInfo();
		imageLoader.displayActorAvatar(avatarView, face, ImageSize2.LOGO_60);
	}
	
	private View avatarView;
}
