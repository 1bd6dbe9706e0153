/*
 * States of a YesnoQuestionView; each of its four show methods sets one.
 */
package com.alvoria.meike.views;

public enum YesnoState
{
	QUESTION, LOADING, SUCCESS, FAILED
}
