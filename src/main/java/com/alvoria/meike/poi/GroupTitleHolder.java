/*
 * Sets the text of a group title row: the check-in heading for position 0 when check-ins exist,
 * and the nearby heading for every other title, including position 0 when there are no check-ins.
 */
package com.alvoria.meike.poi;

import android.view.View;
import android.widget.TextView;

import com.alvoria.meike.R;

class GroupTitleHolder {
	TextView titleView;
	final PoiProfileAdapter adapter;

	public GroupTitleHolder(PoiProfileAdapter adapter, View view) {
		this.adapter = adapter;
		titleView = (TextView) view.findViewById(R.id.item_poiprofile_title_textview);
	}

	public void bind(int position) {
		if (position == 0 && adapter.checkinCount > 0) {
			titleView.setText(R.string.poiprofile_checkinlist);
		} else {
			titleView.setText(R.string.poiprofile_nearby);
		}
	}
}
