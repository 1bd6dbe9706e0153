/*
 * Shows every poke, built-in ones first, as pages of fixed-width rows in a PagedView, with alpha
 * fades for showing and hiding. bindViews creates the pager, the adapter and both animations.
 * Because of that, refresh, the fade methods and setClickListener only work after bindViews has
 * run.
 */
package com.alvoria.meike.poke;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.news.widget.BaseHolder;
import com.alvoria.view.PagedView;

public class PokeEmotionPanel extends BaseHolder {
	
	Context panelContext;
	PagedView pager;
	Animation showAnimation;
	Animation hideAnimation;
	PokeGroupAdapter adapter;

	public PokeEmotionPanel(AppContext owner, Context context, View layout) {
		super(owner, context, layout);
	}

	public void refresh() {
		// Jumps back to the first page because regrouping can leave fewer pages than the current
		// index.
		pager.setCurrentItem(0);
		adapter.setPokes(PokeModel.getInstance().getAllPokes());
		adapter.notifyDataSetChanged();
	}

	public void fadeIn(long duration) {
		// The same animation object is reused, so each call overwrites the previous duration.
		showAnimation.setDuration(duration);
		pager.startAnimation(showAnimation);
	}

	public void fadeOut(long duration) {
		hideAnimation.setDuration(duration);
		pager.startAnimation(hideAnimation);
	}

	public void setClickListener(PokeClickListener listener) {
		adapter.setClickListener(listener);
	}

	@Override
	public void bindViews(final Context context, final View layout) {
		this.panelContext = context;
		pager = (PagedView)layout.findViewById(R.id.emotions_horizontal);
		adapter = new PokeGroupAdapter(app, context, PokeModel.getInstance().getAllPokes());
		pager.setAdapter(adapter);
			
		//初始化显示效果
		showAnimation = new AlphaAnimation(0.0f, 1.0f);
		hideAnimation = new AlphaAnimation(1.0f, 0.0f);
	}

}
