/*
 * Shows a news item's footprints in a paged grid. The grid's width is the screen width minus a
 * left and a right margin, and the left margin depends on feed or profile use. The grid adapter is
 * built on the first bindFootprints call and refreshed in place afterwards.
 */
package com.alvoria.meike.news.widget;

import android.content.Context;
import android.view.View;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.footprint.ActorCallback;
import com.alvoria.meike.news.footprint.FootprintGridAdapter;
import com.alvoria.view.PagedView;

import java.util.ArrayList;

public class FootprintsHolder extends BaseHolder {

	public FootprintsHolder(AppContext app, Context c, View v, boolean isFeed) {
		super(app,c, v);
		// The field initializer for leftDimen runs after super and before this line, so the value
		// chosen here is the one kept.
		leftDimen = !isFeed ? R.dimen.news_footprints_left_profile
				: R.dimen.news_footprints_left;
	}

	private int leftDimen = R.dimen.news_footprints_left;
	
	@Override
	public void bindViews(Context cntx, View view) {
		if (null != view) {
			pagedView = (PagedView) view.findViewById(R.id.comments_item_footprints_listview);
			divider = (View) view.findViewById(R.id.comment_item_devider);
		}
	}

	public void bindFootprints(AppContext app, ArrayList footprints, NewsItem news,
			View.OnClickListener clickListener) {
		if (null == adapter) {
			// For example, a 1080-pixel screen with margins of 40 and 24 gives the adapter 1016
			// pixels.
			int marginLeft = context.getResources().getDimensionPixelSize(
					leftDimen);
			int marginRight = context.getResources().getDimensionPixelSize(
					R.dimen.news_footprints_right);
			adapter = new FootprintGridAdapter(this.app,context,footprints, 1,  R.dimen.seenit_group_spaceX_within_list,
			R.layout.item_seenit_group_within_list , R.layout.item_news_footprint_layout_within_list , KXApplication.getInstance().screenWidth  - marginLeft - marginRight); 
			// The click listener is set only when the adapter is created, so later binds keep that
			// first listener. The actor handler, by contrast, is set again on every bind.
			adapter.setItemClickListener(clickListener);
			adapter.setItemListener(handler);
			pagedView.setAdapter(adapter);
		} else {
			adapter.setFootprints(footprints);
			adapter.setItemListener(handler);
			adapter.notifyDataSetChanged();
		}
		// Restores the page saved on the news item; a new PagedViewListener on each bind ties page
		// changes to the current item.
		pagedView.setCurrentPage(news.getFootprintPage());
		pagedView.setOnPageChangeListener(new PagedViewListener(this,news));
	}  
	
	PagedView pagedView;
	FootprintGridAdapter adapter;
	View divider;
	ActorCallback handler;
	public void setHandler(ActorCallback handler) {
		this.handler = handler;
	}
	
	public void setDividerVisible(boolean visible) {
		if (null != divider) {
			divider.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
