/*
 * Shows an IntroItem's url or text and, when the item has a timestamp, redraws it on a timer so
 * time-based text stays current. Each draw schedules run() after an interval computed from the
 * item timestamp and the server time. run() rebuilds the rich text and goes back through setInfo,
 * whose setText leads to the next draw.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alvoria.log.DateUtil;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.views.introview.IntroItem;
import com.alvoria.meike.views.introview.RichTextHelper;

public class AutoRefreshRichTextView extends TextView implements Runnable {
	private int refreshInterval = 1000;
	private IntroItem info;
	private boolean autoRefresh;
	private Context context;

	public AutoRefreshRichTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setInfo(IntroItem info) {
		this.info = info;
		if (info != null) {
			if (info.links.isEmpty() || TextUtils.isEmpty(info.url))
				setVisibility(View.GONE);
			else {
				setText(info.url);
				if (info.read) {
					setText(info.url);
				} else {
					setText(info.text);
				}
				setVisibility(View.VISIBLE);
			}
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//有时间戳时按时间差定时刷新文字
		if (autoRefresh && info != null && info.hasTimestamp()) {
			refreshInterval = DateUtil.getRefreshInterval(info.timestamp * 1000L, KXApplication.getInstance().getServerTime() * 1000L);
			// A non-positive interval schedules nothing more, and a callback that is already
			// pending is left in place.
			if (refreshInterval > 0) {
				removeCallbacks(this);
				postDelayed(this, refreshInterval);
			}
		} else {
			removeCallbacks(this);
		}
	}

	@Override
	public void run() {
		if (info != null) {
			RichTextHelper.buildText(info);
			RichTextHelper.attachDrawables(context, info, getTextSize());
			setInfo(info);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Every visibility change recomputes autoRefresh, including those made by setInfo, so a
		// hidden view or an item without a timestamp cancels any pending refresh.
		autoRefresh = info != null && info.hasTimestamp() && visibility == View.VISIBLE;
		if (!autoRefresh)
			removeCallbacks(this);
		super.setVisibility(visibility);
	}
}
