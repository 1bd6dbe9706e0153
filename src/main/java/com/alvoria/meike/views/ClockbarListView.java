/*
 * Overlays a watch badge near the bottom of the list that shows the time of the row under it while
 * the user scrolls. Scroll callbacks find that row, ask the subclass for its time through
 * getTimeForPosition, and drive a phase machine: touch or fling starts a fade in, and idle starts
 * a fade out one second later. dispatchDraw advances the alpha animation and switches phase when
 * alpha reaches 255 or 0. It then draws the background, the text, and two hands that step toward
 * the new time over several frames.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alvoria.log.DateUtil;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;

//带手表控件的ListView，滚动时显示不同的时间，显示/隐藏时添加动画
public abstract class ClockbarListView extends ListView implements 
	android.widget.AbsListView.OnScrollListener {

	/**
	 * Phase is null while hidden, then FADE_IN, DRAWING (fully shown) or FADE_OUT; only the start
	 * and finish methods change it.
	 */
	private AnimationPhase state = null;
	private AccelerateInterpolator fadeOutInterpolator;//加速
	private LinearInterpolator fadeInInterpolator = null;//匀速
	private Transformation transformation = null;
	private Animation fadeInAnimation = null;//淡入
	private Animation fadeOutAnimation = null;//淡出
	/**
	 * The running fade, or null; it is always set or cleared together with transformation.
	 */
	private Animation currentAnimation = null;
	/**
	 * Alpha from 0 to 255 for every part of the badge; it keeps its value between frames, so after
	 * a fade out finishes it stays 0 and nothing is drawn.
	 */
	private int alpha = 0;
	private long lastInvalidateTime = 0;//上一次刷新时间
	
	private int marginBottom;//距离底边
	private float timeTextWidth;
	private TextPaint timePaint = null;
	private TextPaint hourPaint = null;
	private Paint.FontMetricsInt fontMetrics = null;
	

	//时间相关
	private long displayedMillis = 0;
	/**
	 * The time the hands last settled on; dispatchDraw moves the hands from here toward time and
	 * updates this once they arrive.
	 */
	private Time lastTime = null;
	private Time time = null;
	private int displayedMinute = 0;
	private float minuteAngle = 0;
	private float hourAngle = 0;

	//手表的各个图片
	private Rect bounds;
	private Drawable backgroundDrawable;
	private Drawable backgroundLongDrawable;
	private Drawable hourHandDrawable;
	private Drawable minuteHandDrawable;

	int clockTop;
	int fadeOffset = 0;//淡出动画时向下的偏移
	private int fadeOutOffset;
	private int backgroundWidth = 0;
	private int backgroundLongWidth = 0;
	private int backgroundHeight = 0;
	private int hourHandWidth = 0;
	private int hourHandHeight = 0;
	private int minuteHandWidth = 0;
	private int minuteHandHeight = 0;
	private int handPaddingLeft;
	private int textPaddingLeft;
	private int handCircleRadius;//指针的轴
	private int textPaddingTopBottom;
	private int handPaddingTop;
	/**
	 * Hour and minute the hands point at during the step animation; -1 restarts the animation from
	 * lastTime.
	 */
	int displayedHour = -1;

	private int visiblePosition;
	AbsListView.OnScrollListener scrollListener;

	public ClockbarListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ClockbarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ClockbarListView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Returns the time in milliseconds for a list position; onScroll ignores values of zero or
	 * less.
	 */
	protected abstract long getTimeForPosition(int position);//获取当前位置的时间

	/**
	 * Returning false makes scrolling over that position fade the badge out instead of updating
	 * its time.
	 */
	protected boolean canShowClock(int position) {
		return true;
	}

	//找到手表所在高度的Child
	private int getCenterPosition() {

		// The badge's top edge when it is not offset; children are scanned from the bottom up for
		// the one spanning this y, and if none does, the loop ends at -1 and the result is one
		// less than the first visible position.
		int y = getHeight() - backgroundHeight - marginBottom;
		int i;
		for (i = getChildCount() - 1; i >= 0; --i) {
			View child = getChildAt(i);
			int left = child.getLeft();
			int top = child.getTop();
			int right = child.getRight();
			int bottom = child.getBottom();
			bounds.set(left, top, right, bottom);
			
			//x不用判断
			if (bounds.contains(bounds.centerX(), y))
				break;
		}
		return getFirstVisiblePosition() + i;
	}
	
	   /***如果和上次记录的时间不同，则刷新UI**/
	private void updateTime(long millis) {
		// A changed time of zero is stored but not applied to time, and it keeps startFadeIn from
		// running.
		if (displayedMillis != millis) {
			displayedMillis = millis;
			if (millis != 0) {
				time.set(millis);
				postInvalidate();
			}
		}
	}
	
	private void init(Context context) {
		time = new Time();
		time.setToNow();
		lastTime = new Time();
		lastTime.setToNow();
		bounds = new Rect();
		
        //加载手表背景（外框和针）
		backgroundDrawable = getResources().getDrawable(R.drawable.watch_background);
		backgroundLongDrawable = getResources().getDrawable(R.drawable.watch_background_long);
        
		hourHandDrawable = getResources().getDrawable(R.drawable.watch_hourhand);
		minuteHandDrawable = getResources().getDrawable(R.drawable.watch_minutehand);
		
		backgroundWidth = backgroundDrawable.getIntrinsicWidth();
		backgroundLongWidth = backgroundLongDrawable.getIntrinsicWidth();
		backgroundHeight = backgroundDrawable.getIntrinsicHeight();
		
		hourHandWidth = hourHandDrawable.getIntrinsicWidth();
		hourHandHeight = hourHandDrawable.getIntrinsicHeight();
		
		minuteHandWidth = minuteHandDrawable.getIntrinsicWidth();
		minuteHandHeight = minuteHandDrawable.getIntrinsicHeight();
		
		fadeOutOffset = getResources().getDimensionPixelSize(R.dimen.watch_fadeoutOffset);
		marginBottom = getResources().getDimensionPixelSize(R.dimen.watch_marginBottom);
		
		handPaddingLeft = getResources().getDimensionPixelSize(R.dimen.watch_hand_paddingLeft);
		handPaddingTop = getResources().getDimensionPixelSize(R.dimen.watch_hand_paddingTop);
		textPaddingLeft = getResources().getDimensionPixelSize(R.dimen.watch_textPaddingLeft);
		textPaddingTopBottom = getResources().getDimensionPixelSize(R.dimen.watch_textPaddingTopBottom);
		handCircleRadius = getResources().getDimensionPixelSize(R.dimen.watch_hand_circleRadius);
		
        //画笔，白色带黑色阴影
		timePaint = new TextPaint();
		timePaint.setAntiAlias(true);
		timePaint.setTextAlign(Paint.Align.LEFT);
		timePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.watch_textTimeSize));
		// This colour has no alpha byte; dispatchDraw sets the alpha on both paints every frame
		// before drawing.
		timePaint.setColor(0xFFFFFF);
		timePaint.setShadowLayer(1.0f, 0, 1.0f, 0x4C000000);
		
		hourPaint = new TextPaint(timePaint);
		hourPaint.setAntiAlias(true);
		hourPaint.setTextAlign(Paint.Align.LEFT);
		hourPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.watch_textHourSize));
		hourPaint.setColor(0xFFFFFF);
		hourPaint.setShadowLayer(1.0f, 0, 1.0f, 0x4C000000);
        
		fontMetrics = hourPaint.getFontMetricsInt();
		// If the time or date is wider than this sample, dispatchDraw uses the long background.
		timeTextWidth = hourPaint.measureText("01:01  上午");//时分 AM PM 文字的宽度和
	
        //淡入淡出的动画效果
		fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(500);
		
		fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setDuration(300);
		
		fadeInInterpolator = new LinearInterpolator();
		fadeInAnimation.setInterpolator(fadeInInterpolator);
		
		fadeOutInterpolator = new AccelerateInterpolator(1.1f);
		fadeOutAnimation.setInterpolator(fadeOutInterpolator);

		super.setOnScrollListener(this);
		setDrawingCacheEnabled(false);
	}

    /**** 淡出 ****/
	protected void startFadeOut(int offset) {
		// Fade out starts from DRAWING or FADE_IN; from a null state it does nothing.
		if (state != AnimationPhase.FADE_OUT 
				&& state != null && getVisibility() == View.VISIBLE) {
			// A fade out already running is kept, so only the state changes and the alpha
			// continues from where it is; a running fade in is replaced.
			if ((currentAnimation == null && transformation == null)
					|| currentAnimation == fadeInAnimation) {
				currentAnimation = fadeOutAnimation;
				// An infinite repeat keeps the animation from ending on its own; dispatchDraw ends
				// the phase when the rounded alpha hits 0.
				currentAnimation.setRepeatCount(-1);
				currentAnimation.setRepeatMode(Animation.RESTART);
				currentAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
				// The offset delays the fade; the idle scroll state passes 1000, so the badge
				// stays up for a second.
				currentAnimation.setStartOffset(offset);
				transformation = new Transformation();
			}
			state = AnimationPhase.FADE_OUT;
		}
	}

	/**** 淡出结束 ****/
	protected void finishFadeOut() {
		currentAnimation = null;
		transformation = null;
		state = null;
	}
	
    /**** 淡入 ****/
	protected void startFadeIn() {
		// Needs a time already recorded by updateTime, and the badge must not already be fading in
		// or fully shown.
		if (displayedMillis != 0 && state != AnimationPhase.FADE_IN 
				&& state != AnimationPhase.DRAWING
				&& getVisibility() == View.VISIBLE
				&& getVisibility() == View.VISIBLE) {
			
			if (currentAnimation == null && transformation == null) {
				currentAnimation = fadeInAnimation;
				transformation = new Transformation();
				// As with the fade out, it repeats until dispatchDraw sees alpha 255 and calls
				// startDrawing.
				currentAnimation.setRepeatCount(-1);
				currentAnimation.setRepeatMode(Animation.RESTART);
				currentAnimation.setStartOffset(0);
				currentAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis());
			}
			state = AnimationPhase.FADE_IN;
		}
	}
    
    //开始画了
	protected void startDrawing() {
		currentAnimation = null;
		transformation = null;
		state = AnimationPhase.DRAWING;
		// The position is checked again at full opacity, so a badge over a row that cannot show it
		// starts fading out at once.
		visiblePosition = getCenterPosition();
		if (!canShowClock(visiblePosition)) {
			startFadeOut(0);
		}
	}
	

	/** 画手表  **/
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the badge lies on top of the rows.
		super.dispatchDraw(canvas);
		//1.根据动画获得alpha和从下到上的偏移
		fadeOffset = 0;
		if (currentAnimation != null) {
			currentAnimation.getTransformation(getDrawingTime(), transformation);
			float alphaValue = transformation.getAlpha();
			alpha = Math.round(255 * alphaValue);
			// The badge sinks as it fades: with alpha 0.5 and fadeOutOffset 40 it is drawn 20
			// pixels lower.
			fadeOffset = Math.round((1 - alphaValue) * fadeOutOffset);
			
			//动画每50ms重绘一次
			if (SystemClock.uptimeMillis() - lastInvalidateTime >= 50) {
				// While an animation runs, at most one delayed redraw is posted per 50 ms, which
				// keeps the frames and the alpha advancing.
				lastInvalidateTime = SystemClock.uptimeMillis();
				postInvalidateDelayed(50);
			}
		}
		//2.根据不同状态得到alpha
		if (state != null) {
			// The phase switches once the animation reaches its end value; DRAWING sets alpha to
			// 255 and the offset to 0 whatever the animation says.
			switch (state) {
				case FADE_IN:
					if (alpha == 255) {
						startDrawing();
					}
				break;
				case FADE_OUT:
					if (alpha == 0) {
						finishFadeOut();
					}
				break;
				case DRAWING:
					alpha = 255;
					fadeOffset = 0;
				break;
				default:
				break;
			}
		}
		
		//3.画手表上的字
		timePaint.setAlpha(alpha);
		hourPaint.setAlpha(alpha);
		if (alpha > 0 ) {
			//显示的时间
			long currentMillis = this.time.toMillis(true);

			//根据服务器时间得到日期和时间文字
			String[] texts = DateUtil.formatDateAndTime(getContext(), currentMillis, 
					KXApplication.getInstance().getServerTime() * 1000L);
			String date = texts[0];//日期
			// This local string shadows the Time field, so the code below reaches the field as
			// this.time.
			String time = texts[1];//时间
		
			//选择哪个长度的背景
			int actualBackgroundWidth = backgroundWidth;
			Drawable background = backgroundDrawable;
			
			if (timePaint.measureText(time) > timeTextWidth ||
					(!TextUtils.isEmpty(date) && hourPaint.measureText(date) > timeTextWidth)) {
				actualBackgroundWidth = backgroundLongWidth;
				background = backgroundLongDrawable;
			}
			
			//显示背景
			int left = (getWidth() - actualBackgroundWidth) / 2;
			// The badge top sits backgroundHeight plus marginBottom above the view's bottom and is
			// pushed down by fadeOffset.
			clockTop = getHeight() - backgroundHeight - marginBottom + fadeOffset;
			int bottom = clockTop + backgroundHeight;
			background.setBounds(left, clockTop, left + actualBackgroundWidth, bottom);
			background.setAlpha(alpha);
			background.draw(canvas);
		
			//显示字
			int textHeight = backgroundHeight - textPaddingTopBottom * 2;
			
			int x, y, lineHeight;
			// With backgroundHeight 60 and textPaddingTopBottom 6, textHeight is 48, the time
			// baseline falls at clockTop + 6 + 12 + fontMetrics.bottom, and the date line is drawn
			// 24 pixels lower.
			if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(date)) {
				lineHeight = textHeight / 4;
				x = left + textPaddingLeft;
				y = clockTop + textPaddingTopBottom + lineHeight + fontMetrics.bottom;
				canvas.drawText(time, x, y, timePaint);
				canvas.drawText(date, x, y + textHeight / 2, hourPaint);
			} else {
				if (TextUtils.isEmpty(time))
					time = date;
				lineHeight = textHeight / 2;
				x = left + textPaddingLeft;
				y = clockTop + textPaddingTopBottom + lineHeight + fontMetrics.bottom;
				canvas.drawText(time, x, y, timePaint);
			}

			
			//显示指针，根据时间计算指针与指针间的角度
			int currentHour = this.time.hour;
			int currentMinute = this.time.minute;
			int currentSecond = this.time.second;
			long lastMillis = lastTime.toMillis(true);
			
			// The hands animate only while the shown time differs from where they last settled;
			// otherwise they point straight at the time.
			if (currentMillis != lastMillis) {
				// Within 3 minutes in the same hour counts as arrived: lastTime takes the new
				// time, and the -1 markers make the next change start from it.
				if (Math.abs(displayedMinute - currentMinute) < 3 
				 && displayedHour == currentHour
				 ) {
					lastTime.set(currentMillis);
					displayedMinute = -1;
					displayedHour = -1;
				}
				//每20ms重绘一次
				postInvalidateDelayed(20);
				
				//计算displayedHour和displayedMinute
				if (displayedHour != -1 && displayedMinute != -1) {
					// A later time moves the minute forward 3 per frame and an earlier one moves
					// it backward, wrapping at 60 and 24; the hour also steps until it matches.
					if (currentMillis > lastMillis) {
						if (currentMinute != displayedMinute) {
							displayedMinute += 3;
							if (displayedMinute >= 60) {
								displayedMinute = 0;
								if (currentHour != displayedHour) {
									displayedHour += 1;
								}
							}
						}
						
						if (currentHour != displayedHour) {
							displayedHour += 1;
							if (displayedHour >= 24) {
								displayedHour = 0;
							}
						}
					} else {
						if (currentMinute != displayedMinute) {
							displayedMinute -= 3;
							if (displayedMinute < 0) {
								displayedMinute = 60 - 1;
								if (currentHour != displayedHour) {
									displayedHour -= 1;
								}
							}
						}
						
						if (currentHour != displayedHour) {
							displayedHour -= 1;
							if (displayedHour < 0) {
								displayedHour = 24 - 1;
							}
						}
					}
				} else {
					displayedHour = lastTime.hour;
					displayedMinute = lastTime.minute;
				}
				
				minuteAngle = displayedMinute + currentSecond / 60.0f;
				if (displayedHour == currentHour)
					hourAngle = currentHour + currentMinute / 60.0f;
				else
					hourAngle = displayedHour + minuteAngle / 60.0f;
			} else {
				// Angles are kept in minutes and hours: 3:30:00 gives minuteAngle 30 and hourAngle
				// 3.5, which rotate below to 180 and 105 degrees.
				minuteAngle = currentMinute + currentSecond / 60.0f;
				hourAngle = currentHour + minuteAngle / 60.0f;
			}
			x = left + handPaddingLeft;
			y = clockTop + handPaddingTop;
			
			//画时针
			canvas.save();
			canvas.rotate(hourAngle / 12.0f * 360.0f, x, y);
			hourHandDrawable.setAlpha(alpha);
			// Before rotation the hand points up from the pivot (x, y) and extends
			// handCircleRadius below it, so it turns about its axle.
			hourHandDrawable.setBounds(x - hourHandWidth / 2, y - hourHandHeight + handCircleRadius, 
					x + hourHandWidth / 2, y + handCircleRadius
					);
			hourHandDrawable.draw(canvas);
			canvas.restore();
			
			//画分针
			canvas.save();
			canvas.rotate(minuteAngle / 60.0f * 360.0f, x, y);
			minuteHandDrawable.setAlpha(alpha);
			minuteHandDrawable.setBounds(x - minuteHandWidth / 2, y - minuteHandHeight + handCircleRadius, 
					x + minuteHandWidth / 2, y + handCircleRadius
					);
			minuteHandDrawable.draw(canvas);
			canvas.restore();
		} 
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		
		visiblePosition = getCenterPosition();
		// Over a row that cannot show the badge it fades out; otherwise that row's time replaces
		// the shown one.
		if (!canShowClock(visiblePosition)) {
			startFadeOut(0);
		} else {
			long millis = getTimeForPosition(visiblePosition);//view的时间
			if (millis > 0 && displayedMillis != millis) {
				updateTime(millis);//时间变化时刷新
			}
		}
	}
    

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		visiblePosition = getCenterPosition();
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE://空闲
				// Idle fades out after one second; touch and fling fade in only over rows that can
				// show the badge.
				startFadeOut(1000);
			break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指触摸滚动
				if (canShowClock(visiblePosition)) {
					startFadeIn();
				}
			break;
			case OnScrollListener.SCROLL_STATE_FLING://快速滚动
				if (canShowClock(visiblePosition)) {
					startFadeIn();
				}
			break;
			default:
			break;
		}
	}

    //设置OnScoll监听
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Only stores the outside listener; init registered this view through super, and it
		// forwards each event before reacting.
		scrollListener = l;
	}
}
