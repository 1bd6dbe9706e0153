/*
 * An image switcher that builds its own image views, applying a scale type matched from the
 * layout's android scaleType attribute, and shows an optional default drawable from styled
 * attributes. setImageUri and setImageResource skip work when the same source is set again. Each
 * clears the other's remembered source, so the next call of the other kind is not skipped.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.alvoria.log.Logger;
import com.alvoria.meike.AttrStyles;
import com.alvoria.meike.MediaUrl;

/**
 * 图片切换控件。
 *
 */
public class KXImageSwitcher extends ImageSwitcher implements
		ViewSwitcher.ViewFactory {
	private MediaUrl imageUri;
	ImageView.ScaleType scaleType = null;
	Drawable defaultDrawable = null;
	private int resourceId = 0;
	
	/**
	 * The drawable changes only when the uri differs by MediaUrl.equals; otherwise newImage is
	 * ignored. uri must be non-null, since uri.url is logged.
	 */
	public void setImageUri(MediaUrl uri, Drawable newImage){
    	this.resourceId = 0;
    	if( this.imageUri ==null){
    		Logger.log("KXImageSwitcher", "this.uri == null,new:" + uri.url);
    		this.setImageDrawable(newImage);
    		this.imageUri = uri;
    	}
    	else if (!this.imageUri.equals(uri)){
    		Logger.log("KXImageSwitcher", this.imageUri.url + ",new:" + uri.url);
    		this.setImageDrawable(newImage);
    		this.imageUri = uri;
    	}
    }

	public KXImageSwitcher(Context context) {
		super(context);
		this.setFactory(this);
	}

	public KXImageSwitcher(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor, no attributes are read and no factory is set.
		if(isInEditMode()){
			return;
		}
		if( attrs != null ){
			TypedArray arr = context.obtainStyledAttributes(attrs, AttrStyles.imageSwitcher);
			// The raw integer is compared with each ScaleType ordinal; -1 or no match leaves
			// scaleType null, so makeView keeps the ImageView default.
			int scaleTypeInt = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "scaleType", -1);
			Logger.log("KXImageSwitcher", "scaleTypeInt:" + scaleTypeInt);
			for( ImageView.ScaleType s : ImageView.ScaleType.values() ){
				if( scaleTypeInt == s.ordinal() ){
					scaleType = s;
					break;
				}
			}
			defaultDrawable = arr.getDrawable(0);
			arr.recycle();
		}
		// The factory is set after scaleType is read, because setFactory creates the switcher's
		// child views at once through makeView.
		this.setFactory(this);
		if(defaultDrawable != null)
			setImageDrawable(defaultDrawable);
	}

	@Override
	public View makeView() {
		ImageView imageView = new ImageView(getContext());
		if(scaleType != null){
			Logger.log("KXImageSwitcher", "scaleType:" + scaleType);
		    imageView.setScaleType(scaleType);
		}
	    
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		return imageView;
	}

	@Override
	public void setImageResource(int resId) {
		// Setting the same resource id again does nothing.
		if(this.resourceId != resId){
			this.resourceId = resId;
			super.setImageResource(resId);
		}
		imageUri = null;
	}
	
}
