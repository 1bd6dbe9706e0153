/*
 * Builds a MapView on a set-up MapActivity against a backend on a free port and loads a three by
 * three block of tiles. It then loads the same tiles again with the server stopped and the
 * in-memory tiles cleared. Both loads are checked by polling the overlay's tile list while idling
 * the main looper, then by each tile's centre pixel.
 */
package com.sydedex.mapapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.BackendServer;
import backend.MapRoutes;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A map tile comes over HTTP from the backend, goes into the disk tile cache and is read back from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class) // the map library needs none of the app
public class TileCacheTest {

	@Test
	public void tileIsFetchedThenReadBackFromDiskCache() throws Exception {
		BackendServer server = new BackendServer(0).start();
		System.setProperty("kx.api.base", server.baseUrl());
		MapView mapView = new MapView(Robolectric.buildActivity(MapActivity.class).setup().get(), "key");
		MapEngine engine = mapView.getMapEngine();
		try {
			// The tile cache asks for a redraw once it has loaded its index.
			await(() -> engine.overlays.lastDrawTime > 0);
			List<MapTile.TileKey> keys = new ArrayList<>(); // nine tiles, fetched and cached by two threads
			for (int i = 0; i < 9; i++) {
				// i = 4 gives (812, 395, 10); the nine keys cover x 811 to 813 and y 394 to 396.
				keys.add(new MapTile.TileKey(811 + i % 3, 394 + i / 3, 10));
			}
			synchronized (engine.session.getTileLoader()) { // the two tile threads wait here with their first tiles, then store them at once
				mapView.loadBMtilesData2(keys, true);
				// Holding the lock for a second gives both threads time to block on it.
				Thread.sleep(1000);
			}
			awaitTiles(engine);

			// With the server gone the tiles can only come from the disk cache.
			server.stop();
			// Emptying the in-memory list means the count of nine has to be reached again from the
			// loader.
			engine.overlays.getTiles().clear();
			mapView.loadBMtilesData2(keys, true);
			awaitTiles(engine);
		} finally {
			// Stopping the refresh loop keeps its work from running past the test.
			engine.refreshLoop.stop();
			server.stop();
			System.clearProperty("kx.api.base");
		}
	}

	/** Waits for the nine tiles and checks each has the colour the server drew it in (its zoom is 17 - zoom). */
	private static void awaitTiles(MapEngine engine) throws InterruptedException {
		await(() -> engine.overlays.getTiles().size() == 9);
		for (MapTile tile : engine.overlays.getTiles()) {
			assertEquals(MapRoutes.tileColor(tile.key.tileX, tile.key.tileY, 17 - 10), tile.bitmap.getPixel(128, 128));
		}
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 s; each round idles the main looper so callbacks
		// posted by the tile threads run.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
