/*
 * Feeds local photos to a grid. PhotoViewHolder.inflate6 builds each cell once, taking the tap
 * listener and the shared selection list, and the cell is rebound to another LocalPhoto when the
 * grid reuses it. Positions also serve as item ids.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.news.sendugc.ProgressFooterView;
import com.alvoria.meike.news.sendugc.common.ItemCallback;
import com.alvoria.meike.news.sendugc.common.LocalPhoto;

import java.util.ArrayList;

/**
 * Grid of local photos; taps go to the listener, and the selected ones show their mark.
 */
public class PhotoSelectAdapter extends BaseAdapter {

	KXDownloadPicActivity activity;
	ArrayList photos;
	ItemCallback listener;
	/**
	 * The same list object as the caller's is held here, so selection changes made elsewhere show
	 * on the next rebind.
	 */
	ArrayList selectedPhotos;

	public PhotoSelectAdapter(KXDownloadPicActivity activity, ArrayList photos, ItemCallback listener,
			ArrayList selectedPhotos, ProgressFooterView footer) {
		this.activity = activity;
		this.photos = photos;
		this.listener = listener;
		this.selectedPhotos = selectedPhotos;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = PhotoViewHolder.inflate6(activity, listener, selectedPhotos);
		}
		((PhotoViewHolder) convertView.getTag()).bind((LocalPhoto) getItem(position));
		return convertView;
	}
}
