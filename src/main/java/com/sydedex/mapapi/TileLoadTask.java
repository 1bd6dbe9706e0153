/*
 * Request that fetches tile images for a list of tile keys, either map tiles or traffic tiles. The
 * URL and query parameters come from the first key and use fixed server paths unless a tile source
 * has been set. parseStream decodes the response into one MapTile per key, and copyTiles yields
 * placeholder tiles for the same keys.
 */
package com.sydedex.mapapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;

class TileLoadTask extends AsyncRequest<ArrayList<MapTile.TileKey>, ArrayList<MapTile>> {

	private UrlBuilder tileSource = null;
	boolean traffic = false;
	
	public TileLoadTask(ArrayList<MapTile.TileKey> entry, Proxy proxy, String host, String path, String query, boolean traffic) {
		super(entry, proxy, host, path, query);
		// The traffic flag also becomes each parsed tile's fromCache value.
		this.traffic = traffic;
	}

	@Override
	protected ArrayList<MapTile> copyTiles() {
		ArrayList<MapTile> results = new ArrayList<MapTile>();
		for (MapTile.TileKey key : keys) {
			results.add(new MapTile(key));
		}
		return results;
	}

	@Override
	protected ArrayList<MapTile> parseStream(InputStream in) throws IOException {
		ArrayList<MapTile> tiles = new ArrayList<MapTile>();
		for (int i = 0; i < keys.size(); i++) {
			MapTile tile = new MapTile(keys.get(i), traffic);

			// decode a bitmap
			Bitmap decoded = null;
			try {
				// Every pass decodes from the same stream and closes it; a tile whose decode fails
				// keeps the grid placeholder bitmap.
				decoded = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {}

			if (decoded != null) {
				tile.bitmap = decoded;
			}
			tiles.add(tile);
		}
		return tiles;
	}

	@Override
	protected String[] getParams() {
		if (tileSource == null) {
			// Only the first key is encoded, and zoom is sent as 17 minus the key's zoom, e.g.
			// zoom 5 becomes 12. With a tile source set, no parameters are returned.
			return new String[] { "&zoom=" + (17 - keys.get(0).zoom) + "&x=" + keys.get(0).tileX + "&y=" + keys.get(0).tileY };
		}
		return null;
	}

	@Override
	protected int getRetryCount() {
		return 4;
	}

	@Override
	protected String getUrl() {
		// Traffic tiles use the traffic host or the source's alternate tile URL; map tiles use the
		// map host or the source's regular tile URL.
		if (traffic) {
			return tileSource == null ? ServerConfig.getInstance().getTrafficHost() + "/trafficengine/sydedex/traffictile?v=w2.61" : 
				tileSource.getAltTileUrl(keys.get(0).tileX, keys.get(0).tileY, keys.get(0).zoom);
		} else {
			return tileSource == null ? ServerConfig.getInstance().getMapHost() + "/sydedex/maptile?v=w2.61" : 
				tileSource.getTileUrl(keys.get(0).tileX, keys.get(0).tileY, keys.get(0).zoom);
		}
	}
	
	public void setTileSource(UrlBuilder source) {
		tileSource = source;
	}
}
