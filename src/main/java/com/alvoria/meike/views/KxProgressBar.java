/*
 * Draws three dots that swell one after another. initFrames precomputes a 45-frame table of
 * per-dot levels 0 to 9; onDraw picks the frame from the drawing time, maps each level to a color
 * and a larger radius, and reposts itself every refreshInterval ms. setVisibility sets the shared
 * paused flag, so hiding the view stops the reposting and showing it starts it again.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class KxProgressBar extends View {
	
	int dotSize=10;
	int bounceRange=15;
	int dotGap=45;
	
	private int[][] frames;
    private int frameDuration = 300; // 每帧的时间
    private int refreshInterval = 100;	// 刷新间隔
    private int[] colors;

    volatile boolean paused = false;

    Paint paint;
    
    public KxProgressBar(Context context) {
        this(context, null);
    }
    
    public KxProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public KxProgressBar(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	
        paint = new Paint();
        
        // Ten colors, one for each level 0..9 that a frame entry can hold.
        colors = new int[] {-10435092, -10960149, -10960149, -11485206, -11485206, -11944471, -11944471, -12469528, -12469528, -12994585};
		
		// 获取属性值
		final TypedArray ta = context.obtainStyledAttributes(attrs,
				com.alvoria.meike.R.styleable.KxProgressBar, defStyle, 0);
		// Values are read by position in the KxProgressBar styleable array, with the current field
		// values as fallbacks.
		frameDuration = ta.getInt(0, frameDuration);
		refreshInterval = ta.getInt(1, frameDuration);
		dotSize = ta.getDimensionPixelSize(4, dotSize);
		bounceRange = ta.getDimensionPixelSize(5, bounceRange);
		dotGap = ta.getDimensionPixelSize(3, dotGap);

		// 生成frames
		initFrames();
		ta.recycle();
    }

    private void initFrames() {
    	// 生成帧数据
		int frames1=9,frames2=9,frames3=9,frames4=9;
		// 9 idle frames, three 9-frame rises and a 9-frame fall: 45 frames in all.
		int frames_total = frames1 + frames2 + frames3 + frames4 + 9;

		this.frames = new int[frames_total][3];
		int idx=0;
		
		for (int i=0; i<frames1; i++) {
			frames[idx][0]=0;
			frames[idx][1]=0;
			frames[idx][2]=0;
			idx++;
		}
		for (int i=0; i<frames2; i++) {
			frames[idx][0]=i+1;
			frames[idx][1]=0;
			frames[idx][2]=0;
			idx++;
		}
		
		// Dot 0 falls 8..0 while dot 1 rises 1..9, so the swell passes to the next dot; the next
		// loop does the same for dots 1 and 2.
		for (int i=0; i<frames3; i++) {
			frames[idx][0]=frames1-i-1;
			frames[idx][1]=i+1;
			frames[idx][2]=0;
			idx++;
		}
		
		for (int i=0; i<frames4; i++) {
			frames[idx][0]=0;
			frames[idx][1]=frames1-i-1;
			frames[idx][2]=i+1;
			idx++;
		}
		
		for (int i=0; i<9; i++) {
			frames[idx][0]=0;
			frames[idx][1]=0;
			frames[idx][2]=frames1-i-1;
			idx++;
		}
    }
    
    public void setDotsVisible(boolean v) {
    	setVisibility(v?View.VISIBLE:View.GONE);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // With frameDuration 300, a drawing time of 3000 ms gives frame 10, where dot 0 is at
        // level 2.
        int frameIndex =
        		(int) (getDrawingTime() / frameDuration) % frames.length;

        int startX = getPaddingLeft() + bounceRange / 2;
        int startY = getPaddingTop() + bounceRange / 2;
        
        final int[] segPercents = frames[frameIndex];
        for (int i=0; i<3; i++) {
        	int percent = segPercents[i];
        	paint.setColor(colors[percent]);
        	paint.setAntiAlias(true);
            
        	// Level 9 adds half of bounceRange minus dotSize: with 15 and 10 that is 9*5/18 = 2.5,
        	// so the radius grows from 5 to 7.5.
        	float delta = percent * (bounceRange - dotSize) / 18.0F;
            float dotRadius = (float) dotSize / 2.f + delta;
            if (i > 0) startX += dotSize + dotGap;
            canvas.drawCircle(startX, startY, dotRadius, paint);
        }

        canvas.restore();

        // keep redrawing until hidden through setVisibility()
        if (!paused) {
            postInvalidateDelayed(refreshInterval);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The span from the first to the last center is 2*(dotSize+dotGap), plus bounceRange/2 on
        // each side for the growth: with defaults 125 px wide and 15 px tall, before padding.
        final int w = getPaddingLeft() + (dotSize * 2) + bounceRange + (dotGap * 2) + getPaddingRight();
        final int h = getPaddingTop() + (bounceRange) + getPaddingBottom();

        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public void setVisibility(int v) {
        // pause the animation while hidden
        if (getVisibility() != v) {
            if (v == GONE || v == INVISIBLE) {
            	paused = true;
            } else {
            	paused = false;
                invalidate();
            }
        }
        super.setVisibility(v);
    }
    
}
