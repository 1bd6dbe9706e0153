// Stand-in for the map SDK's TileHandler: the raster map's tile module; a tile comes from the disk cache, else over HTTP and is then cached.
package com.sydedex.mapapi;

import android.content.Context;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;

class TileHandler extends AsyncLoader<MapTile.TileKey, ArrayList<MapTile>> {
	public TileHandler(MapEngine engine, Context context) {
		super(engine, context);
	}

	@Override
	protected int getPoolSize() {
		return 2;
	}

	@Override
	protected int getBatchSize() {
		return 1; // TileLoadTask gets one tile per request
	}

	/** Takes the tiles the disk cache holds out of the batch and delivers them. */
	@Override
	protected ArrayList<MapTile> fetch(ArrayList<MapTile.TileKey> items) {
		ArrayList<MapTile> cached = new ArrayList<MapTile>();
		for (Iterator<MapTile.TileKey> it = items.iterator(); it.hasNext(); ) {
			MapTile tile = engine.session.getTileLoader().get(it.next());
			if (tile != null) {
				cached.add(tile);
				it.remove();
			}
		}
		if (cached.size() > 0) {
			resultQueue.enqueue(cached);
			handler.post(deliverRunner);
		}
		return cached;
	}

	@Override
	protected ArrayList<MapTile> fetch(ArrayList<MapTile.TileKey> items, Proxy proxy) {
		MapEngine.MapSession session = engine.session;
		ArrayList<MapTile> tiles = new TileLoadTask(items, proxy, session.getKey(), session.getPlatform(),
				session.getDeviceId(), false).getResult();
		for (MapTile tile : tiles) {
			if (!tile.isBlank()) {
				session.getTileLoader().put(tile);
			}
		}
		return tiles;
	}

	/** Shows the tiles in place of any shown under the same keys. */
	@Override
	protected void deliver(ArrayList<MapTile> tiles) {
		SynchronizedList<MapTile> shown = engine.overlays.getTiles();
		synchronized (shown) {
			for (MapTile tile : tiles) {
				for (Iterator<MapTile> it = shown.iterator(); it.hasNext(); ) {
					if (it.next().key.equals(tile.key)) {
						it.remove();
					}
				}
				shown.add(tile);
			}
		}
		engine.overlays.requestDraw();
	}
}
