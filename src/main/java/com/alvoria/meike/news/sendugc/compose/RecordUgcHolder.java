/*
 * Wraps a RecordHolder around the news_record_holder_layout child of a BaseHolder view, so a
 * RecordUGC can be shown with its sub-content cleared and its divider hidden.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.content.Context;
import android.view.View;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.news.RecordUGC;
import com.alvoria.meike.news.widget.BaseHolder;
import com.alvoria.meike.news.widget.RecordHolder;
import com.alvoria.meike.views.introview.IntroItem;

public class RecordUgcHolder extends BaseHolder {
	
	private RecordHolder recordHolder;
	
	public RecordUgcHolder(AppContext app, Context context, int resId) {
		super(app, context, resId);
	}

	public RecordUgcHolder(AppContext app, Context context, View view) {
		super(app, context, view);
	}

	@Override
	public void bindViews(Context context, View view) {
		if(view != null) {
			recordHolder = new RecordHolder(app, this.context, view.findViewById(R.id.news_record_holder_layout));
			recordHolder.showSubContent((IntroItem)null);
			recordHolder.setDividerVisible(false);
		}
	}
	
	/**
	 * Requires bindViews to have run with a non-null view first; otherwise recordHolder is null
	 * and this throws NullPointerException.
	 */
	public void bindRecord(RecordUGC record) {
		recordHolder.bindRecord(record);
	}
}
