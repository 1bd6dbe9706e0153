/*
 * Lists places taken from an ItemListHolder, with an optional add-place row and an empty-state
 * row. When hasAddOption is set, showItems decides the layout: false puts an add-place row at
 * index 0 ahead of the places, or a single empty-state row if there are none; true shows just the
 * places. getCount, getItem and getItemViewType must agree on this layout, and
 * notifyDataSetChanged also updates the footer controller from the source's state.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.ProgressFooterView;
import com.alvoria.meike.news.sendugc.common.ItemCallback;

/**
 * POI 列表适配器
 * 
 */
public class PoiListAdapter extends BaseAdapter {
	// 列表项回调
	ItemCallback callback;
	// 查询关键字
	String keyword;
	// 列表样式配置项
	boolean compact;
	// 列表加载状态控制器
	ProgressFooterView emptyState;
	// 是否显示添加地点项
	boolean hasAddOption;
	// 标识：列表是否允许为空
	boolean allowEmpty;
	// 空（无数据）的文案提示
	int emptyTextRes;
	// 为 false 时显示添加地点项
	boolean showItems = true;

	Activity activity;
	// 列表数据来源
	ItemListHolder poiSource;
	// 添加地点的固定列表项
	PoisAdapter.PoiItem addPoiItem = new PoisAdapter.PoiItem();

	public PoiListAdapter(Activity activity, ItemListHolder poiSource,
			ItemCallback callback, ProgressFooterView loadingTextRelativeLayout,
			boolean isEmptyMark, boolean hasAddOption, int emptyTextRes, boolean showListStyle) {
		this.activity = activity;
		this.poiSource = poiSource;
		this.callback = callback;
		this.emptyState = loadingTextRelativeLayout;
		this.hasAddOption = hasAddOption;
		this.allowEmpty = isEmptyMark;
		this.emptyTextRes = emptyTextRes;
		this.compact = showListStyle;
	}

	public String getKeyword() {
		return keyword;
	}
	
	/**
	 * 更新查询关键字
	 */
	public void setKeyword(String keyword, boolean hasItems) {
		this.keyword = keyword;
		this.showItems = hasItems;
	}

	@Override
	public int getCount() {
		if (!hasAddOption) {
			return poiSource.getList().size();
		} else {
			if (poiSource.getList().isEmpty()) {
				// Example with the add option: no places gives 0 rows, or 1 empty-state row when
				// showItems is false; 3 places give 3 rows, or 4 with the add-place row first.
				return showItems ? 0 : 1;
			} else {
				return showItems ? poiSource.getList().size()
						: (poiSource.getList().size() + 1);
			}
		}
	}

	@Override
	public Object getItem(int index) {
		if (!hasAddOption) {
			return poiSource.getList().get(index);
		}else{
			if (poiSource.getList().isEmpty()) {
				addPoiItem.name = null;
				addPoiItem.location = null;
				return addPoiItem;
			} else {
				if (!showItems) {
					if (index == 0) {
						addPoiItem.name = activity.getString(R.string.lbs_add_poi);
						addPoiItem.location = activity.getString(R.string.lbs_add_poi_desc, keyword);
						return addPoiItem;
					}else{
						// Shifted by one because index 0 is taken by the add-place row.
						return poiSource.getList().get(index - 1);
					}
				}
				return poiSource.getList().get(index);
			}
		}
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		if (!hasAddOption) {
			return 0;
		}
		// View type 1, the empty-state row, occurs only with the add option, no places and
		// showItems false; every other row uses the place layout.
		if (poiSource.getList().isEmpty() && !showItems) {
			return 1;
		}
		return 0;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup arg2) {
		int type = getItemViewType(index);
		View inflatedView = null;
		if (type == 0) {
			inflatedView = convertView;
			if (convertView == null) {
				inflatedView = PoiViewHolder2.inflate5(activity, callback);
			}
			final PoiViewHolder2 holder = (PoiViewHolder2)inflatedView.getTag();
			PoisAdapter.PoiItem poi = (PoisAdapter.PoiItem) getItem(index);
			// Identity check: only the shared add-place item gets the add-button binding.
			if (poi == addPoiItem) {
				holder.bindWithAddButton(poi, false, true);
			}else{
				boolean isMovie = compact && !hasAddOption;
				holder.bind(poi, isMovie);
			}
		}else{
			inflatedView = convertView;
			if (convertView == null) {
				inflatedView = activity.getLayoutInflater().inflate(R.layout.center_progress_and_empty, null);
			}
			TextView mEmptyView = (TextView) inflatedView.findViewById(R.id.empty_view);
			Resources res = activity.getResources();
			int threshold = 2;
			if (compact) {
				threshold = 8;
			}
			// Long keywords are cut to 2 characters, or 8 in the compact style, plus an ellipsis,
			// so "coffee shop" shows as "co…" or "coffee s…".
			String displayKeyword = TextUtils.isEmpty(keyword) || (keyword.length() <= threshold) ? keyword : keyword.substring(0, threshold) + "…";
			String text = res.getString(emptyTextRes, displayKeyword);
			if (!compact) {
				SpannableString ss = new SpannableString(text);
				Drawable d = activity.getResources().getDrawable(R.drawable.icon_ugc_lbs_addpoi_small);
				float ts = mEmptyView.getTextSize();
				// The icon is sized from the text size: one text height wide and three pixels
				// taller.
				d.setBounds(0, 0, (int)ts, (int)ts + 3);//设置边界
				ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
				// The icon span covers the last character of the formatted string, so that
				// character is drawn as the icon.
				ss.setSpan(span, ss.length()-1, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				mEmptyView.setText(ss);
			}else{
				mEmptyView.setText(text);
			}
			mEmptyView.setVisibility(View.VISIBLE);
		}

		return inflatedView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		emptyState.setVisibility(View.VISIBLE);
		// When the source reports isFull, the footer shows if empty lists are allowed or places
		// exist, and is hidden in the compact style without the add option; otherwise it shows
		// only when places exist.
		if (poiSource.isFull()) {
			if (allowEmpty || !poiSource.getList().isEmpty()) {
				emptyState.showFooter();
			} else {
				emptyState.setVisibility(View.GONE);
			}
			if (compact && !hasAddOption) {
				// 紧凑样式且无添加项时隐藏提示
				emptyState.setVisibility(View.GONE);
			}
		}else{
			if (poiSource.getList().isEmpty()) {
				emptyState.setVisibility(View.GONE);
			}else{
				emptyState.showFooter();
			}
		}
	}
	
}
