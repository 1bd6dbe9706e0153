/*
 * View holder for one cell of the upload-photo grid; createView inflates and tags the cell, and
 * bindPhoto fills it.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;
import android.widget.ImageView;

import com.alvoria.meike.KXDownloadPicActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.common.LocalPhoto;

public class UploadPhotoViewHolder {
	ImageView iconImage;
	private KXDownloadPicActivity activity;
	public UploadPhotoViewHolder(View v,KXDownloadPicActivity act){
		activity = act;
		iconImage = (ImageView)v.findViewById(R.id.upload_photo_iv);
	}
	
	public static View createView(KXDownloadPicActivity act){
		View rootView = act.getLayoutInflater().inflate(R.layout.item_upload_photo, null);
		UploadPhotoViewHolder holder = new UploadPhotoViewHolder(rootView,act);
		rootView.setTag(holder);
		return rootView;
	}
	
	public void bindPhoto(LocalPhoto localPhoto,boolean positiveNum) {
		// A null photo with positiveNum true shows the add-photo icon, centred. Any other case
		// loads the image center-cropped, passing null when there is no photo and defualt_photo as
		// the fallback.
		if(localPhoto == null && positiveNum){
			//设置添加图片按钮
			iconImage.setScaleType(ImageView.ScaleType.CENTER);
			iconImage.setImageResource(R.drawable.icon_ugc_addphoto);
		}else{
			//显示图像
			iconImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			activity.imageLoader.displayMobilePhoto(iconImage, localPhoto == null ? null : localPhoto.mimeType ,R.drawable.defualt_photo);
		}
	}
}
