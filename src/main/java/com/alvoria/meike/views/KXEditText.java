/*
 * An edit text that keeps the input connection it gives to the input method, and re-applies smiley
 * spans from ChatTextSpans after programmatic inserts and pastes.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.alvoria.meike.chatting.ChatTextSpans;

/**
 * 界面输入文字编辑框。
 *
 */
public class KXEditText extends EditText {

	/**
	 * 特殊输入框输入连接。
	 */
	private InputConnection inputConnection =null;

	public KXEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KXEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 获取特殊输入框输入连接。
	 * @return 特殊输入框输入连接。
	 */
	public final InputConnection getInputConnection() {
		return inputConnection;
	}
	
	public final void insertText(String str){
		// Replaces the selection with str. Example: "abcd" with selection 1 to 3 and str "X" gives
		// "aXd" with the cursor at 2.
		int point = this.getSelectionStart();
		int epoint = this.getSelectionEnd();
		StringBuffer sb = new StringBuffer(this.getText());
		String paStr = sb.substring(0, point) + str + sb.substring(epoint, sb.length());
		this.setText(paStr);
		// The plain text is set first, so applySmileys builds its spans from the new contents.
		this.setText(ChatTextSpans.applySmileys(this));
		this.setSelection(point + str.length());
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Stored so getInputConnection returns the latest one; it is null until the system asks
		// for a connection.
		inputConnection = super.onCreateInputConnection(outAttrs);
		return inputConnection;
	}
		
	@Override
	public boolean onTextContextMenuItem(int id) {
		boolean overriden = super.onTextContextMenuItem(id);
		if(id == android.R.id.paste){
			// The cursor position after the paste is saved, because setText moves the cursor.
			int point = this.getSelectionStart();
			this.setText(ChatTextSpans.applySmileys(this));
			this.setSelection(point);
		}
		return overriden;
	}
	
}
