/*
 * Adapter for the face picker grid: it reads bitmaps straight from the activity's faces list by
 * position and reuses one ImageView per cell. It reports zero cells once that list is null.
 */
package com.alvoria.face;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class FaceGridAdapter extends BaseAdapter {
	final InputFaceActivity activity;

	FaceGridAdapter(InputFaceActivity ac) {
		activity = ac;
	}

	@Override
	public int getCount() {
		// InputFaceActivity.onDestroy sets faces to null, so a later layout pass shows an empty
		// grid instead of failing.
		return (activity.faces != null) ? activity.faces.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imgView;
		if (convertView == null) {
			imgView = new ImageView(activity);
			// These are 50×50 raw pixels, not scaled for density; CENTER draws the bitmap at its
			// own size, cropped if it is larger.
			imgView.setLayoutParams(new AbsListView.LayoutParams(50, 50));
			imgView.setScaleType(ImageView.ScaleType.CENTER);
		}
		else
			imgView = (ImageView) convertView;

		imgView.setImageBitmap((Bitmap)activity.faces.get(position));
		return imgView;
	}
}
