/*
 * Guide dialog that points at the friends icon in a mock title bar. A touch that starts on that
 * icon, or a click on the add button, reaches onAddClicked, which notifies the GuideDialogListener
 * and dismisses. onCreate builds the title bar, starts the up arrow animation and blinks the
 * background image, and GuideAnimationListener hides that image when the blinking ends.
 * dispatchTouchEvent reads friendIcon, which only onCreate sets.
 */
package com.alvoria.meike.login;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.R;

public class GuideAddFriendDialog extends AlertDialog {
	private GuideDialogListener listener;
	private Context context;
	private Animation upAnimation;
	private TextView titleTextView;
	private ImageView friendIcon;
	private Button addButton;
	/**
	 * Package-private so GuideAnimationListener can hide it.
	 */
	ImageView bgImage;// 背景图片

	/**
	 * Tests the point against the view's on-screen rectangle with edges excluded. Example: a 50x40
	 * view at (100, 200) accepts x strictly between 100 and 150 and y strictly between 200 and
	 * 240.
	 */
	protected boolean isPointInside(float x, float y, View view)
	{
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int viewX = location[0];
		int viewY = location[1];
		return x > viewX && x < (viewX + view.getWidth()) && y > viewY && y < (viewY + view.getHeight());
	}

	/**
	 * Shared by the add button and by touches on the icon; a null listener skips the notification,
	 * but the dialog still closes.
	 */
	public void onAddClicked()
	{
		if (listener != null)
			listener.onAddFriendConfirmed();
		this.dismiss();
	}

	public GuideAddFriendDialog(Context context, int theme, GuideDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * Only ACTION_DOWN is tested, using the first pointer's coordinates.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if(action == MotionEvent.ACTION_DOWN)
		{
			if(isPointInside(ev.getX(0), ev.getY(0), friendIcon))
				onAddClicked();
		}
		// The event is passed on in every case, including after onAddClicked has dismissed the
		// dialog.
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_friend_add_dialog);
		upAnimation = AnimationUtils.loadAnimation(context, R.anim.guide_up);
		titleTextView = (TextView) this.findViewById(R.id.title_bar_title_textview);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setBackgroundResource(R.drawable.word_globalbar_meike);
		
		// The title bar's right back view is reused as the friends icon that touches are tested
		// against.
		friendIcon = (ImageView) this.findViewById(R.id.title_bar_right_button_back);
		friendIcon.setBackgroundResource(R.drawable.icon_topbar_friend);
		friendIcon.setVisibility(View.VISIBLE);
		
		bgImage = (ImageView)this.findViewById(R.id.add_friend_bg);
		bgImage.setVisibility(View.VISIBLE);
		
		findViewById(R.id.title_bar_left_button).setVisibility(View.GONE);
		findViewById(R.id.line_left).setVisibility(View.GONE);
		findViewById(R.id.title_bar_right_button).setVisibility(View.GONE);
		findViewById(R.id.icon_firstlogin_guide_up).startAnimation(upAnimation);
		addButton = (Button)findViewById(R.id.guide_add_btn);
		addButton.setOnClickListener(new GuideAddClickListener(this));
		
		// Alpha runs from 1 to 0 over 416 ms. A repeat count of 9 gives 10 passes, about 4160 ms
		// in total. REVERSE makes even passes run from 0 back to 1, so the tenth pass ends fully
		// opaque just before the listener hides the view.
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(416);
		animation.setRepeatCount(9);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setAnimationListener(new GuideAnimationListener(this));
		
		bgImage.setAnimation(animation);
		animation.start();
	}
}
