/*
 * Holds the views of one photo-wall item for PhotoAdapter, and the constructor's type decides
 * which views exist. Type 0 items get an image and a loading indicator, while any other type gets
 * only a footer text. So bind must get a non-null photo only on type 0 items and a null photo only
 * on footer items.
 */
package com.alvoria.meike.activity;

import android.view.View;
import android.widget.TextView;

import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.news.ImageInfo;
import com.alvoria.view.KXImageView;

/**
 * 照片墙item的viewholder
 */
class PhotoViewHolder {
	KXImageView image;
	View loadingView;
	TextView footerText;
	final PhotoAdapter host;
	
	public PhotoViewHolder(PhotoAdapter host, View view, int type) {
		this.host = host;
		if (type == 0) {
			image = (KXImageView) view.findViewById(R.id.view_photo_gallery_item_image);
			loadingView = view.findViewById(R.id.pb_loading);
			image.setOnDismissListener(new PhotoDismissListener(this, host));
		} else {
			//  尾id
			footerText = (TextView) view.findViewById(R.id.view_photo_footer_textview);
		}
	}
	
	public void bind(int position, ImageInfo photo) {
		if (photo != null) {
			// The image is requested twice, first at IMG_510 with -1 and then at
			// ActivityViewPhoto.defaultImageSize with 0.
			host.host.displayMedia(image, photo.getUrl(), ImageSize2.IMG_510, -1);
			host.host.displayMedia(image, photo.getUrl(), ActivityViewPhoto.defaultImageSize, 0);
        } else {
        	// 尾
        	String footerString = host.context.getString(R.string.no_more_photos, host.pageKey);
        	ChatTextSpans.setSmileyText(footerText, footerString);
        }
	}	
}
