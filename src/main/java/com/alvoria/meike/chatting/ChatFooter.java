/*
 * Input bar for the chat screen, with a text field, a send button, a smiley panel and a toggle
 * button, inflated into this LinearLayout during construction. initViews must run before the other
 * methods because it fills the fields they use. It ends by calling setInputMode(1) to focus the
 * field and show the keyboard. Listener classes in the package reach the send button, activity and
 * edit field through the static accessors.
 */
package com.alvoria.meike.chatting;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alvoria.meike.KXActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.views.KXEditText;

public class ChatFooter extends LinearLayout {
	final KXActivity activity;
	private InputMethodManager inputMethodManager;
	private int inputMode;
	private View footerView;
	KXEditText contentEdit;
	Button sendButton;
	SmileyPanel smileyPanel;
	ImageButton switchButton;

	public ChatFooter(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		inputMethodManager = null;
		inputMode = 0;
		footerView = null;
		contentEdit = null;
		sendButton = null;
		smileyPanel = null;
		// The context must be a KXActivity, or this cast fails.
		activity = (KXActivity) context;
		initViews(findViewById(R.id.footer_view));
	}

	static Button getSendButton(ChatFooter chatfooter) {
		return chatfooter.sendButton;
	}

	static KXActivity getActivity(ChatFooter chatfooter) {
		return chatfooter.activity;
	}

	static KXEditText getContentEdit(ChatFooter chatfooter) {
		return chatfooter.contentEdit;
	}

	public final String getText() {
		if (contentEdit != null) {
			return contentEdit.getText().toString();
		} else {
			return "";
		}
	}

	/**
	 * Mode 0 hides the smiley panel and keyboard. Mode 1 focuses the field, hides the panel and
	 * shows the keyboard. Any other value only makes the footer itself visible.
	 */
	public final void setInputMode(int i) {
		inputMode = i;
		switch (i) {
		case 0:
			smileyPanel.setVisibility(View.GONE);
			// Flag 2 is HIDE_NOT_ALWAYS.
			inputMethodManager.hideSoftInputFromWindow(contentEdit
					.getWindowToken(), 2);
			break;

		case 1:
			contentEdit.requestFocus();
			contentEdit.requestFocus();
			smileyPanel.setVisibility(View.GONE);
			inputMethodManager.showSoftInput(contentEdit, 0);
			break;

		case 2:
		default:
			setVisibility(View.VISIBLE);
			break;
		}
	}

	public final void addTextWatcher(TextWatcher textwatcher) {
		// The caller's watcher is wrapped, so the send button's state follows the text as well.
		contentEdit.addTextChangedListener(new SendTextWatcher(this,
				textwatcher));
	}

	public void setSendListener(android.view.View.OnClickListener onclicklistener) {
		sendButton.setOnClickListener(onclicklistener);
	}

	public final void initViews(View view) {
		inputMethodManager = (InputMethodManager) (InputMethodManager) activity
				.getSystemService("input_method");
		// Inflates into this view, so later findViewById calls on this also reach the layout's
		// children, such as the smiley panel.
		footerView = inflate(activity, R.layout.chatting_footer, this);
		contentEdit = (KXEditText) footerView
				.findViewById(R.id.chatting_content_et);
		sendButton = (Button) footerView.findViewById(R.id.chatting_send_btn);
		// The keyboard's send action is routed to a click on the send button.
		contentEdit.setOnEditorActionListener(new SendEditorListener(this));
		contentEdit.setOnTouchListener(new HideFacePanelListener(this));
		smileyPanel = (SmileyPanel) findViewById(R.id.chatting_smiley_panel);
		smileyPanel.setSmileyListener(new FooterInputListener(this));
		switchButton = (ImageButton) footerView
				.findViewById(R.id.chatting_switch);
		switchButton.setOnClickListener(new ToggleFacePanelListener(this));
		// Runs last because mode 1 uses inputMethodManager and smileyPanel, which are assigned
		// above.
		setInputMode(1);
	}

	public final void hideSmileyPanel() {
		smileyPanel.setVisibility(View.GONE);
	}

	public final void setMaxLength(int i) {
		InputFilter ainputfilter[] = new InputFilter[1];
		// Replaces any filters set earlier on the field with this single length limit.
		ainputfilter[0] = new android.text.InputFilter.LengthFilter(i);
		contentEdit.setFilters(ainputfilter);
	}

	public final boolean isSmileyPanelShown() {
		return smileyPanel.getVisibility() == View.VISIBLE;
	}

	public final void clearText() {
		contentEdit.clearComposingText();
		contentEdit.setText("");
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		// Forwards rotation to the panel, which resets its flipper for the new orientation.
		if (smileyPanel != null)
			smileyPanel.onConfigurationChanged(configuration);
	}
}
