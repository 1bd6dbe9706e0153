/*
 * Callbacks reporting which answer was chosen on a YesnoQuestionView, optionally together with its
 * state.
 */
package com.alvoria.meike.views;

public interface YesnoListener 
{
	void onAnswer(YesnoQuestionView view, int which);
	void onAnswerWithState(YesnoQuestionView view, int which, YesnoState state);
}
