/*
 * Builds a row of tabs over an indicator image. addTab inflates a tab button into the container
 * from tab_host2 and records its view and title in two parallel lists, so one index names the same
 * tab in setTabBadge, clearTabBadge, disableTab and selectTab. Tab widths come from the
 * indicator's measured width, so setBottomImage must run before the tabs it should size. selectTab
 * updates currentTab, reports the old and new index to the ScrollListener when one is set, and
 * registers a TabPreDrawListener on the indicator. createSlideAnimation builds the indicator
 * movement between two tabs.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoria.meike.R;

import java.util.ArrayList;
import java.util.List;

public class KXTopTabHost extends LinearLayout {

	Context context;

	LinearLayout tabContainer;
	ImageView bottomImage;

	List<View> tabViews = new ArrayList<View>();
	List<View> tabTitles = new ArrayList<View>();

	ScrollListener listener;
	int currentTab = 0;
	int lastTab = 0;
	int indicatorOffset = 0;
	
	private OnClickListener tabClickListener;

	public KXTopTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(findViewById(R.id.tab_host_view));
	}	
	private void initViews(View view){
		View parent = inflate(context,
				R.layout.tab_host2, this);
		tabContainer = (LinearLayout) parent
				.findViewById(R.id.lyt_tabs);
		bottomImage = (ImageView) parent
				.findViewById(R.id.iv_bottom);
		// Measuring with zero specs (UNSPECIFIED) gives the image its intrinsic size, which addTab
		// reads through getMeasuredWidth before any layout pass.
		bottomImage.measure(0, 0);
		tabClickListener = new TabClickListener(this);
	}
	private void updateBadge(View view, int num) {
		TextView tv = (TextView) view.findViewById(R.id.tv_msg_num);
		// Zero hides the badge; any other value, negative included, is shown as text.
		if (num == 0)
			tv.setVisibility(View.GONE);
		else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(String.valueOf(num));
		}
	}

	/**
	 * Both ends subtract the same indicatorOffset from the tab's left edge, and the duration is
	 * 200 ms per tab crossed: tab 1 to tab 4 runs 600 ms, and the same tab gives 0 ms.
	 * setFillAfter keeps the indicator at the target once it ends.
	 */
	final TranslateAnimation createSlideAnimation(int fromTab, int toTab) {
		int fromLeft = ((View) tabViews.get(fromTab)).getLeft();
		int fromOffset = indicatorOffset;
		int fromX = fromLeft - fromOffset;
		int toLeft = ((View) tabViews.get(toTab)).getLeft();
		int toOffset = indicatorOffset;
		int toX = toLeft - toOffset;
		TranslateAnimation animation = new TranslateAnimation(0,
				fromX, 0, toX, 0, 0.0F, 0, 0.0F);
		animation.setFillAfter(true);
		int duration = Math.abs(toTab - fromTab) * 200;
		animation.setDuration(duration);
		return animation;
	}

	public void addDivider() {
		View view = new View(context);
		view.setBackgroundResource(R.drawable.bar_global_red_sep);
		MarginLayoutParams layoutParams = (MarginLayoutParams) view
				.getLayoutParams();
		// A freshly created View has no layout params yet, so 2 px wide, full-height params are
		// built here.
		if (layoutParams == null) {
			layoutParams = new MarginLayoutParams(2,
					LayoutParams.MATCH_PARENT);
		}
		layoutParams.width = 2;
		view.setLayoutParams(layoutParams);
		tabContainer.addView(view);
	}

	public void setBottomImage(int imgId) {
		bottomImage.setImageResource(imgId);
		// Re-measured so tabs added after this call take the new image's width; tabs already added
		// keep their old width.
		bottomImage.measure(0, 0);
	}

	public void setTabBadge(int index, int count) {
		// Counts of zero or below are ignored, so an existing badge stays; clearTabBadge is the
		// way to hide it.
		if (count > 0) {
			View tabView = (View) tabViews.get(index);
			updateBadge(tabView, count);
		}
	}

	public void setTabSelectionListener(ScrollListener scrollListener) {
		listener = scrollListener;
	}

	public void addTab(String title, int num) {
		View div = inflate(context, R.layout.tab_button, null);
		LayoutParams layoutParams = (LayoutParams) div
				.getLayoutParams();
		// Inflated with a null root, the button usually has no params; either way its width
		// becomes the indicator width minus 1 and it shares the row by weight 1.
		if (layoutParams == null) {
			layoutParams = new LayoutParams(bottomImage.getMeasuredWidth(),
					LayoutParams.WRAP_CONTENT);
		}
		layoutParams.width = bottomImage.getMeasuredWidth() - 1;
		layoutParams.weight = 1f;
		div.setLayoutParams(layoutParams);
		div.setDuplicateParentStateEnabled(true);
		tabContainer.addView(div);
		// Dividers are never recorded, so indices into tabViews and tabTitles count tabs only, not
		// container children.
		tabViews.add(div);

		TextView tv = (TextView) div.findViewById(R.id.tv_tab);
		tv.setText(title);
		tv.setOnClickListener(tabClickListener);
		tabTitles.add(tv);

		updateBadge(div, num);
	}

	public void disableTab(int index) {
		TextView tabTitle = (TextView) tabTitles.get(index);
		tabTitle.setOnClickListener(null);
		tabTitle.setTextColor(Color.LTGRAY);
		tabTitle.setBackgroundDrawable(null);
		View tabView = (View) tabViews.get(index);
		tabView.setBackgroundDrawable(null);
	}

	public void clearTabBadge(int index) {
		View tabView = (View) tabViews.get(index);
		updateBadge(tabView, 0);
	}

	public void selectTab(int index) {
		// An out-of-range index leaves currentTab unchanged, yet the pre-draw listener is still
		// registered. The listener hears onScrollStart with the old tab and then onScrollEnd with
		// the new one, only when the tab actually changes.
		if (index >= 0 && index < tabTitles.size()) {
			if (listener != null && currentTab != index && currentTab >= 0) {
				if (listener != null) {
					listener.onScrollStart(currentTab);
				}
				currentTab = index;
				if (listener != null) {
					listener.onScrollEnd(currentTab);
				}
			} else {
				currentTab = index;
			}
		}
	
		bottomImage.getViewTreeObserver().addOnPreDrawListener(new TabPreDrawListener(this));
	}

}
