/*
 * Supplies news images to a Gallery as top-cropped image views and loads each image through the
 * page context. All views share one stored image size, taken from the first item when the list is
 * set and again each time position 0 is drawn.
 */
package com.alvoria.meike.news.footprint;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.news.ImageInfo;
import com.alvoria.view.CropTopImageView;

import java.util.ArrayList;

public class NewsGalleryAdapter extends BaseAdapter {
	private Context context;
	private AppContext pageContext;
	private int imageWidth;
	private int imageHeight;
	private ArrayList items = new ArrayList();
	private int cropRadius = 1000;
	private boolean showLargeImage = false;

    public NewsGalleryAdapter(AppContext pageContext, Context context, ArrayList items, int radius, boolean show) {
        super();
        this.pageContext = pageContext;
        this.context = context;
        setItems(items, show);
        this.cropRadius = radius;
    }

	@Override
	public ImageInfo getItem(int position) {
		// Positions wrap around the list; for example, with 3 images position 7 gives index 1. The
		// list must not be empty, because the modulo would divide by zero.
		int nPosition = position % items.size();
		return (ImageInfo) items.get(nPosition);
	}

    /**
     * Replaces the list contents and keeps the flag for getView; with a null or empty list the
     * stored size keeps its previous value.
     */
    public void setItems(ArrayList imageList, boolean flag) {
        items.clear();
        showLargeImage = flag;

        if (imageList != null) {
            items.addAll(imageList);
            if (items.size() > 0) {
                ImageInfo firstItm = (ImageInfo) items.get(0);
                imageWidth = firstItm.getWidth();
                imageHeight = firstItm.getHeight();
            }
        }
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position % items.size();
	}

    @Override
    public View getView(int position, View v, final ViewGroup parent) {
        final ImageInfo info = this.getItem(position);

        if (info == null) {
            return null;
        }

        CropTopImageView view = null;

        if (v == null) {
            view = new CropTopImageView(context);
            view.setScaleType(ImageView.ScaleType.MATRIX);
            // New views fill the gallery's width, and their height follows the content.
            view.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
        } else {
            view = (CropTopImageView) v;
        }


        // Other positions reuse the size stored last, so every image is laid out at the size of
        // the first one.
        if (position == 0) {
            imageHeight = info.getHeight();
            imageWidth = info.getWidth();
        }

        view.setImageSize(imageWidth, imageHeight);
        view.setCropRadius(cropRadius);
        // When showLargeImage is true, the URL passed here is null.
        pageContext.displayMedia(view, showLargeImage ? null : info.getUrl(), ImageSize2.IMG_510, -1);

        return view;
    }
}
