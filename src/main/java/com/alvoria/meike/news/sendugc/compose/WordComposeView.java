/*
 * Inflates the word input block of the compose screen and styles its EditText by type. Type 0 uses
 * the left bubble background with index0 margins and padding; any other type uses the upward
 * bubble with index1 values. getText returns the typed text, normalised for sending.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alvoria.meike.R;

public class WordComposeView {
	private View rootView;
	public EditText inputField;
	
	int marginLeft, marginTop;
	private int paddingLeft;
	private int paddingTop;
	private int paddingInner;

	public WordComposeView(Activity activity, int type) {
		rootView = activity.getLayoutInflater().inflate(R.layout.compose_with_word, null);
		inputField = (EditText)rootView.findViewById(R.id.input_word_ev);
		
		Resources res = activity.getResources();
		marginLeft = res.getDimensionPixelSize(type == 0
					? R.dimen.page_send_ugc_maigin_left_4_word_index0 
					: R.dimen.page_send_ugc_maigin_left_4_word_index1);
		marginTop = res.getDimensionPixelSize(type == 0
					? R.dimen.page_send_ugc_maigin_top_4_word_index0
					: R.dimen.page_send_ugc_maigin_top_4_word_index1);
		paddingLeft = 
				res.getDimensionPixelSize(type == 0
						? R.dimen.page_send_ugc_padding_left_4_word_index0
						: R.dimen.page_send_ugc_padding_left_4_word_index1);
		paddingTop = 
				res.getDimensionPixelSize(type == 0
						? R.dimen.page_send_ugc_padding_top_4_word_index0
						: R.dimen.page_send_ugc_padding_top_4_word_index1);
		paddingInner = res.getDimensionPixelSize(R.dimen.with_word_tv_padding);
		
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)inputField.getLayoutParams();
		int resId = (type == 0) ? R.drawable.bg_dynamic_content_bubble_left :
			R.drawable.bg_dynamic_content_bubble_up;
		inputField.setBackgroundResource(resId);
		// Only the left and top margins are replaced; types other than 0 also lower the bottom
		// margin by one pixel.
		params.setMargins(marginLeft, marginTop, params.rightMargin, 
				(type == 0) ? params.bottomMargin : params.bottomMargin - 1);
		
		// The right and bottom padding share with_word_tv_padding whatever the type.
		inputField.setPadding(paddingLeft, paddingTop, paddingInner, paddingInner);
	}
	
	public View getView() {
		return rootView;
	}
	
	public String getText() {
		String text = inputField.getEditableText().toString();
		//去首尾空格换行，多换行变单换行，多空格变单空格
		return text.trim().replaceAll("\\n+", "\n").replaceAll("[^\\S\\n]+", " ");
	}
	
	
}
