/*
 * A text view that draws its own row of equal-width tabs: each tab gets a centred white label and
 * one-pixel separators, and the selected tab also gets a selector image with an arrow. The
 * drawables come from styled attributes or fixed resources, and their intrinsic sizes set the tab
 * width, tab height and arrow height used by onMeasure, onDraw and touch hit-testing. The
 * selection changes through setSelectedIndex, the D-pad left and right keys, or a touch down on a
 * tab. The listener hears onIndexSelected with the old index, then onIndexChanged with the new
 * one.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alvoria.meike.AttrStyles;
import com.alvoria.meike.R;

import java.util.ArrayList;

/**
 * 底部有箭头指向的标签栏。
 *
 */
public class KXBottomTabHost extends TextView {
	/**
	 * -1 means no tab is selected, so onDraw draws no selector.
	 */
	private int selectedIndex = -1;
	/**
	 * Untyped list; onDraw casts each item to TextLabel and draws its getText().
	 */
	private final ArrayList tabs = new ArrayList();
	
	private int tabHeight;
	private int tabWidth;
	private int arrowHeight;
	
	private Drawable normalDrawable;
	private Drawable selectorDrawable;
	private Drawable separatorDrawable;
	/**
	 * Pixels by which the selector is pulled up into the tab bar; measuring subtracts the same
	 * amount.
	 */
	private int selectorOffset;

	private IndexChangeListener tabListener;

	/**
	 * 获取标签总数
	 * @return 标签总数
	 */
	public int getTabCount() {
		return tabs.size();
	}
	
	/**
	 * 设置选中的标签索引。
	 * @param index [0, 总标签数)
	 */
	public void setSelectedIndex(int index){
		// Out-of-range indices are ignored, including every index when there are no tabs.
		if( index < 0 || index >= tabs.size() ){
			return;
		}
		if( tabListener != null){
			// Only a real change from a valid selection notifies; the first selection from -1, or
			// picking the same index again, is silent. Example: 0 to 2 gives onIndexSelected(0),
			// then onIndexChanged(2).
			if( selectedIndex != index && selectedIndex >= 0){
				tabListener.onIndexSelected(selectedIndex);
				selectedIndex = index;
				tabListener.onIndexChanged(selectedIndex);
			}
			else{
				selectedIndex = index;
			}
		}
		else
			selectedIndex = index;
		this.invalidate();
	}
	
	/**
	 * 获取选中的tab的序号。
	 * @return 选中的标签索引。
	 */
	public int getSelectedIndex(){
		return selectedIndex;
	}
	
	private void initAttributes(Context context, AttributeSet attrs, int defStyle){
    	Resources res = this.getResources();

        // Without attributes, fixed resources are used and the offset is 2 dp.
        if( attrs == null )
        {
        	normalDrawable = res.getDrawable(R.drawable.bar_global_red_mid);
        	separatorDrawable = res.getDrawable(R.drawable.tab_separate);
        	selectorDrawable = res.getDrawable(R.drawable.tab_fortwo_red_arrow);
        	// 2dp in pixels
        	selectorOffset = (int) Math.round(res.getDisplayMetrics().density * 2.0F + 0.5);
        }
        else {
            TypedArray a = context.obtainStyledAttributes(attrs,
	                    AttrStyles.bottomTabHost, defStyle, 0);

            // indices: 0 selector, 1 seperator, 2 normal, 3 selector offset
            normalDrawable = a.getDrawable(2);
            // All three drawables are required from attributes; a missing one throws during
            // construction.
            if( normalDrawable == null ){
            	throw new IllegalArgumentException("KXBottomTabHost_normal can not be null");
            }
            
        	selectorDrawable = a.getDrawable(0);
            if( selectorDrawable == null ){
            	throw new IllegalArgumentException("KXBottomTabHost_selector can not be null");
            }
            
            separatorDrawable = a.getDrawable(1);
            if( separatorDrawable == null ){
            	throw new IllegalArgumentException("KXBottomTabHost_seperator can not be null");
            }
            
            // The offset is subtracted from heights in drawing and measuring; a missing
            // attribute means no offset.
            selectorOffset = a.getDimensionPixelSize(3, 0);
            
            a.recycle();
        }
        // These intrinsic sizes fix the geometry for measuring, drawing and hit-testing.
        tabHeight = normalDrawable.getIntrinsicHeight();
    	tabWidth = selectorDrawable.getIntrinsicWidth();
    	arrowHeight = selectorDrawable.getIntrinsicHeight();
	}

	public KXBottomTabHost(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        this.initAttributes(context, attrs, defStyle);
	}

	public KXBottomTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);

        this.initAttributes(context, attrs, 0);
	}

	public KXBottomTabHost(Context context) {
		super(context, null);

        this.initAttributes(context, null, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final Paint p = this.getPaint();
		Paint.FontMetrics fontMetrics = p.getFontMetrics();
		final float fontHeight = fontMetrics.descent - fontMetrics.ascent;

		int tabCount = tabs.size();
		if (tabCount <= 0) {
			// Baseline -ascent puts the top of the placeholder text at y 0.
			canvas.drawText("no tab buttons", 0, -p.ascent(), p);
		} else {
			int startx = 0;
			for (int i = 0; i < tabCount; i++) {
				startx = tabWidth * i;
				TextLabel label = (TextLabel) tabs.get(i);
				String ss = label.getText();

				float sw = p.measureText(ss);
				p.setColor(0xffffffff);
				// Centres the text vertically: with tabHeight 48 and fontHeight 20, top is 14, and
				// the baseline is 14 minus the negative ascent.
				float top = (tabHeight - fontHeight)/2  + 0;
				float baseline = top - fontMetrics.ascent;
				canvas.drawText(ss, startx + (tabWidth - sw) / 2, baseline, p);
				
				if (i == selectedIndex) {
					// The selector spans the tab width and starts selectorOffset above the bar's
					// bottom, so its arrow hangs below the bar.
					selectorDrawable.setBounds(startx, tabHeight - selectorOffset, startx + tabWidth, tabHeight + arrowHeight - selectorOffset );
					selectorDrawable.draw(canvas);
				}
				// One-pixel separator at each tab's left edge.
				separatorDrawable.setBounds(startx, 0, startx + 1, tabHeight);
				separatorDrawable.draw(canvas);
			}
			// After the loop, startx is the last tab's left edge, so this draws the closing
			// separator on the right.
			separatorDrawable.setBounds(startx + tabWidth - 1, 0, startx + tabWidth, tabHeight);
			separatorDrawable.draw(canvas);
		}
	}

	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
	      int selectedTab = getSelectedIndex();
	      switch (keyCode) {
	      case KeyEvent.KEYCODE_DPAD_LEFT:
	        if (selectedTab > 0) {
	          setSelectedIndex(--selectedTab);
	          handled = true;
	        }
	        break;
	      case KeyEvent.KEYCODE_DPAD_RIGHT:
	        if (selectedTab < getTabCount() - 1) {
	          setSelectedIndex(++selectedTab);
	          handled = true;
	        }
	        break;
	      }
	    }
	    // super is always called, even when this view handled the key.
	    boolean superHandled = super.onKeyDown(keyCode, event);
	    return handled || superHandled;
	  }
	  
	  @Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		  super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		  // Ignores the measure specs: 3 tabs of width 100 give width 300, and the height is the
		  // bar plus the arrow minus the offset.
		  setMeasuredDimension(tabWidth * getTabCount(), tabHeight + arrowHeight - selectorOffset);
	  }

	  @Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		boolean handled = false;
		if(this.isEnabled()){
			int action = event.getAction();
			  switch(action){
			  case MotionEvent.ACTION_DOWN:
				  int widthPerTab = tabWidth;
				  int x = 0;
				  for (int i = 0; i < getTabCount(); i++) {
					  x = i * widthPerTab;
					  // The hit area includes the arrow strip below the bar.
					  RectF tabRect = new RectF(x, 0, x + widthPerTab, tabHeight + arrowHeight);
					  if(tabRect.contains(event.getX(), event.getY())){
						  if(i != this.selectedIndex){
							  // Unlike setSelectedIndex, this also notifies when nothing was
							  // selected, passing -1.
							  if(tabListener != null)
								  tabListener.onIndexSelected(selectedIndex);
							  selectedIndex = i;
							  this.invalidate();
							  if(tabListener != null)
								  tabListener.onIndexChanged(i);//通知别人切换页面
						  }
						  break;
					  }
				  }
				  break;
			  }
		}
		// Always false; only ACTION_DOWN decides the selection, so the rest of the gesture is not
		// needed.
		return handled;
	  }
}
