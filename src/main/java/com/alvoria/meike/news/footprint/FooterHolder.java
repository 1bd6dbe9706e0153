/*
 * Footer row of a news list that switches between loading, empty-message, final-marker and hidden
 * states. Each show method sets the footer's own visibility first and then picks which of its
 * three child views is shown.
 */
package com.alvoria.meike.news.footprint;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvoria.log.Logger;
import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.chatting.ChatTextSpans;
import com.alvoria.meike.news.widget.BaseHolder;
import com.alvoria.meike.views.KxProgressBar;

/**
 * The three view fields are assigned only in bindViews, and every state method except hideBusy and
 * showFailed dereferences them.
 */
public class FooterHolder extends BaseHolder {
	ImageView finalImage;
	KxProgressBar progressBar;
	TextView emptyView;
	
	public FooterHolder(AppContext app, Context ctx, int layoutId) {
		super(app, ctx, layoutId);
	}
	
	public FooterHolder(AppContext app, Context ctx, View layout) {
		super(app, ctx, layout);
	}
	
	/**
	 * Spinner only: the final image and the empty text are hidden.
	 */
	public void showLoading() {
		Logger.log("footer", "Loading");
		setVisible(true);
		finalImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}
	
	/**
	 * Resolves a string resource and shows it through the same path as showEmpty.
	 */
	public void showMessage(int resId) {
		showEmpty(context.getResources().getString(resId));
	}
	
	@Override
	public void bindViews(Context view, View layout) {
		finalImage = (ImageView) layout.findViewById(R.id.news_list_footer_final_imageview);
		progressBar = (KxProgressBar) layout.findViewById(R.id.global_progress_bar);
		emptyView = (TextView) layout.findViewById(R.id.empty_view);
	}

	/**
	 * Text is set with smiley spans before the view is made visible; the spinner and the final
	 * image are hidden.
	 */
	public void showEmpty(String text) {
		setVisible(true);
		finalImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		ChatTextSpans.setSmileyText(emptyView, text);
		emptyView.setVisibility(View.VISIBLE);
		Logger.log("footer", "empty");
	}
	
	/**
	 * Ends in the same visible state as showFinal: the final image is shown, and the spinner and
	 * the text are hidden.
	 */
	public void showWaiting() {
		Logger.log("footer", "Waiting");
		setVisible(true);
		finalImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility( View.GONE );
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * Hides the whole footer without touching the child views, so the next show call decides what
	 * appears.
	 */
	public void hideBusy() {
		setVisible(false);
	}

	/**
	 * Same visible result as hideBusy, plus a log entry.
	 */
	public void showFailed() {
		setVisible(false);
		Logger.log("footer", "Failed");
	}

	public void showFinal() {
		setVisible(true);
		finalImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		Logger.log("footer", "Final");
	}

}
