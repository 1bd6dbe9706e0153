/*
 * Builds each face row for the face list screen. A recycled row is reused, or a new one is
 * inflated from the given layout. The picture and the text are then set from the face at that
 * position.
 */
package com.alvoria.meike.set;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.meike.R;
import com.alvoria.meike.poke.PokeInfoItem;

import java.util.ArrayList;

/**
 * One row per face: its picture and the sentence it makes, with "…" where the name goes.
 */
class FaceListAdapter extends ArrayAdapter {
	final SettingFaceListActivity activity;
	final int layoutId;

	FaceListAdapter(SettingFaceListActivity activity, int layoutId, ArrayList faces) {
		super(activity, layoutId, faces);
		this.activity = activity;
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent is not passed to inflate, so the row's root layout parameters come from the
		// list when it attaches the row.
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(layoutId, null);
		PokeInfoItem item = (PokeInfoItem) getItem(position);
		// Both the picture and the text are set on every call, so a recycled row never shows the
		// face it held before.
		PokeInfoItem.setPokeImage((ImageView) view.findViewById(R.id.setting_face_item_iv), item);
		((TextView) view.findViewById(R.id.setting_face_item_tv)).setText(item.wrapContent("", "…"));
		return view;
	}
}
