/*
 * Reports a click to the question view's yesnoListener with the view and its requestCode, and
 * skips the call when no listener is set.
 */
package com.alvoria.meike.views;

import android.view.View;

class NoClickListener implements View.OnClickListener {
	final YesnoQuestionView question;
	NoClickListener(YesnoQuestionView question) {
		this.question = question;
	}
	@Override
	public void onClick(View v) {
		if(question.yesnoListener != null) {
			question.yesnoListener.onAnswer(question, question.requestCode);
		}
	}
	
}
