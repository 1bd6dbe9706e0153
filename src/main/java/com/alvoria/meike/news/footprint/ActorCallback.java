/*
 * Callback interface that hands a selected KxActor to its implementer.
 */
package com.alvoria.meike.news.footprint;

import com.alvoria.user.KxActor;

public interface ActorCallback {

    void onActorSelected(KxActor actor);
}
