/*
 * Collapsible yes/no question panel built on an inflated layout with a question text, confirm and
 * cancel buttons and a dotted progress bar. Construction finds the children, then applies styled
 * attributes for margins, padding, button widths, texts and the question, falling back to
 * dimension and string resources. The show methods switch between question, loading, success and
 * failed looks and record the matching YesnoState. Height show and hide go through a SizeAnimator
 * built on first use, which reports progress back here; the view hides the buttons while it runs,
 * restores them in getCenterPosition and forwards each callback to an optional
 * AnimationProgressListener.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvoria.meike.AttrStyles;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.views.animation.AnimationProgressListener;
import com.alvoria.meike.views.animation.SizeAnimator;
import com.alvoria.meike.views.animation.SizeDimension;

public class YesnoQuestionView extends RelativeLayout implements AnimationProgressListener
{	
	/**
	 * Null until the first showAnimated or hideAnimated, so showQuestion skips remeasure before
	 * then.
	 */
	SizeAnimator slideController;
	/**
	 * Zero or less leaves the animator's duration alone; this value is read at every show or hide
	 * call.
	 */
	private int duration;
	
	/**
	 * 问题区域
	 */
	ImageView arrowView;// 箭头
	View mainLayout;// 整个区域的布局容器
	View btnsLayout;// 按钮区域
	TextView questionTextView;// 问题描述
	
	// 确定按钮
	Button confirmButton;
	
	// 取消按钮
	Button cancelButton;
	
	// 进度条
	KxProgressBar progressBar;
	
	Animation fadeInAnimation;
	Animation fadeOutAnimation;
	
	private int buttonsBetweenMargin;// 两个按钮之间的间隔
	private int arrowMarginRight;// 箭头距离屏幕右侧的边距
	private int mainMarginTop;// 整个区域的布局容器距离顶部的margin
	/**
	 * Default top margin of the button row, used when the styled attribute does not override it.
	 */
	private int btnsMarginTop;
	
	private CharSequence questionText;// 会被复写的问题描述
	private CharSequence confirmText;// 会被覆写的确定按钮文字
	private CharSequence cancelText;// 会被覆写的取消按钮文字

	private CharSequence defaultOkText;// 默认确定按钮文字
	private CharSequence defaultCancelText;// 默认取消按钮文字
	
	private int minButtonWidth;// 按钮最小宽度
	private int maxTextLength;// 问题描述宽度
	
	// 用于覆写箭头距离屏幕右侧的边距
	private int arrowMarginRightPx;
	private int mainMarginTopPx;
	private int mainPaddingTop;
	private int mainPaddingBottom;
	
	private int btnsMarginTopPx;
	private int cancelButtonLeftMargin;
	
	/**
	 * Set by each show method; after construction it is QUESTION, because initAttributes calls
	 * showQuestion.
	 */
	YesnoState state;
	/**
	 * Stays -1 until a caller passes a code; showQuestion without a code keeps the current value.
	 */
	int requestCode = -1;
	
	private int defaultPadding = 0;// 默认的padding值
	YesnoListener yesnoListener;
	
	public YesnoQuestionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// attachToRoot true adds the layout's children to this view, which the findViewById calls
		// below rely on.
		LayoutInflater.from(context).inflate(R.layout.relativelayout_yesno_question, this, true);
		
		arrowView 		= (ImageView)findViewById(R.id.question_arraw);
		mainLayout		= findViewById(R.id.question_mainlayout);
		btnsLayout 		= findViewById(R.id.question_btnslayout);
		questionTextView = (TextView)findViewById(R.id.question_textview);
		confirmButton 	= (Button)findViewById(R.id.question_confirm_button);
		cancelButton 	= (Button)findViewById(R.id.question_cancel_button);
		progressBar 	= (KxProgressBar)findViewById(R.id.global_progress_bar);
		
		confirmButton.setOnClickListener(new YesClickListener(this));
		cancelButton.setOnClickListener(new NoClickListener(this));
		
		// Must follow the lookups and the listener setup, since it sets texts and margins and
		// calls showQuestion on those views.
		initAttributes(context, attrs);

		this.fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		this.fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
	}
	
	private void initAttributes(Context context, AttributeSet attrs)
	{
		// The numeric indices below are positions in AttrStyles.questionAttrs, not resource ids.
		TypedArray a = context.obtainStyledAttributes(attrs, AttrStyles.questionAttrs);
		
		// Resource dimensions are read first so each attribute lookup can fall back to them.
		arrowMarginRight 	= context.getResources().getDimensionPixelSize(R.dimen.yesno_arraw_marginright);
		mainMarginTop		= context.getResources().getDimensionPixelSize(R.dimen.yesno_main_margintop);
		btnsMarginTop		= context.getResources().getDimensionPixelSize(R.dimen.yesno_btnslayout_margintop);
		buttonsBetweenMargin= context.getResources().getDimensionPixelSize(R.dimen.yesno_margin_between_buttons);
		
		defaultOkText		= context.getString(R.string.ok);
		defaultCancelText	= context.getString(R.string.cancel);
		
		
		arrowMarginRightPx 	= a.getDimensionPixelSize(6, arrowMarginRight);
		mainMarginTopPx 	= a.getDimensionPixelSize(1, mainMarginTop);
		mainPaddingTop		= a.getDimensionPixelSize(2, defaultPadding);
		mainPaddingBottom	= a.getDimensionPixelSize(3, defaultPadding);
		
		btnsMarginTopPx		= a.getDimensionPixelSize(4, btnsMarginTop);
		cancelButtonLeftMargin	= a.getDimensionPixelSize(7, buttonsBetweenMargin);
		
		// A missing or empty attribute falls back to the default ok text; the cancel text works
		// the same way.
		confirmText			= a.getText(9);
		if(TextUtils.isEmpty(confirmText))
			confirmText		= defaultOkText; 
		
		cancelText			= a.getText(10);
		if(TextUtils.isEmpty(cancelText))
			cancelText		= defaultCancelText;
		
		// May be null; there is no fallback, so the text view is then hidden.
		questionText		= a.getText(11);
		
		minButtonWidth 		= a.getDimensionPixelSize(8, context.getResources().getDimensionPixelSize(R.dimen.yesno_btns_minwidth));
		
		maxTextLength	= a.getDimensionPixelSize(0, context.getResources().getDimensionPixelSize(R.dimen.yesno_txt_maxlength));
		a.recycle();
		
		setButtonMinWidth(minButtonWidth);
		setArrowMarginRight(arrowMarginRightPx);
		
		setMainPadding(mainPaddingTop, mainPaddingBottom);
		
		setMainTopMargin(mainMarginTopPx);
		
		setBtnsTopMargin(btnsMarginTopPx);
		
		setCancelButtonLeftMargin(cancelButtonLeftMargin);
		
		confirmButton.setText(confirmText);
		
		cancelButton.setText(cancelText);
		
		// Also shows both buttons, hides the progress dots and leaves requestCode at -1.
		showQuestion((String) questionText);
		
		setTextWidth(maxTextLength);
	}
	
	/**
	 * Casts to RelativeLayout params, so the view's parent must be a RelativeLayout; a null view
	 * is ignored.
	 */
	private static void setLeftMargin(View v, int leftMargin)
	{
		if(null != v)
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
			params.leftMargin = leftMargin;
			v.setLayoutParams(params);
		}
	}
	
	/**
	 * Overwrites both margins, so setting one resets the other: setArrowMarginRight zeroes the
	 * arrow's top margin.
	 */
	private static void setTopAndRightMargin(View v, int topMargin, int rightMargin)
	{
		if(null != v)
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
			params.topMargin = topMargin;
			params.rightMargin = rightMargin;
			v.setLayoutParams(params);
		}
	}
	
	private void setMainPadding(int top, int bottom)
	{
		mainLayout.setPadding(0, top, 0, bottom);
	}
	
	private static void setViewWidth(View v, int width)
	{
		if(null != v)
		{
			android.view.ViewGroup.LayoutParams params = v.getLayoutParams();
			params.width = width;
			v.setLayoutParams(params);
		}
	}
	
	private void setMainTopMargin(int topMargin)
	{
		setTopAndRightMargin(mainLayout, topMargin, 0);
	}
	
	private void setBtnsTopMargin(int topMargin)
	{
		setTopAndRightMargin(btnsLayout, topMargin, 0);
	}
	
	private void setCancelButtonLeftMargin(int leftMargin)
	{
		setLeftMargin(cancelButton, leftMargin);
	}
	
	private void setTextWidth(int width)
	{
		setViewWidth(questionTextView, width);
	}
	
	// @@================== 重写AnimationProgressListener接口 begin ===============@@
	@Override
	public void getCenterPosition()
	{
		// Forwards the callback first, then shows the button row that onStart hid.
		if(null != listener)
		{
			listener.getCenterPosition();
		}
		
		btnsLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStart(int mode, int duration)
	{
		if(null != listener)
		{
			listener.onStart(mode, duration);
		}
		
		// INVISIBLE keeps the row's space in the layout while the animation runs.
		btnsLayout.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onUpdate(int percent)
	{
		if(null != listener)
		{
			listener.onUpdate(percent);
		}
	}
	// @@================== 重写AnimationProgressListener接口 end ===============@@
	
	
	// 回调接口
	public void setYesnoListener(YesnoListener listener)
	{
		this.yesnoListener = listener;
	}
	
	AnimationProgressListener listener;
	public void setOnAnimationListener(AnimationProgressListener listener)
	{
		this.listener = listener;
	}
	
	public void setQuestionText(CharSequence questionText)
	{
		if(null != questionTextView)
		{
			// Null or empty text removes the view from the layout with GONE instead of showing a
			// blank line.
			if(TextUtils.isEmpty(questionText))
			{
				questionTextView.setVisibility(View.GONE);
			}
			else 
			{
				questionTextView.setVisibility(View.VISIBLE);
				ChatTextSpans.setSmileyText(questionTextView, questionText);
			}
		}
	}
	
	public void showQuestion(String questionText) {
		// Reuses the stored requestCode, so a code set earlier survives.
		showQuestion(questionText, this.requestCode);
	}
	
	public void showQuestion(String questionText, int requestCode) {
		this.requestCode = requestCode;
		setQuestionText(questionText);
		
		confirmButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		progressBar.setDotsVisible(false);
		
		state = YesnoState.QUESTION;
		
		// Lets an existing animator remeasure after the content change; before the first animation
		// there is nothing to update.
		if(slideController!=null){
			slideController.remeasure();
		}
	}
	
	public void showAnimated(boolean animate)
	{
		// Builds the animator on first use and reapplies any duration before animating.
		initAnimator();
		slideController.animateVisibilityTo(animate);
	}
	
	protected void initAnimator(){
		if(slideController == null){
			// getVisibility is read here only once, when the animator is created.
			slideController = new SizeAnimator(this,SizeDimension.height, getVisibility() == View.VISIBLE);
			slideController.setListener(this);
			slideController.setHiddenSize(20);
		}
		
		// A duration set between calls takes effect at the next show or hide.
		if(duration >0){
			slideController.setDuration(duration);
		}
	}
	
	public void setDuration(int duration){
		this.duration = duration;
	}

	public void showSuccess(String text) {
		setQuestionText(text);
		
		confirmButton.setVisibility(View.VISIBLE);
		// Only the confirm button stays; unlike showQuestion, this neither remeasures nor touches
		// requestCode.
		cancelButton.setVisibility(View.GONE);
		progressBar.setDotsVisible(false);
		
		state = YesnoState.SUCCESS;
	}
	
	public void hideAnimated(boolean animate)
	{
		initAnimator();
		// Same lazy setup as showAnimated, then animateVisibilityNow instead of
		// animateVisibilityTo.
		slideController.animateVisibilityNow(animate);
	}
	
	public void showLoading() {
		// Keeps the current question text; only the buttons give way to the progress dots.
		confirmButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		progressBar.setDotsVisible(true);
		
		state = YesnoState.LOADING;
	}
	
	public void setQuestionText(int resId)
	{
		// Zero or negative ids clear and hide the question instead of resolving a resource.
		if(resId > 0)
		{
			setQuestionText(getResources().getText(resId));
		}
		else 
		{
			setQuestionText((CharSequence)null);
		}
	}

	public void showFailed(String text) {
		setQuestionText(text);
		
		confirmButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.GONE);
		progressBar.setDotsVisible(false);
		
		state = YesnoState.FAILED;
	}
	
	public void setButtonMinWidth(int minWidth) {
		confirmButton.setMinWidth(minWidth);
		cancelButton.setMinWidth(minWidth);
	}
	
	public void setArrowMarginRight(int marginRight) {
		setTopAndRightMargin(arrowView, 0, marginRight);
	}
	
	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}
}
