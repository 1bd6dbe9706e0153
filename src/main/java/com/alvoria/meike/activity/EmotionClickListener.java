/*
 * Handles a pick in the detail screen's emotion panel. A null pick opens the face settings list.
 * Any other pick sends a smile request for the news action and updates the footprint at once. The
 * panel is hidden in both cases.
 */
package com.alvoria.meike.activity;

import com.alvoria.meike.poke.PokeClickListener;
import com.alvoria.meike.poke.PokeInfoItem;
import com.alvoria.meike.poke.SmileRequest;
import com.alvoria.meike.set.SettingFaceListActivity;
import com.alvoria.user.UserManager;

class EmotionClickListener implements PokeClickListener {
    final NewsDetailActivity activity;

    EmotionClickListener(NewsDetailActivity activity2) {
        activity = activity2;
    }

    @Override
    public void onPokeClick(PokeInfoItem pokeInfoItem) {
        if (pokeInfoItem == null) {
            SettingFaceListActivity.start(activity);
        } else {
            SmileRequest smileRequest = new SmileRequest();
            smileRequest.buildParams(UserManager.getCurrentUser().getCurrentFaceId(), activity.newsItem.getActionId(), pokeInfoItem.type, pokeInfoItem.content);
            smileRequest.requestAsyncSimple(activity.getApplicationContext(), new PokeSendCallback(this));
            // Applied locally without waiting for the request's result.
            activity.updateFootprint(pokeInfoItem);
        }
        activity.hideEmotionPanel();
    }
}
