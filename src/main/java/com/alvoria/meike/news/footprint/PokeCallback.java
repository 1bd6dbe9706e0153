/*
 * Listener for the smile request sent from the popup; it does nothing on failure or on success.
 */
package com.alvoria.meike.news.footprint;

import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;

class PokeCallback implements EngineListener {
    final NewsFootprintPopup popup;

    PokeCallback(final NewsFootprintPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess(EngineResult er) {
        if ( EngineResult.isSuccess(er) ) {

        }
    }
}
