/*
 * Turns a list of images into gallery rows of two types: a photo row for each ImageInfo and a
 * footer row for a null entry. Each row is created with the layout for its type and reused through
 * the holder kept as its view tag.
 */
package com.alvoria.meike.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvoria.engine.BaseListAdapter;
import com.alvoria.meike.ImageLoader;
import com.alvoria.meike.R;
import com.alvoria.meike.news.ImageInfo;

import java.util.ArrayList;

class PhotoAdapter extends BaseListAdapter {
    String pageKey;

    public PhotoAdapter(ImageLoader imageLoader, Context context, ArrayList arrayList, String nextKey) {
        super(imageLoader, context, arrayList);
        this.pageKey = nextKey;
    }

    @Override
    public int getViewTypeCount() {
        return 2; // photo and footer
    }
    
    @Override
    public int getItemViewType(int position) {
    	ImageInfo imageInfo = (ImageInfo) getItem(position);
    	// Example: for [photo, photo, null], positions 0 and 1 give type 0 and position 2 gives
    	// type 1.
    	return (imageInfo == null) ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ImageInfo imageInfo = (ImageInfo) getItem(position);
        PhotoViewHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
        	view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
        			(type == 0) ? R.layout.view_photo_gallery_item : R.layout.view_photo_gallery_footer_item, parent, false);
            holder = new PhotoViewHolder(this, view, type);
            view.setTag(holder);
        } else {
            // Recycled views always come from the same type because getViewTypeCount reports both
            // types, so the stored holder matches the layout.
            holder = (PhotoViewHolder) convertView.getTag();
        }
        holder.bind(position, imageInfo);
        return view;
    }
}
