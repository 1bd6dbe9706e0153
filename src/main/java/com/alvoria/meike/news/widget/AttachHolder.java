/*
 * Binds a news item's image attachments into one of two layouts. Several attachments go into a
 * paged gallery with dot indicators; one attachment, or on profile screens the item's own image,
 * goes into a single cropped image. bindViews must run before bindAttaches, which dereferences the
 * pager and image it finds. The gallery adapter is created on the first multi-attachment bind and
 * reused after that.
 */
package com.alvoria.meike.news.widget;

import android.content.Context;
import android.view.View;

import com.alvoria.log.Logger;
import com.alvoria.meike.AppContext;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.DotView;
import com.alvoria.meike.news.Attach;
import com.alvoria.meike.news.ImageInfo;
import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.news.footprint.NewsGalleryAdapter;
import com.alvoria.meike.news.footprint.ItemListClickListener;
import com.alvoria.view.CropTopImageView;
import com.alvoria.view.PagedView;

import java.util.ArrayList;

public class AttachHolder extends BaseHolder {
	
	public AttachHolder(AppContext app,Context c, View v) {
		super(app,c, v);
	}
	
	PagedView picturesPager;
	CropTopImageView singleImage;
	View singleLayout;
	DotView dots;

	NewsGalleryAdapter picturesAdapter;
	
	/**
	 * Showing the single layout also hides the dots; hiding it leaves the dots alone, since the
	 * gallery branch sets them itself.
	 */
	private void setSingleVisible(boolean flag) {
		if (null != singleLayout) {
			singleLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
		}
		if (flag && dots != null) {
			dots.setVisibility(View.GONE);
		}
	}
	
	private void setPagerVisible(boolean flag) {
		if (null != picturesPager) {
			picturesPager.setVisibility(flag ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void bindViews(Context cntx, View v) {
		if (null != v) {
			singleLayout = v.findViewById(R.id.news_attach_single_layout);
			singleImage = (CropTopImageView) singleLayout.findViewById(R.id.news_attach_picture);

			picturesPager = (PagedView) v.findViewById(R.id.news_attach_pictures_pagedview);
			dots = (DotView) v.findViewById(R.id.news_attach_pictures_dot);
		}
		// maxPictureHeight is static, so each bindViews call overwrites the cap for every
		// AttachHolder; 510 applies only until the first call.
		maxPictureHeight = cntx.getResources().getDimensionPixelSize(R.dimen.crop_picture_max_height);
	}

	private static int maxPictureHeight = 510;
	
	public void bindAttaches(NewsItem news, ItemListClickListener listener,boolean fromProfile, boolean isTopic) {
		if (null != view) {
			final ArrayList<Attach> attaches = null == news ? null : news.getAttaches();
			final int count = null == attaches ? 0 : attaches.size();
			if (count > 1) {
				setVisible(true);
				setPagerVisible(true);
				setSingleVisible(false);
				// The dot count follows the attachment count, so three attachments give three dots
				// with the first one selected.
				if (null != dots) {
					dots.setVisibility(View.VISIBLE);
					dots.setDotCount(count);
					dots.setSelectedDot(0);
				}
				if (null == picturesAdapter) {
					picturesAdapter = new NewsGalleryAdapter(app,context, attaches, maxPictureHeight,isTopic);
				} else {
					picturesAdapter.setItems(attaches,isTopic);
				}
				// Listeners are recreated on every bind so they refer to the current news item.
				picturesPager.setItemListener(new NewsPageScrollListener(this,listener,news));
				// The adapter is attached only while the pager has none; later binds change its
				// items in place, and notifyDataSetChanged refreshes the pager.
				if (null == picturesPager.getAdapter())
					picturesPager.setAdapter(picturesAdapter);
				picturesPager.setCurrentPage(news.getAttachPage());
				picturesPager.setOnPageChangeListener(new NewsPagedListener(this,news));
				picturesAdapter.notifyDataSetChanged();
			} else if (count == 1) {
				setVisible(true);
				setPagerVisible(false);
				setSingleVisible(true);
				// The single image is sized from the attachment's own dimensions and capped at
				// maxPictureHeight. Topic items pass a null URL to displayMedia.
				int height = attaches.get(0).getHeight();
				int width = attaches.get(0).getWidth();
				singleImage.setMaxHeight(maxPictureHeight);
				singleImage.setImageSize(width, height);
				Logger.log("attaches",attaches.get(0).getUrl().toString());
				app.displayMedia(singleImage,
						isTopic? null : attaches.get(0).getUrl(),
								ImageSize2.IMG_510, -1);
				singleImage.setOnClickListener(new NewsItemClickListener(this,listener,news, attaches));
			} else if (fromProfile && null != news.getImage()) {
				// fromProfile 必须为true
				setVisible(true);
				setPagerVisible(false);
				setSingleVisible(true);
				// Profile fallback: unlike the single-attachment branch, no image size constant is
				// passed to displayMedia.
				ImageInfo info = news.getImage();

				int height = info.getHeight();
				int width = info.getWidth();
				singleImage.setMaxHeight(maxPictureHeight);
				singleImage.setImageSize(width, height);
				app.displayMedia(singleImage,
						isTopic? null :info.getUrl(),
						null, -1);
				// Clearing the listener keeps a click handler from an earlier bind from staying on
				// this image.
				singleImage.setOnClickListener(null);
			} else {
				// With no attachments and no profile image, the whole holder is hidden.
				setVisible(false);
			}
		}
	}  
}
