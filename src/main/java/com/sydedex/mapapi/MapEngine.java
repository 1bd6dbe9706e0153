/*
 * Runs a map view's engine: zoom, center and scale math live in MapMath, view state and center
 * listeners in MapStateHolder, tiles, overlays, markers and all drawing in OverlayLayer, and the
 * per-platform context modules in MapSession. The constructor builds these in dependency order,
 * and RefreshLoop starts a three-second handler tick that flushes redraws the layer deferred and
 * ticks every module on each twentieth frame. MapView.useVectorMap decides whether the zoom level
 * is kept in MapMath or on the view, and whether tiles or the vector map are drawn. destroy frees
 * overlays and tile bitmaps and nulls the parts, which also ends the tick.
 */
package com.sydedex.mapapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MapEngine {
   public MapEngine.MapProjection projection;
   public MapEngine.OverlayLayer overlays;
   public MapEngine.MapStateHolder mapState;
   public MapEngine.MapSession session;
   /**
    * Shared coordinate state (center, screen center, zoom limits, per-level scales) read by the
    * state holder, the layer and the projection; it is created first because the later parts read
    * it.
    */
   MapMath mapMath = null;
   public MapEngine.RefreshLoop refreshLoop;

   public MapEngine(MapActivity activity, MapView mapView, String key, String platform) {
      this.mapMath = new MapMath();
      this.mapState = new MapEngine.MapStateHolder(mapView);
      // In vector mode the limits come from the state holder, which fixes them at 20 and 3, and
      // the current level from the view; they are copied into MapMath before init is called.
      if(mapView.useVectorMap) {
         this.mapMath.setMaxLevel(this.mapState.getMaxLevel());
         this.mapMath.setZoomLevel(this.mapState.getZoomLevel());
         this.mapMath.setMinLevel(this.mapState.getMinLevel());
      }

      this.mapMath.init();
      // Order matters: mapState must exist before the session reads engine.mapState.mapView,
      // overlays before the session's raster TileCache takes them, and the session before
      // RefreshLoop, whose constructor starts every module in session.modules.
      this.overlays = new MapEngine.OverlayLayer();
      this.session = new MapEngine.MapSession(this, activity, key, platform);
      this.projection = new MapEngine.MapProjection();
      this.refreshLoop = new MapEngine.RefreshLoop();
      // Runs last because it adds a marker into the overlay layer built above.
      this.addWatermark(this);
   }

   /**
    * Call refreshLoop.stop before this, since stop reads session.modules and session is nulled
    * here. Nulling projection makes a pending RefreshLoopTask stop re-posting itself.
    */
   public void destroy() {
      this.overlays.clearOverlays();
      this.overlays.releaseTiles();
      ConfigableConst.release();
      this.projection = null;
      this.mapState = null;
      this.refreshLoop = null;
      this.overlays = null;
      this.session = null;
   }

   /**
    * Adds the watermark as a marker on roughly nine in ten engine creations; a Math.random()
    * result at or below 0.1 skips it.
    */
   private void addWatermark(MapEngine engine) {
      boolean show = true;
      if(Math.random() <= 0.1D) {
         show = false;
      }

      if(show) {
         Bitmap watermark = ConfigableConst.getBitmap(ConfigableConst.ENUM_ID.ewatermark.ordinal());
         BottomBitmapOverlay overlay = new BottomBitmapOverlay(engine, watermark);
         engine.overlays.addMarker(overlay, true);
      }

   }

   /**
    * Per-engine context: key, device id, platform tag, proxy, the raster tile cache and six
    * modules. Slot 3 holds CacheManager in both modes, which getDataModule and setListener rely
    * on.
    */
   class MapSession {
      private ContextHandler[] modules;
      private Proxy proxy;
      private String deviceId = "";
      private String platform = "android";
      private TileCache tileLoader = null;
      private String key;
      private final MapActivity activity;

      public MapSession(MapEngine engine, MapActivity activity, String key, String platform) {
         this.activity = activity;
         this.key = key;
         // The caller's value only lasts until the density check below, which assigns one of three
         // tags in every branch.
         if(platform != null) {
            this.platform = platform;
         }

         // Must run before densityLevel is read just below.
         ConfigableConst.init(this.activity);
         if(ConfigableConst.densityLevel == 2) {
            this.platform = "androidh";
         } else if(ConfigableConst.densityLevel == 1) {
            this.platform = "androidl";
         } else {
            this.platform = "android";
         }

         this.initPlatform();
         this.deviceId = SystemUtils.getDeviceId((Context)this.activity);
         // Raster mode only; in vector mode tileLoader stays null, which RefreshLoop.onPause
         // checks before closing it.
         if(!engine.mapState.mapView.useVectorMap) {
            this.tileLoader = new TileCache(this.activity, MapEngine.this.overlays);
         }

         // Both arrays hold six modules in the same order except slot 0 (map centering in vector
         // mode, tile handling in raster mode); fixed indices used elsewhere depend on this order.
         if(engine.mapState.mapView.useVectorMap) {
            this.modules = new ContextHandler[]{new MapCenterer(engine, activity), new KeyedHandler(engine, activity, key), new SessionHandler(engine, activity), new CacheManager(engine, activity), new BackgroundHandler(engine, activity), new ServiceHandler(engine, activity)};
         } else {
            this.modules = new ContextHandler[]{new TileHandler(engine, activity), new KeyedHandler(engine, activity, key), new SessionHandler(engine, activity), new CacheManager(engine, activity), new BackgroundHandler(engine, activity), new ServiceHandler(engine, activity)};
         }
      }

      private void initPlatform() {
      }

      /**
       * Asks the CacheManager in slot 3 for an entry picked by weight.
       */
      public CacheEntry getDataModule() {
         return ((CacheManager)this.getModule(3)).pickWeightedEntry();
      }

      public String getDeviceId() {
         return this.deviceId;
      }

      /**
       * Called from RefreshLoop.start and undone by clearProxy in RefreshLoop.stop, so getProxy
       * returns null before the loop starts and after it stops.
       */
      private void initProxy() {
         this.proxy = SystemUtils.getProxy(this.activity);
      }

      private void clearProxy() {
         this.proxy = null;
      }

      public String getKey() {
         return this.key;
      }

      public String getPlatform() {
         return this.platform;
      }

      public Proxy getProxy() {
         return this.proxy;
      }

      public TileCache getTileLoader() {
         return this.tileLoader;
      }

      /**
       * No bounds check; valid indices are 0 to 5 for either module array.
       */
      public ContextHandler getModule(int index) {
         return this.modules[index];
      }

      public void setListener(CacheListener listener) {
         ((CacheManager)this.getModule(3)).setListener(listener);
      }

      private void release() {
      }
   }

   /**
    * Three-second tick on a Handler bound to the Looper of the thread that builds it; construction
    * starts it at once, so the session must already be set.
    */
   class RefreshLoop {
      Handler handler = null;
      /**
       * The same instance is re-posted by itself and removed in stop, so removeCallbacks finds it.
       */
      Runnable refreshTask = new RefreshLoopTask(this);
      /**
       * Counts onFrame calls since construction; only its multiples of 20 matter.
       */
      int frameCount = 0;

      public RefreshLoop() {
         this.start();
      }

      /**
       * Stops every module, cancels the pending tick and nulls handler so RefreshLoopTask's
       * handler check ends the loop, then drops the proxy.
       */
      public void stop() {
         ContextHandler[] modules = MapEngine.this.session.modules;
         int count = modules.length;

         for(int i = 0; i < count; ++i) {
            ContextHandler module = modules[i];
            module.onDestroy();
         }

         this.handler.removeCallbacks(this.refreshTask);
         this.handler = null;
         MapEngine.this.session.clearProxy();
         MapEngine.this.session.release();
      }

      /**
       * Invoked by RefreshLoopTask every 3 s. A redraw the layer deferred inside its 300 ms window
       * is flushed here as a full-view invalidate, so it is drawn at most about 3 s late.
       */
      public void onFrame() {
         if(MapEngine.this.overlays.needsRedraw) {
            MapEngine.this.overlays.invalidateAll();
         }

         ++this.frameCount;
         // Modules tick on frames 20, 40, 60 and so on: the first tick fires about 60 s after
         // start (frame 1 at 3 s, frame 20 at 60 s), then once a minute.
         if(this.frameCount >= 20 && this.frameCount % 20 == 0) {
            ContextHandler[] modules = MapEngine.this.session.modules;
            int count = modules.length;

            for(int i = 0; i < count; ++i) {
               ContextHandler module = modules[i];
               module.onTick();
            }
         }

      }

      /**
       * Pauses modules, recycles the bitmap canvas behind the view and closes the raster tile
       * cache; onResume below only resumes modules.
       */
      public void onPause() {
         ContextHandler[] modules = MapEngine.this.session.modules;
         int count = modules.length;

         for(int i = 0; i < count; ++i) {
            ContextHandler module = modules[i];
            module.onPause();
         }

         if(MapEngine.this.overlays != null && MapEngine.this.overlays.mapViewOwner != null) {
            MapEngine.this.overlays.mapViewOwner.recycle();
         }

         if(MapEngine.this.session.tileLoader != null) {
            MapEngine.this.session.tileLoader.close();
         }

      }

      public void onResume() {
         ContextHandler[] modules = MapEngine.this.session.modules;
         int count = modules.length;

         for(int i = 0; i < count; ++i) {
            ContextHandler module = modules[i];
            module.onResume();
         }

      }

      public void onStop() {
         ContextHandler[] modules = MapEngine.this.session.modules;
         int count = modules.length;

         for(int i = 0; i < count; ++i) {
            ContextHandler module = modules[i];
            module.onStop();
         }

      }

      /**
       * Starts every module, schedules the first tick 3 s out and loads the proxy from
       * SystemUtils.
       */
      public void start() {
         ContextHandler[] modules = MapEngine.this.session.modules;
         int count = modules.length;

         for(int i = 0; i < count; ++i) {
            ContextHandler module = modules[i];
            module.onStart();
         }

         this.handler = new Handler();
         this.handler.postDelayed(this.refreshTask, 3000L);
         MapEngine.this.session.initProxy();
      }

      MapEngine getEngine() {
         return MapEngine.this;
      }
   }

   interface TileListener {
      void requestDraw();
   }

   /**
    * Holds raster tiles (loaded and pending), overlays and markers, draws them in a fixed stacking
    * order and hands input to overlays. drawEnabled switches drawAll to a one-shot transformed
    * frame; needsRedraw and lastDrawTime throttle invalidation to one per 300 ms.
    */
   class OverlayLayer implements CanvasDrawer, TileListener {
      private boolean drawEnabled = false;
      /**
       * Read by drawing and loading code; releaseTiles sets it to null, so no tile drawing may run
       * after destroy.
       */
      private volatile SynchronizedList<MapTile> tiles = new SynchronizedList();
      private SynchronizedList<MapTile> pendingTiles = new SynchronizedList();
      private SynchronizedList<Overlay> overlayList = new SynchronizedList();
      /**
       * Drawn above every overlay; addMarker keeps a marker from being added twice.
       */
      private SafeList<BaseOverlay> markers = new SafeList();
      private MapView.ReticleDrawMode reticleMode;
      /**
       * When either flag is set, drawAll skips its plain tile redraw and scale-listener reset and
       * stays in transformed mode.
       */
      boolean suppressed;
      boolean paused;
      /**
       * Set when a redraw lands inside the 300 ms window, cleared by each posted invalidate;
       * RefreshLoop.onFrame reads it.
       */
      private boolean needsRedraw;
      BitmapCanvas mapViewOwner;
      long lastDrawTime;

      public OverlayLayer() {
         this.reticleMode = MapView.ReticleDrawMode.DRAW_RETICLE_NEVER;
         this.suppressed = false;
         this.paused = false;
         this.needsRedraw = false;
      }

      public void setReticleDrawMode(MapView.ReticleDrawMode mode) {
         this.reticleMode = mode;
      }

      public SynchronizedList<MapTile> getTiles() {
         return this.tiles;
      }

      public SynchronizedList<MapTile> getPendingTiles() {
         return this.pendingTiles;
      }

      public void clearOverlays() {
         this.overlayList.clear();
      }

      /**
       * Recycles bitmaps of non-blank tiles in both lists, leaving blank tiles' bitmaps untouched,
       * then clears and nulls the lists.
       */
      public void releaseTiles() {
         Iterator iterator = this.tiles.iterator();

         MapTile tile;
         while(iterator.hasNext()) {
            tile = (MapTile)iterator.next();
            if(!tile.isBlank()) {
               tile.bitmap.recycle();
               tile.bitmap = null;
            }
         }

         this.tiles.clear();
         this.tiles = null;
         if(this.pendingTiles != null) {
            iterator = this.pendingTiles.iterator();

            while(iterator.hasNext()) {
               tile = (MapTile)iterator.next();
               if(!tile.isBlank()) {
                  tile.bitmap.recycle();
                  tile.bitmap = null;
               }
            }

            this.pendingTiles.clear();
            this.pendingTiles = null;
         }

      }

      public List<Overlay> getOverlays() {
         return this.overlayList;
      }

      /**
       * The point argument is not consulted: the answer is about the tile whose key equals
       * MapMath's center tile key, false if that tile is missing or blank.
       */
      public boolean hasLoadedTile(GeoPoint point) {
         boolean loaded = false;
         MapTile.TileKey centerKey = MapEngine.this.mapMath.getCenterTileKey();
         Iterator iterator = this.tiles.iterator();

         while(iterator.hasNext()) {
            MapTile tile = (MapTile)iterator.next();
            if(tile.key.equals(centerKey)) {
               if(!tile.isBlank()) {
                  loaded = true;
               }
               break;
            }
         }

         return loaded;
      }

      /**
       * Throttled redraw: with the last invalidate at t=0 ms, a request at t=100 only sets
       * needsRedraw, while one at t=400 invalidates at once.
       */
      public void requestDraw() {
         if(this.isStale(this.lastDrawTime)) {
            this.invalidateAll();
         } else {
            this.needsRedraw = true;
         }

      }

      /**
       * Inside the window only the flag is set, so the later flush redraws the whole view rather
       * than this rectangle.
       */
      public void invalidateRegion(int left, int top, int right, int bottom) {
         if(this.isStale(this.lastDrawTime)) {
            this.postInvalidateRegion(left, top, right, bottom);
         } else {
            this.needsRedraw = true;
         }

      }

      public void invalidateAll() {
         this.postInvalidateRegion(0, 0, MapEngine.this.mapState.getViewWidth(), MapEngine.this.mapState.getViewHeight());
      }

      /**
       * postInvalidate may be called off the UI thread; stamping lastDrawTime here opens a new 300
       * ms window.
       */
      public void postInvalidateRegion(int left, int top, int right, int bottom) {
         MapEngine.this.mapState.mapView.postInvalidate(left, top, right, bottom);
         this.lastDrawTime = System.currentTimeMillis();
         this.needsRedraw = false;
      }

      /**
       * With lastDrawTime still 0, the first request is always stale and draws immediately.
       */
      private boolean isStale(long time) {
         boolean stale = false;
         long now = System.currentTimeMillis();
         if(now - time > 300L) {
            stale = true;
         }

         return stale;
      }

      public void setDrawEnabled(boolean enabled) {
         this.drawEnabled = enabled;
      }

      /**
       * The flag picks add or remove; removal matches by identity, not equality.
       */
      public void addMarker(BaseOverlay marker, boolean add) {
         if(add) {
            this.markers.addIfAbsent(marker);
         } else {
            this.markers.removeByIdentity(marker);
         }

      }

      /**
       * With drawEnabled, tiles and under-overlays are drawn through the gesture matrix and
       * offset, then the rest in screen space; unless suppressed or paused, this is a one-shot
       * frame that redraws tiles plainly and resets the scale listener. Otherwise it is the normal
       * path: lay out child views, then draw tiles, overlays, reticle and markers.
       */
      public void drawAll(Canvas canvas, Matrix matrix, float dx, float dy) {
         if(this.drawEnabled) {
            canvas.save();
            // Translate then concat: drawing coordinates are mapped by the matrix first, then
            // shifted by dx, dy.
            canvas.translate(dx, dy);
            canvas.concat(matrix);
            this.drawTiles(canvas);
            this.drawOverlaysUnder(canvas);
            canvas.restore();
            this.drawOverlaysOver(canvas);
            if(!this.suppressed && !this.paused) {
               Iterator iterator = this.tiles.iterator();

               while(iterator.hasNext()) {
                  MapTile tile = (MapTile)iterator.next();
                  if(!tile.isBlank()) {
                     this.drawTile(canvas, MapEngine.this.mapState.mapView, tile);
                  }
               }

               // Clearing the flag sends later frames back to the normal path.
               this.setDrawEnabled(false);
               // Resets the listener to an identity matrix and scale 1, then ends the gesture.
               MapEngine.this.mapState.mapView.getScaleListener().onScale(new Matrix());
               MapEngine.this.mapState.mapView.getScaleListener().onScale(1.0F);
               MapEngine.this.mapState.mapView.getScaleListener().onScaleEnd();
            }
         } else {
            // Lays out geo-anchored children first so they track the current projection.
            MapEngine.this.mapState.layoutChildren();
            this.drawTiles(canvas);
            this.drawOverlaysAndReticle(canvas);
         }

      }

      /**
       * Raster mode draws every loaded tile, then non-null, non-blank pending tiles; vector mode
       * draws nothing until vectorMapReady is set.
       */
      private void drawTiles(Canvas canvas) {
         Iterator iterator;
         MapTile tile;
         if(!MapEngine.this.mapState.mapView.useVectorMap) {
            iterator = this.tiles.iterator();

            while(iterator.hasNext()) {
               tile = (MapTile)iterator.next();
               this.drawTile(canvas, MapEngine.this.mapState.mapView, tile);
            }

            iterator = this.pendingTiles.iterator();

            while(iterator.hasNext()) {
               tile = (MapTile)iterator.next();
               if(tile != null && !tile.isBlank()) {
                  this.drawTile(canvas, MapEngine.this.mapState.mapView, tile);
               }
            }
         } else if(MapEngine.this.mapState.mapView.vectorMapReady) {
            MapEngine.this.mapState.mapView.drawVectorMap(canvas);
         }

      }

      /**
       * Stacking order, bottom to top: reticle if UNDER, shadow pass of every overlay, normal pass
       * of all but the location overlay, reticle if OVER, markers, location overlay.
       */
      private void drawOverlaysAndReticle(Canvas canvas) {
         if(this.reticleMode == MapView.ReticleDrawMode.DRAW_RETICLE_UNDER) {
            this.drawReticle(canvas);
         }

         MyLocationOverlay locationOverlay = null;
         long time = SystemUtils.getCurrentTime();
         Iterator iterator = this.overlayList.iterator();

         while(iterator.hasNext()) {
            Overlay overlay = (Overlay)iterator.next();
            overlay.draw(canvas, MapEngine.this.mapState.mapView, true, time);
         }

         // If the list holds more than one MyLocationOverlay, only the last one found gets the
         // final pass below; the others get just the shadow pass.
         iterator = this.overlayList.iterator();

         while(iterator.hasNext()) {
            Overlay overlay = (Overlay)iterator.next();
            if(overlay instanceof MyLocationOverlay) {
               locationOverlay = (MyLocationOverlay)overlay;
            } else {
               overlay.draw(canvas, MapEngine.this.mapState.mapView, false, time);
            }
         }

         if(this.reticleMode == MapView.ReticleDrawMode.DRAW_RETICLE_OVER) {
            this.drawReticle(canvas);
         }

         iterator = this.markers.iterator();

         while(iterator.hasNext()) {
            BaseOverlay marker = (BaseOverlay)iterator.next();
            marker.draw(canvas, MapEngine.this.mapState.mapView, false, time);
         }

         if(locationOverlay != null) {
            locationOverlay.draw(canvas, MapEngine.this.mapState.mapView, false, time);
         }

      }

      /**
       * Same two overlay passes as drawOverlaysAndReticle, drawn inside the transformed canvas,
       * with the location overlay taking its suppressed variant and no reticle or markers.
       */
      private void drawOverlaysUnder(Canvas canvas) {
         MyLocationOverlay locationOverlay = null;
         long time = SystemUtils.getCurrentTime();
         Iterator iterator = this.overlayList.iterator();

         while(iterator.hasNext()) {
            Overlay overlay = (Overlay)iterator.next();
            overlay.draw(canvas, MapEngine.this.mapState.mapView, true, time);
         }

         iterator = this.overlayList.iterator();

         while(iterator.hasNext()) {
            Overlay overlay = (Overlay)iterator.next();
            if(overlay instanceof MyLocationOverlay) {
               locationOverlay = (MyLocationOverlay)overlay;
            } else {
               overlay.draw(canvas, MapEngine.this.mapState.mapView, false, time);
            }
         }

         if(locationOverlay != null) {
            locationOverlay.drawSupressed(canvas, MapEngine.this.mapState.mapView, false, time);
         }

      }

      /**
       * Screen-space half of the transformed frame: reticle, markers and the location overlay's
       * after-suppressed draw; other overlays were drawn already in drawOverlaysUnder.
       */
      private void drawOverlaysOver(Canvas canvas) {
         if(this.reticleMode == MapView.ReticleDrawMode.DRAW_RETICLE_UNDER) {
            this.drawReticle(canvas);
         }

         long time = SystemUtils.getCurrentTime();
         MyLocationOverlay locationOverlay = null;
         Iterator iterator = this.overlayList.iterator();

         while(iterator.hasNext()) {
            Overlay overlay = (Overlay)iterator.next();
            if(overlay instanceof MyLocationOverlay) {
               locationOverlay = (MyLocationOverlay)overlay;
            }
         }

         if(this.reticleMode == MapView.ReticleDrawMode.DRAW_RETICLE_OVER) {
            this.drawReticle(canvas);
         }

         iterator = this.markers.iterator();

         while(iterator.hasNext()) {
            BaseOverlay marker = (BaseOverlay)iterator.next();
            marker.draw(canvas, MapEngine.this.mapState.mapView, false, time);
         }

         if(locationOverlay != null) {
            locationOverlay.drawAfterSupressed(canvas, MapEngine.this.mapState.mapView, false, time);
         }

      }

      public PointF getTileOrigin(MapTile tile) {
         return tile == null?null:tile.key.offset;
      }

      /**
       * A recycled bitmap of a cached tile is skipped; any other recycled bitmap is swapped for
       * the grid placeholder, which stays on the tile for later frames.
       */
      public void drawTile(Canvas canvas, MapView mapView, MapTile tile) {
         if(tile.bitmap.isRecycled()) {
            if(tile.fromCache) {
               return;
            }

            tile.bitmap = MapTile.getGridBitmap();
         }

         PointF origin = this.getTileOrigin(tile);
         // A null Paint draws with default settings.
         canvas.drawBitmap(tile.bitmap, origin.x, origin.y, (Paint)null);
      }

      /**
       * Outlines a 256-pixel square at the tile's origin in opaque mid-gray (0xFF888888).
       */
      public void drawTileBorder(Canvas canvas, MapView mapView, MapTile tile) {
         PointF origin = this.getTileOrigin(tile);
         Rect rect = new Rect((int)origin.x, (int)origin.y, (int)(origin.x + 256.0F), (int)(origin.y + 256.0F));
         Paint paint = new Paint();
         paint.setStyle(Paint.Style.STROKE);
         paint.setColor(-7829368);
         canvas.drawRect(rect, paint);
      }

      private void drawReticle(Canvas canvas) {
         Iterator iterator = this.tiles.iterator();

         while(iterator.hasNext()) {
            MapTile tile = (MapTile)iterator.next();
            this.drawTileBorder(canvas, MapEngine.this.mapState.mapView, tile);
         }

      }

      /**
       * First handler wins: overlays are asked in list order, and the first returning true stops
       * dispatch. onKeyUp, onTrackballEvent and onTouchEvent below work the same way.
       */
      public boolean onKeyDown(int keyCode, KeyEvent event) {
         boolean handled = false;
         Iterator iterator = this.overlayList.iterator();

         while(iterator.hasNext()) {
            Overlay overlay = (Overlay)iterator.next();
            handled = overlay.onKeyDown(keyCode, event, MapEngine.this.mapState.mapView);
            if(handled) {
               break;
            }
         }

         return handled;
      }

      public boolean onKeyUp(int keyCode, KeyEvent event) {
         boolean handled = false;
         Iterator iterator = this.overlayList.iterator();

         while(iterator.hasNext()) {
            Overlay overlay = (Overlay)iterator.next();
            handled = overlay.onKeyUp(keyCode, event, MapEngine.this.mapState.mapView);
            if(handled) {
               break;
            }
         }

         return handled;
      }

      public boolean onTrackballEvent(MotionEvent event) {
         boolean handled = false;
         Iterator iterator = this.overlayList.iterator();

         while(iterator.hasNext()) {
            Overlay overlay = (Overlay)iterator.next();
            handled = overlay.onTrackballEvent(event, MapEngine.this.mapState.mapView);
            if(handled) {
               break;
            }
         }

         return handled;
      }

      public boolean onTouchEvent(MotionEvent event) {
         boolean handled = false;
         Iterator iterator = this.overlayList.iterator();

         while(iterator.hasNext()) {
            Overlay overlay = (Overlay)iterator.next();
            handled = overlay.onTouchEvent(event, MapEngine.this.mapState.mapView);
            if(handled) {
               break;
            }
         }

         return handled;
      }

      /**
       * Converts the tap to a geo point, then asks overlays from last to first (top-most drawn
       * first), stopping at the first that handles it; the method returns false in every case.
       */
      protected boolean onTapEvent(MotionEvent event) {
         GeoPoint point = MapEngine.this.projection.fromPixels((int)event.getX(), (int)event.getY());
         int i = this.overlayList.size() - 1;

         while(i >= 0) {
            Overlay overlay = (Overlay)this.overlayList.get(i);
            boolean handled = false;
            if(overlay instanceof ItemizedOverlay) {
               handled = ((ItemizedOverlay)overlay).onTap(point, MapEngine.this.mapState.mapView);
            } else {
               handled = overlay.onTap(point, MapEngine.this.mapState.mapView);
            }

            if(handled) {
               break;
            }

            --i;
         }

         return false;
      }

      /**
       * CanvasDrawer entry: draws all loaded tiles and non-blank pending tiles, with no overlays
       * or markers.
       */
      @Override
      public void draw(Canvas canvas) {
         Iterator iterator = this.tiles.iterator();

         MapTile tile;
         while(iterator.hasNext()) {
            tile = (MapTile)iterator.next();
            this.drawTile(canvas, MapEngine.this.mapState.mapView, tile);
         }

         iterator = this.pendingTiles.iterator();

         while(iterator.hasNext()) {
            tile = (MapTile)iterator.next();
            if(!tile.isBlank()) {
               this.drawTile(canvas, MapEngine.this.mapState.mapView, tile);
            }
         }

      }
   }

   /**
    * Keeps the values that getViewWidth and getViewHeight return, routes zoom level to MapMath or
    * the view by mode, and notifies center listeners on changes.
    */
   class MapStateHolder {
      private MapView mapView;
      private int centerX = 0;
      private int centerY = 0;
      private ArrayList<CenterListener> listeners;

      public MapStateHolder(MapView mapView) {
         this.mapView = mapView;
         this.listeners = new ArrayList();
      }

      /**
       * Listeners are notified even when the level is unchanged.
       */
      public void setZoomLevel(int level) {
         if(!this.mapView.useVectorMap) {
            if(level != MapEngine.this.mapMath.zoomLevel) {
               MapEngine.this.mapMath.zoomLevel = level;
            }
         } else if(level != this.mapView.mapLevel) {
            this.mapView.mapLevel = level;
         }

         this.notifyListeners(false, false);
      }

      /**
       * The values are kept in DeviceInfoCollector, and getViewWidth and getViewHeight read them
       * back. Listeners hear of it only on a real change, with the first flag true.
       */
      public void setCenter(int x, int y) {
         if(x != this.centerX || y != this.centerY) {
            this.centerX = x;
            this.centerY = y;
            DeviceInfoCollector.setInterval(x);
            DeviceInfoCollector.setLimit(y);
            this.notifyListeners(true, false);
         }

      }

      /**
       * A null point is ignored; with convertCoordinates false the center stays put but listeners
       * are still notified.
       */
      public void setCenterPoint(GeoPoint point) {
         if(point != null) {
            if(ConfigableConst.convertCoordinates) {
               GeoPoint converted = MapEngine.this.mapMath.toMapPoint(point);
               MapEngine.this.mapMath.center = converted;
            }

            this.notifyListeners(false, false);
         }

      }

      /**
       * Compares against the current center converted back from map coordinates, so an equal point
       * is a no-op; listeners get the second flag true.
       */
      public void moveTo(GeoPoint point) {
         GeoPoint current = this.getCenter();
         if(point != null && !point.equals(current)) {
            if(ConfigableConst.convertCoordinates) {
               GeoPoint converted = MapEngine.this.mapMath.toMapPoint(point);
               MapEngine.this.mapMath.center = converted;
            }

            this.notifyListeners(false, true);
         }

      }

      /**
       * Vector mode uses fixed limits of 20 and 3; raster mode uses MapMath's.
       */
      public int getMaxLevel() {
         return this.mapView.useVectorMap?20:MapEngine.this.mapMath.maxLevel;
      }

      public int getMinLevel() {
         return this.mapView.useVectorMap?3:MapEngine.this.mapMath.minLevel;
      }

      public int getViewWidth() {
         return DeviceInfoCollector.getInterval();
      }

      public int getViewHeight() {
         return DeviceInfoCollector.getLimit();
      }

      public int getZoomLevel() {
         return !this.mapView.useVectorMap?MapEngine.this.mapMath.zoomLevel:this.mapView.mapLevel;
      }

      public GeoPoint getCenter() {
         return MapEngine.this.mapMath.fromMapPoint(MapEngine.this.mapMath.center);
      }

      public void addListener(CenterListener listener) {
         this.listeners.add(listener);
      }

      /**
       * Synchronous, in registration order; a listener that calls addListener from here makes the
       * ArrayList iterator throw ConcurrentModificationException.
       */
      public void notifyListeners(boolean sizeChanged, boolean moved) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            CenterListener listener = (CenterListener)iterator.next();
            listener.onCenterChanged(sizeChanged, moved);
         }

      }

      public MapView getMapView() {
         return this.mapView;
      }

      /**
       * Only children with MapView.LayoutParams are placed: mode 0 anchors to a geo point, any
       * other mode to screen coordinates. The view hook runs afterwards.
       */
      public void layoutChildren() {
         for(int i = 0; i < this.mapView.getChildCount(); ++i) {
            View child = this.mapView.getChildAt(i);
            if(child != null && child.getLayoutParams() instanceof MapView.LayoutParams) {
               MapView.LayoutParams params = (MapView.LayoutParams)child.getLayoutParams();
               if(params.mode == 0) {
                  this.layoutGeoChild(child, params);
               } else {
                  this.layoutScreenChild(child, params);
               }
            }
         }

         MapEngine.this.mapState.mapView.onChildrenLaidOut();
      }

      private void layoutGeoChild(View view, MapView.LayoutParams params) {
         // A child with no point is not laid out in this pass.
         if(params.point != null) {
            Point point = MapEngine.this.projection.toPixels(params.point, (Point)null);
            point.x += params.x;
            point.y += params.y;
            this.layoutView(view, params.width, params.height, point.x, point.y, params.alignment);
         }

      }

      private void layoutScreenChild(View view, MapView.LayoutParams params) {
         this.layoutView(view, params.width, params.height, params.x, params.y, params.alignment);
      }

      /**
       * Width or height -2 is ViewGroup WRAP_CONTENT (the measured size) and -1 is MATCH_PARENT
       * (the map view's measured size).
       */
      private void layoutView(View view, int width, int height, int left, int top, int alignment) {
         view.measure(width, height);
         if(width == -2) {
            width = view.getMeasuredWidth();
         } else if(width == -1) {
            width = this.mapView.getMeasuredWidth();
         }

         if(height == -2) {
            height = view.getMeasuredHeight();
         } else if(height == -1) {
            height = this.mapView.getMeasuredHeight();
         }

         // Gravity masks: 5 is RIGHT, 1 CENTER_HORIZONTAL, 80 BOTTOM, 16 CENTER_VERTICAL. For a
         // 100-pixel-wide view at left 200, RIGHT gives 100 to 200 and CENTER_HORIZONTAL gives 150
         // to 250.
         int horizontal = alignment & 7;
         int vertical = alignment & 112;
         if(horizontal == 5) {
            left -= width;
         } else if(horizontal == 1) {
            left -= width / 2;
         }

         if(vertical == 80) {
            top -= height;
         } else if(vertical == 16) {
            top -= height / 2;
         }

         view.layout(left, top, left + width, top + height);
      }
   }

   /**
    * Converts using MapMath's center, screen center and the scale for the current level; the level
    * must be a valid levelScales index.
    */
   class MapProjection implements Projection {
      @Override
      public Point toPixels(GeoPoint point, Point out) {
         // The vector map keeps its level on the view, the raster map in MapMath.
         int level = MapEngine.this.mapState.mapView.useVectorMap?MapEngine.this.mapState.mapView.mapLevel:MapEngine.this.mapMath.zoomLevel;
         PointF pixel = MapEngine.this.mapMath.geoToPixel(point, MapEngine.this.mapMath.center, MapEngine.this.mapMath.screenCenter, MapEngine.this.mapMath.levelScales[level]);
         // out is filled when given, but a new Point is returned either way.
         if(out != null) {
            out.x = (int)pixel.x;
            out.y = (int)pixel.y;
         }

         return new Point((int)pixel.x, (int)pixel.y);
      }

      @Override
      public GeoPoint fromPixels(int x, int y) {
         int level = MapEngine.this.mapState.mapView.useVectorMap?MapEngine.this.mapState.mapView.mapLevel:MapEngine.this.mapMath.zoomLevel;
         PointF pixel = new PointF((float)x, (float)y);
         return MapEngine.this.mapMath.pixelToGeo(pixel, MapEngine.this.mapMath.center, MapEngine.this.mapMath.screenCenter, MapEngine.this.mapMath.levelScales[level], MapEngine.this.mapMath.geoOrigin);
      }

      /**
       * Measures the ground distance of a 10-pixel vertical step at the screen's top-left corner
       * and scales it: if that step spans 50, then 100 meters gives 100 / 50 * 10 = 20 pixels. A
       * zero or negative distance gives 0.
       */
      @Override
      public float metersToEquatorPixels(float meters) {
         GeoPoint top = this.fromPixels(0, 0);
         GeoPoint below = this.fromPixels(0, 10);
         float distance = MapEngine.this.mapMath.distance(top, below);
         return distance <= 0.0F?0.0F:meters / distance * 10.0F;
      }

      int getLatitudeSpan() {
         return this.getSpan(false);
      }

      int getLongitudeSpan() {
         return this.getSpan(true);
      }

      /**
       * Takes the absolute E6 difference between the geo points at the bottom-left (0, height) and
       * top-right (width, 0) corners.
       */
      private int getSpan(boolean longitude) {
         int width = MapEngine.this.mapState.getViewWidth();
         GeoPoint bottomLeft = this.fromPixels(0, MapEngine.this.mapState.getViewHeight());
         GeoPoint topRight = this.fromPixels(width, 0);
         return longitude?Math.abs(bottomLeft.getLongitudeE6() - topRight.getLongitudeE6()):Math.abs(bottomLeft.getLatitudeE6() - topRight.getLatitudeE6());
      }
   }
}
