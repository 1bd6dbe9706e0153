/*
 * Guide dialog that points down at the menu trigger and the enjoy-time area of a mock screen. A
 * touch that starts inside either view calls the listener's onEnjoyTimeConfirmed and dismisses the
 * dialog. onCreate fills the title bar, hides its unused parts, starts the down arrow animation
 * and finds both hit-test views. dispatchTouchEvent depends on those views, so onCreate must have
 * run before any touch arrives.
 */
package com.alvoria.meike.login;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvoria.meike.R;

public class GuideEnjoyTimeDialog extends AlertDialog {
	private GuideDialogListener listener;
	private Context context;
	private Animation downAnimation;
	private RelativeLayout enjoyTimeLayout;
	private ImageView menuTriggerButton;
	private TextView titleTextView;
	private ImageView rightIcon;
	
	/**
	 * Strict containment against the on-screen rectangle: a 60x60 view at (0, 0) accepts only 0 <
	 * x < 60 and 0 < y < 60.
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
	 * This constructor leaves listener null.
	 */
	public GuideEnjoyTimeDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * This is the only constructor that sets the listener.
	 */
	public GuideEnjoyTimeDialog(Context context, int theme, GuideDialogListener listener) {
		super(context, theme);
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if(action == MotionEvent.ACTION_DOWN)
		{
			// A touch inside either view counts; both use the first pointer's coordinates.
			if(isPointInside(ev.getX(0), ev.getY(0), menuTriggerButton)
					|| isPointInside(ev.getX(0), ev.getY(0), enjoyTimeLayout))
			{
				// With a null listener the dialog still dismisses.
				if (listener != null)
					listener.onEnjoyTimeConfirmed();
				
				this.dismiss();
			}
		}
		// The event always continues to normal dispatch, whether or not the dialog was dismissed.
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_enjoy_time_dialog);
		downAnimation = AnimationUtils.loadAnimation(context, R.anim.guide_down);
		titleTextView = (TextView) this.findViewById(R.id.title_bar_title_textview);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setBackgroundResource(R.drawable.word_globalbar_meike);
		// Shown for appearance only; unlike the add-friend dialog, touches on this icon are not
		// tested.
		rightIcon = (ImageView) this.findViewById(R.id.title_bar_right_button_back);
		rightIcon.setBackgroundResource(R.drawable.icon_topbar_friend);
		rightIcon.setVisibility(View.VISIBLE);
		findViewById(R.id.title_bar_left_button).setVisibility(View.GONE);
		findViewById(R.id.line_left).setVisibility(View.GONE);
		findViewById(R.id.title_bar_right_button).setVisibility(View.GONE);
		// These two views are the hit-test targets read by dispatchTouchEvent.
		enjoyTimeLayout = (RelativeLayout)findViewById(R.id.enjoy_time_ly);
		menuTriggerButton = (ImageView)findViewById(R.id.menu_trigger_button);
		findViewById(R.id.icon_firstlogin_guide_down).startAnimation(downAnimation);
	}
}
