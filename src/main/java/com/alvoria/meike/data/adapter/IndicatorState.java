/*
 * Four display states that TaskQueueIndicator keeps in its state field.
 */
package com.alvoria.meike.data.adapter;

enum IndicatorState {
	invisible, running, error, checking;
}
