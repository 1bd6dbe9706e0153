/*
 * Holds one photo-grid cell and binds a LocalPhoto to it. inflate6 stores a new holder as the
 * view's tag. Each holder shares the caller's selectedPhotos list and callback, so a change to
 * that list shows in the cell on its next bind.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;
import android.widget.ImageView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.common.ItemCallback;
import com.alvoria.meike.news.sendugc.common.LocalPhoto;

import java.util.ArrayList;

public class PhotoViewHolder {

	ImageView photoView;
	ImageView selectButton;
	View root;
	private KXDownloadPicActivity activity;
	ItemCallback listener;
	ArrayList selectedPhotos;
	
	public PhotoViewHolder(View root, KXDownloadPicActivity activity, ItemCallback l, ArrayList selectedPhotos){
		this.activity = activity;
		this.root = root;
		photoView = (ImageView)root.findViewById(R.id.iv_photo);
		this.selectButton = (ImageView)root.findViewById(R.id.iv_select_btn);
		this.listener = l;
		this.selectedPhotos = selectedPhotos;
	}
	
	public static View inflate6(KXDownloadPicActivity activity, ItemCallback l, ArrayList selectedPhotos){
		View v = (View) activity.getLayoutInflater().inflate(R.layout.item_photo_in_select_photoes_page, null); 
		v.setTag(new PhotoViewHolder(v, activity, l, selectedPhotos));
		
		return v;
	}

	public void bind(LocalPhoto photo){
		activity.imageLoader.displayMobilePhoto(photoView, photo.mimeType, R.drawable.defualt_photo);
		// The check mark shows only when the shared list contains this photo, a test that uses
		// LocalPhoto's equals.
		if (this.selectedPhotos.contains(photo)){
			this.selectButton.setVisibility(View.VISIBLE);
		}else{
			this.selectButton.setVisibility(View.GONE);
		}
		// Each bind attaches a new toggle listener, so a recycled cell acts on the photo it shows
		// now and not on an earlier one.
		PhotoToggleClickListener photoClickListener = new PhotoToggleClickListener(this, photo);
		root.setOnClickListener(photoClickListener);
	}
}
