package com.sydedex.mapapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import backend.BackendServer;
import backend.MapRoutes;

import java.util.Collections;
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
			MapTile.TileKey key = new MapTile.TileKey(812, 395, 10);
			int colour = MapRoutes.tileColor(812, 395, 17 - 10); // the server's zoom is 17 - zoom

			mapView.loadBMtilesData2(Collections.singletonList(key), true);
			await(() -> engine.overlays.getTiles().size() > 0);
			assertEquals(colour, engine.overlays.getTiles().get(0).bitmap.getPixel(128, 128));

			// With the server gone the tile can only come from the disk cache.
			server.stop();
			engine.overlays.getTiles().clear();
			mapView.loadBMtilesData2(Collections.singletonList(key), true);
			await(() -> engine.overlays.getTiles().size() > 0);
			MapTile cached = engine.overlays.getTiles().get(0);
			assertEquals(key, cached.key);
			assertEquals(colour, cached.bitmap.getPixel(128, 128));
		} finally {
			engine.refreshLoop.stop();
			server.stop();
			System.clearProperty("kx.api.base");
		}
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
