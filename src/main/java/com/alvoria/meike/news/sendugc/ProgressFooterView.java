/*
 * Wraps a list footer holding a progress bar and an end marker, showing at most one of them. Both
 * show methods also make the root visible, and the two queries read the root and marker
 * visibility.
 */
package com.alvoria.meike.news.sendugc;

import android.view.View;

import com.alvoria.meike.R;

/**
 * 底部的进度MORE
 */
public class ProgressFooterView {
	
	View view;
	private View progressBar;
	private View footerView;
	
	/**
	 * 构造函数
	 * @param root
	 */
	public ProgressFooterView (View root) {
		view = root;
		progressBar = root.findViewById(R.id.global_progress_bar);
		footerView = root.findViewById(R.id.news_list_footer_final_imageview);
	}

	public View getView () {
		return view;
	}

	public void setVisibility(int visibility) {
		view.setVisibility(visibility);
	}

	/**
	 * 显示进度条
	 */
	public void showProgress() {
		// The root is made visible first so a footer that was GONE appears as soon as either child
		// is switched on.
		setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.GONE);
	}

	/**
	 * 显示MORE
	 */
	public void showFooter() {
		setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * Only GONE counts as hidden; an INVISIBLE root returns false.
	 */
	public boolean isHidden() {
		return view.getVisibility() == View.GONE;
	}

	/**
	 * True only when both the root and the marker are VISIBLE, so showProgress makes this false.
	 */
	public boolean isFooterShown() {
		return view.getVisibility() == View.VISIBLE
				&& footerView.getVisibility() == View.VISIBLE;
	}
}
