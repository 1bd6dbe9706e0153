/*
 * Dialog with a title, an intro text, an OK button and a cancel button. The constructors resolve
 * every string up front, and onCreate writes them into the views. It also wires the cancel button,
 * which only dismisses, and the OK button, which runs the optional callback and then dismisses.
 */
package com.alvoria.meike.login;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvoria.meike.R;

/**
 * 通用Dialog
 * 标题、按钮可配置
 */
public class GuideCommonDialog extends AlertDialog {
	/**
	 * Package-private so CommonDialogOkListener can read it at click time; null means OK only
	 * dismisses.
	 */
	ActionCallback callback;
	private TextView titleTextView, introTextView;
	private Button okButton, cancelButton;
	private String title, intro, okText;
	
	/**
	 * All three ints are string resource IDs, resolved at once with the given context's resources.
	 */
	public GuideCommonDialog(Context context, int title, int intro,
			int okText) {
		super(context);
		this.title = context.getResources().getString(title);
		this.intro = context.getResources().getString(intro);
		this.okText = context.getResources().getString(okText);
	}
	
	/**
	 * Title and intro are used as given; only the OK label is a resource ID.
	 */
	public GuideCommonDialog(Context context, String title, String intro, int okText) {
		super(context);
		this.title = title;
		this.intro = intro;
		this.okText = context.getResources().getString(okText);
	}
	
	/**
	 * The field is read when OK is clicked, so it can be set before or after the dialog is shown.
	 */
	public void setCallback(ActionCallback callback)
	{
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_common_dialog);
		
		titleTextView = (TextView) findViewById(R.id.guide_title_textview);
		introTextView = (TextView) findViewById(R.id.guide_intro_textview);
		View buttonLayout = findViewById(R.id.guide_buttons_layout);
		
		// Both buttons are looked up inside the button layout, not the whole content view.
		okButton = (Button)buttonLayout.findViewById(R.id.guide_ok_btn);
		cancelButton = (Button)buttonLayout.findViewById(R.id.guide_cancel_btn);
		
		
		
		titleTextView.setText(title);
		introTextView.setText(intro);
		okButton.setText(okText);
		
		cancelButton.setOnClickListener(new CommonDialogCancelListener(this));
		okButton.setOnClickListener(new CommonDialogOkListener(this));
	}
}
