/*
 * Queue of tile keys that removes each given tile's key or enqueues each given key. Each method
 * holds this object's monitor for the whole batch.
 */
package com.sydedex.mapapi;

import java.util.List;

class OverlayItemList extends SynchronizedList<MapTile.TileKey> {

    synchronized public void removeItems(List<MapTile> target) {
        for (MapTile item : target) {
            remove(item.key);
        }
    }

    synchronized public void addItems(List<MapTile.TileKey> target) {
        for (MapTile.TileKey key : target) {
            enqueue(key);
        }
    }
}
