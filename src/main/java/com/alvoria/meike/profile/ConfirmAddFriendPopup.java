/*
 * Wraps a prepared layout in a focusable popup. Its yes/no question view is found by id while the
 * popup is built, and it passes the answer to whatever listener setQuestionListener installs.
 */
package com.alvoria.meike.profile;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.alvoria.meike.R;
import com.alvoria.meike.views.YesnoListener;
import com.alvoria.meike.views.YesnoQuestionView;

/**
 * 好友关系状态视图由陌生人模式切换成好友请求中模式的消息提示对话框
 */
public class ConfirmAddFriendPopup extends PopupWindow {

	Context context;

	YesnoQuestionView questionView;

	public ConfirmAddFriendPopup(Context context, View view, int viewWidth,
			int viewHeight) {
		super(view, viewWidth, viewHeight);

		// 如果需要dismiss对话框, 需要设置此项
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(false);
		// Focusable lets the popup receive key events, such as back, while it is shown.
		this.setFocusable(true);

		// 如果需要dismiss对话框, 需要设置此项
		setBackgroundDrawable(new BitmapDrawable());

		this.context = context;
		bindViews(view);
	}

	private void bindViews(View view) {
		questionView = (YesnoQuestionView) view.findViewById(R.id.pop_confirm_addfriend_question);
	}

	/**
	 * Only valid after construction has bound questionView; if the layout lacks that view id,
	 * questionView is null and this call throws.
	 */
	public void setQuestionListener(YesnoListener listener) {
		questionView.setYesnoListener(listener);
	}

}
