/*
 * Reports a click to the question view's yesnoListener through onAnswerWithState, passing the
 * view, its requestCode and its current state; nothing happens when no listener is set.
 */
package com.alvoria.meike.views;

import android.view.View;

class YesClickListener implements View.OnClickListener {
	final YesnoQuestionView question;
	YesClickListener(YesnoQuestionView question) {
		this.question = question;
	}
	@Override
	public void onClick(View v) {
		if(question.yesnoListener != null) {
			question.yesnoListener.onAnswerWithState(question, question.requestCode, question.state);
		}
	}
	
}
