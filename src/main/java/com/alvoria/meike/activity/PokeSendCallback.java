/*
 * Serves as the listener for the smile request sent from the emotion panel; neither outcome
 * changes any state.
 */
package com.alvoria.meike.activity;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

class PokeSendCallback implements EngineListener {
    final EmotionClickListener owner;

    PokeSendCallback(EmotionClickListener e1) {
        owner = e1;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(EngineResult engineResult) {
        if (EngineResult.isSuccess(engineResult)) {
        }
    }
}
