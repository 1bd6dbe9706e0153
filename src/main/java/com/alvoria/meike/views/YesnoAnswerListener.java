/*
 * Callback contract receiving a Direction answer, with a second method that also carries a target
 * Direction.
 */
package com.alvoria.meike.views;

public interface YesnoAnswerListener {
	public void onAnswered(Direction direction);
	public void onAnsweredWithTarget(Direction direction, Direction target);
}
