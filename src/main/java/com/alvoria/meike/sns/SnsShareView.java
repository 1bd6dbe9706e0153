/*
 * Draws the sync-share menu, made of a trigger icon, a count badge and a row of site icons built
 * from SnsModel. bindViews must run before the other methods, since it sets the inflater and the
 * three views they use. setShown(true) rebuilds the row from the global share switch and the
 * current items. Tapping the trigger animates the row in or out. Tapping a bound site's icon flips
 * that site's switch and the badge count, and tapping an unbound one opens ActivitySNSList.
 */
package com.alvoria.meike.sns;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.news.widget.BaseHolder;

import java.util.ArrayList;

/**
 * 绑定第三方网站的同步分享菜单视图
 * 
 *
 */
public class SnsShareView extends BaseHolder 
	implements View.OnClickListener
{
	
	private LayoutInflater inflater;
	
	TextView countView;
	
	private ImageView triggerView;
	
	LinearLayout itemHolder;
	/**
	 * Counts the icons of bound sites whose share switch is on; refreshItems resets it and each
	 * tap adjusts it.
	 */
	private int selectedCount;

	public SnsShareView(AppContext app, Context context, int layoutId) {
		super(app, context, layoutId);
	}
	
	public SnsShareView(AppContext app, Context context, View container) {
		super(app, context, container);
	}
	
	/**
	 * Each icon fades in over 50 ms while sliding down from one of its own heights above. The
	 * start offset staggers icons by 100 ms, so index 3 starts at 300 ms.
	 */
	private Animation createShowAnimation(int index) 
	{
		AnimationSet set = new AnimationSet(true);

		Animation a = new AlphaAnimation(0, 1.0f);
		a.setDuration(50);
		set.addAnimation(a);

		Animation t = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, -1, 
				Animation.RELATIVE_TO_SELF, 0);
		t.setDuration(100);
		set.addAnimation(t);
		
		set.setStartOffset(index * 100);
		return set;
	}
	
	/**
	 * Fades out over 150 ms while sliding up by count + 1 own heights, where count is the icon's
	 * index. Icon 0 moves up 1 height and icon 2 moves up 3.
	 */
	private Animation createHideAnimation(int count, int size) {
		
		AnimationSet set = new AnimationSet(true);
		
		Animation a = new AlphaAnimation(1.0f, 0.0f);
		a.setDuration(150);
		set.addAnimation(a);

		Animation t = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, 0, 
				Animation.RELATIVE_TO_SELF, -1 * (count + 1));
		t.setDuration(150);
		set.addAnimation(t);
		
		return set;
	}
	
	private synchronized void toggleItems() 
	{
		View child = null;
		Animation animation = null;
		// isShown is true only when the holder and all its ancestors are visible, and it decides
		// between hiding and showing.
		if (itemHolder.isShown()) {
			int size = itemHolder.getChildCount();
			
			for (int i = 0; i < size; i++) {
				child = itemHolder.getChildAt(i);
				animation = createHideAnimation(i, size);
				child.startAnimation(animation);
				// Only the first icon's animation gets the listener. The holder itself fades over
				// 300 ms, twice that icon's 150 ms.
				if (i == 0) {
					animation.setAnimationListener(new HideAnimationListener(this));
					
					AlphaAnimation alpha = new AlphaAnimation(1, 0);
					alpha.setDuration(animation.getDuration() * 2);
					itemHolder.startAnimation(alpha);
				}
			}
			triggerView.setBackgroundResource(R.drawable.bg_sns_disable);
		
		} else {
			// The badge shows only for a positive count and displays that number.
			if (selectedCount > 0) {
				countView.setVisibility(View.VISIBLE);
				countView.setText(String.valueOf(selectedCount));
			} else {
				countView.setVisibility(View.GONE);
			}
			
			itemHolder.setVisibility(View.VISIBLE);
			int size = itemHolder.getChildCount();
			for (int i = 0; i < size; i++) {
				child = itemHolder.getChildAt(i);
				animation = createShowAnimation(i);
				child.startAnimation(animation);
			}
			triggerView.setBackgroundResource(R.drawable.bg_sns_enable);
		}
	}

	private void refreshItems(boolean enabled, ArrayList items) 
	{
		// With sharing off, the holder and badge start hidden, but the icons are still built so
		// the trigger can reveal them later.
		triggerView.setBackgroundResource(
				enabled ? R.drawable.bg_sns_enable : R.drawable.bg_sns_disable);
		itemHolder.setVisibility(enabled ? View.VISIBLE : View.GONE);
		countView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		itemHolder.removeAllViews();
		
		// A null list is treated as empty.
		int size = items == null ? 0 : items.size();
		SnsItem item = null;
		boolean active = false;
		View icon = null;
		
		selectedCount = 0;

		for (int i = 0; i < size; i++) {
			item = (SnsItem) items.get(i);
			// Each icon follows its own site's switch. An unbound site still shows its unbind
			// icon, because getIcon also checks isBound.
			active = SnsModel.getInstance()
				.isSiteEnabled(context, item.site);
			icon = createItemView(item, active, i, size);
			if (icon != null) {
				itemHolder.addView(icon);
				
				// Unbound sites still get an icon but are not counted.
				if (active && item.isBound()) {
					selectedCount++;
				}
			}
		}
		
		// This can hide the badge even though the enabled state made it visible above, for example
		// when no bound site is enabled.
		if (selectedCount > 0) {
			countView.setText(String.valueOf(selectedCount));
		} else {
			countView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns null for a null item, which refreshItems skips. The last icon (current == size - 1)
	 * hides its separator. The item is stored as the icon's tag so onClick can find it.
	 */
	public View createItemView(SnsItem item, boolean active, int current, int size) 
	{
		View v = null;
		String url = null;
		if (item != null) {
			v = inflater.inflate(R.layout.layout_sns_share_item, null);
			if (current == size - 1) {
				View sep = v.findViewById(R.id.sns_share_item_sep);
				sep.setVisibility(View.GONE);
			}
			
			url = item.getIcon(active);

			ImageView icon = null;
			icon = (ImageView) v.findViewById(R.id.sns_share_item_imageview);
			app.displayUrl(icon, url, 0);
			icon.setTag(item);
			icon.setOnClickListener(this);
		}
		return v;
	}
	
	@Override
	public void bindViews(Context context, View layout) 
	{
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		triggerView = (ImageView) layout.findViewById(R.id.sns_share_trigger_imageview);
		countView = (TextView) layout.findViewById(R.id.sns_share_count_textview);
		itemHolder = (LinearLayout) layout.findViewById(R.id.sns_share_holder_layout);
		
		triggerView.setOnClickListener(this);
	}
	
	/**
	 * Rebuilds before the base visibility change so the row is current when it appears; hiding
	 * skips the rebuild.
	 */
	public void setShown(boolean shown)
	{
		if (shown) {
			refreshItems(SnsModel.getInstance()
					.isShareEnabled(context), 
					SnsModel.getInstance().getItems());
		}
		super.setVisible(shown);
	}
	
	@Override
	public void onClick(View v) 
	{
		// Any other click comes from an item icon, whose tag holds its SnsItem; a null tag is
		// ignored.
		if (v.equals(triggerView)) {
			toggleItems();

		} else {
			SnsItem item = (SnsItem) v.getTag();
			if (item == null) {
				
			} else if (item.isBound()) {
				// Flips the stored switch and redraws the icon in the new state. Example: with the
				// badge at 2, turning one site off gives 1, and turning off the last one hides the
				// badge.
				boolean enabled = !SnsModel.getInstance()
					.isSiteEnabled(context, item.site);
				SnsModel.getInstance()
					.setItemEnabled(context, item, enabled);
				
				String iconUrl = item.getIcon(enabled);
				app.displayUrl(v, iconUrl, 0);
				
				if (enabled) {
					selectedCount++;
				} else {
					selectedCount--;
				}
				if (selectedCount > 0) {
					countView.setVisibility(View.VISIBLE);
					countView.setText(String.valueOf(selectedCount));
				} else {
					countView.setVisibility(View.GONE);
				}
			} else {
				// An unbound site cannot be toggled, so tapping it opens the site list instead.
				ActivitySNSList.start(context);
			}
		}
	}
}
