package com.alvoria.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that tells its dismiss listener each time its drawable is set or cleared, so a
 * loading indicator can follow whether an image is shown.
 */
public class KXBaseImageView extends ImageView {
	private OnDismissListener dismissListener;

	public KXBaseImageView(Context context) {
		super(context);
	}

	public KXBaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}
}
