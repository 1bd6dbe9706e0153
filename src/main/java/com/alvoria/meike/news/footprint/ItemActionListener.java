/*
 * Receives news item actions: either a plain action with the item's position, or a chosen poke.
 */
package com.alvoria.meike.news.footprint;

import com.alvoria.meike.news.NewsItem;
import com.alvoria.meike.poke.PokeInfoItem;

public interface ItemActionListener {

    void onItemAction(NewsItem item, int position);

    void onPokeAction(NewsItem item, PokeInfoItem selectedPoke);

}
