// Stand-in for the map SDK's MapView: a plain ViewGroup that holds the MapEngine, hands visible tiles to the tile module and places its children.
package com.sydedex.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	boolean useVectorMap = false;
	boolean vectorMapReady = false;
	int mapLevel = 12;
	View controlsView;
	private final Renderer renderer = new Renderer();
	private final MapStatus mapStatus = new MapStatus();
	private final TouchHandler touchHandler = new TouchHandler();
	private final SafeList<GestureDetector.OnGestureListener> gestureListeners = new SafeList<GestureDetector.OnGestureListener>();
	private final MapEngine engine;

	public MapView(Context context, String key) {
		super(context);
		engine = new MapEngine((MapActivity) context, this, key, null);
	}

	MapEngine getMapEngine() {
		return engine;
	}

	Projection getProjection() {
		return engine.projection;
	}

	Renderer getRenderer() {
		return renderer;
	}

	Renderer getScaleListener() {
		return getRenderer();
	}

	MapStatus getMapStatus() {
		return mapStatus;
	}

	TouchHandler getTouchHandler() {
		return touchHandler;
	}

	SafeList<GestureDetector.OnGestureListener> getGestureListeners() {
		return gestureListeners;
	}

	/** The vector renderer is not part of this build: it shows the plain map background. */
	void drawVectorMap(Canvas canvas) {
		canvas.drawColor(MapTile.getBackgroundColor());
	}

	void onChildrenLaidOut() {
	}

	/** Keys of the raster tiles the view shows, each with its offset on the view. */
	List<MapTile.TileKey> getVisibleTiles() {
		MapMath m = engine.mapMath;
		float scale = m.levelScales[m.zoomLevel];
		double unit = 256.0 * scale;
		double left = m.center.getX() - m.screenCenter.x * scale;
		double top = m.center.getY() - m.screenCenter.y * scale;
		List<MapTile.TileKey> keys = new ArrayList<MapTile.TileKey>();
		for (int ty = (int) (top / unit); ty * unit < top + getHeight() * scale; ty++) {
			for (int tx = (int) (left / unit); tx * unit < left + getWidth() * scale; tx++) {
				MapTile.TileKey key = new MapTile.TileKey(tx, ty, m.zoomLevel);
				key.offset = new PointF((float) ((tx * unit - left) / scale), (float) ((ty * unit - top) / scale));
				keys.add(key);
			}
		}
		return keys;
	}

	/** Hands the keys to the raster tile module (module 0), replacing what it still had queued. */
	void loadBMtilesData2(List<MapTile.TileKey> keys, boolean reload) {
		((TileHandler) engine.session.getModule(0)).inputQueue.setItems(keys);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		engine.mapState.layoutChildren();
	}

	enum ReticleDrawMode { DRAW_RETICLE_NEVER, DRAW_RETICLE_UNDER, DRAW_RETICLE_OVER }

	/** Mode 0: the child is placed at point, moved by x/y pixels and aligned by the Gravity bits. */
	static class LayoutParams extends ViewGroup.LayoutParams {
		int mode = 0;
		GeoPoint point;
		int x;
		int y;
		int alignment;

		LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}

	/** The scale the map is drawn at while a zoom animates. */
	static class Renderer {
		private float scale = 1.0f;

		void onScale(float scale) {
			this.scale = scale;
		}

		void onScale(Matrix matrix) {
		}

		void onScaleEnd() {
		}

		float getScale() {
			return scale;
		}
	}

	/** What the vector renderer draws: center in level-20 pixels and level. */
	static class MapStatus {
		int centerX;
		int centerY;
		int mapLevel;
	}

	static class TouchHandler {
		void stopAnimations() {
		}
	}

	/** Hides controlsView once it has been left alone for ConfigableConst.delayTime. */
	class DelayedHider {
		long startTime;
		Handler handler = new Handler();
		Runnable checkTask = new DelayedCheckTask(this);

		MapView getMapView() {
			return MapView.this;
		}

		long currentTime() {
			return TimeUtils.now();
		}

		void setShown(boolean shown) {
			controlsView.setVisibility(shown ? VISIBLE : GONE);
		}
	}
}
