/*
 * Holds the views of one SNS list row, looked up once, and fills them from an SnsItem. The adapter
 * picks the background by position and loads the logo from its URL. The bind state sets both the
 * status text and its color.
 */
package com.alvoria.meike.sns;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.R;

class SnsItemViewHolder {
	final SnsListAdapter adapter;
	private View itemView;
	private ImageView logoView;
	private TextView nameView;
	private TextView bindStatusView;

	public SnsItemViewHolder(SnsListAdapter adapter, View layout) {
		this.adapter = adapter;
		itemView  = layout.findViewById(R.id.item_sns_layout);
		logoView  = (ImageView) itemView.findViewById(R.id.sns_logo);
		nameView  = (TextView ) itemView.findViewById(R.id.sns_name);
		// Every child lookup runs on the item_sns_layout view, so the inflated layout must contain
		// it.
		bindStatusView  = (TextView ) itemView.findViewById(R.id.sns_bind_status);
	}

	public void bindItem(int itemPos, SnsItem snsItem) {
		adapter.updateItemBackground(itemView, itemPos);
		adapter.host.displayUrl(logoView, snsItem.iconLogo, 0);
		nameView.setText(snsItem.name);
		boolean isBind = snsItem.isBound();
		bindStatusView.setText(isBind ? R.string.sns_binded : R.string.sns_tobind);
		Resources resources = adapter.context.getResources();
		int colorValue = isBind ? R.color.bind_gray : R.color.bind_2395cc;
		int color = resources.getColor(colorValue);
		bindStatusView.setTextColor(color);
	}

}
