/*
 * Builds and fills place list rows: inflateItem creates a row, attaches a holder as its tag and
 * loads two name margins once into static fields, and bind shows name, address and distance,
 * moving the name when there is no address. inflateAddView builds a separate row whose prompt ends
 * in an add-place icon. bind relies on inflateItem having run first, since the margins start as
 * -1.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvoria.meike.R;

/**
 * 地点列表项视图
 *
 */
public class PoiViewHolder {
	/**
	 * -1 means not loaded yet; both values are shared by all holders and read from resources only
	 * once.
	 */
	static int marginTopNoAddress = -1;
	static int marginTopWithAddress = -1;
	// 地点名
	TextView nameView;
	// 地址
	TextView addressView;
	// 距离
	TextView distanceView;
	
	public PoiViewHolder(View view, Activity activity) {
		nameView = (TextView)view.findViewById(R.id.tv_poi_name);
		addressView = (TextView)view.findViewById(R.id.tv_address);
		distanceView = (TextView)view.findViewById(R.id.tv_distance);
	}
	
	public static View inflateItem(Activity activity) {
		View inflatedView = activity.getLayoutInflater().inflate(R.layout.item_shopping_poi, null);
		PoiViewHolder mViewHolder = new PoiViewHolder(inflatedView, activity);
		inflatedView.setTag(mViewHolder);
		if (marginTopNoAddress == -1) {
			marginTopNoAddress = activity.getResources().getDimensionPixelSize(R.dimen.poi_name_margin_top_no_address);
			marginTopWithAddress = activity.getResources().getDimensionPixelSize(R.dimen.poi_name_margin_top_with_address);
		}
		return inflatedView;
	}
	
	public static View inflateAddView(Activity activity, boolean shopping) {
		View inflatedView = activity.getLayoutInflater().inflate(R.layout.item_add_shopping_poi, null);
		TextView tv = (TextView)inflatedView.findViewById(R.id.tv_add_poi);
		// shopping true picks the shopping prompt; false picks the dinner one.
		String text = activity.getString(shopping ? R.string.lbs_no_my_shopping_poi : R.string.lbs_no_my_dinner_poi);
		SpannableString ss = new SpannableString(text);
		Drawable d = activity.getResources().getDrawable(R.drawable.icon_ugc_lbs_addpoi_small);
		float ts = tv.getTextSize();
		d.setBounds(0, 0, (int)ts, (int)ts + 3);//设置边界
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		// The icon span covers the prompt's last character, so that character is drawn as the
		// icon.
		ss.setSpan(span, ss.length()-1, ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv.setText(ss);
		return inflatedView;
	}
	
	public void bind(PoisAdapter.PoiItem poi) {
		nameView.setText(poi.name);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)nameView.getLayoutParams();
		// A null or empty location hides the address line and switches to the no-address top
		// margin.
		if (TextUtils.isEmpty(poi.location)) {
			addressView.setVisibility(View.GONE);
			lp.topMargin = marginTopNoAddress;
		}else{
			lp.topMargin = marginTopWithAddress;
			addressView.setVisibility(View.VISIBLE);
			addressView.setText(poi.location);
		}
		nameView.setLayoutParams(lp);
		distanceView.setText(poi.distance);
	}
}
