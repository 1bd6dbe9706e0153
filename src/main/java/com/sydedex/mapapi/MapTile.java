/*
 * Holds one map tile: its key, the bitmap shown for it and whether it came from cache. New tiles
 * start with a shared grid placeholder bitmap, built lazily once, and decoding replaces it only
 * when decoding succeeds, so isBlank can spot unloaded tiles by identity with that placeholder.
 * TileKey identifies a tile by x, y and zoom and renders itself as a quadtree string.
 */
package com.sydedex.mapapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Describes a map tile.
 */
class MapTile {
	
	public MapTile.TileKey key;
	public Bitmap bitmap;
	public boolean fromCache = false;

	private static int backgroundColor = Color.rgb(222, 215, 214);
	private static Paint gridPaint = null;
	private static Bitmap gridBitmap = null;

	/**
	 * 构造函数
	 * @param key 瓦块的key
	 */
	public MapTile(TileKey key) {
		this(key, false);
	}
	
	/**
	 * 构造函数
	 * @param key 瓦块的key
	 * @param fromCache 瓦块是否是从cache中得到的
	 */
	public MapTile(TileKey key, boolean fromCache) {
		this.key = key;
		// Every new tile shares the single grid bitmap instance, and isBlank depends on that
		// identity.
		this.bitmap = getGridBitmap();
		this.fromCache = fromCache;
	}
	
	/**
	 * 复制构造函数
	 * @param from
	 */
	public MapTile(MapTile from) {
		key = from.key;
		// The copy points at the same bitmap object; no pixels are copied.
		bitmap = from.bitmap;
		fromCache = from.fromCache;
	}
	
	/**
	 * clone自身
	 */
	@Override
	public MapTile clone() {
		return new MapTile(this);
	}	
	public static int getBackgroundColor() {
		return backgroundColor;
	}

	public static Paint getGridPaint() {
		if (gridPaint == null) {
			gridPaint = new Paint();
			gridPaint.setColor(Color.GRAY);
			gridPaint.setAlpha(90);

			DashPathEffect dashEffect = new DashPathEffect(new float[] { 2, 2.5f }, 1);
			gridPaint.setPathEffect(dashEffect);
		}
		return gridPaint;
	}

	/**
	 * 返回一个网格形式的背景位图
	 * @return
	 */
	public static Bitmap getGridBitmap() {
		// The bitmap is created on the first call and the same instance is returned on every later
		// call.
		if (gridBitmap == null) {
			
			CanvasDrawer drawer = new CanvasDrawer() {
				
				@Override
				public void draw(Canvas c) {
					Paint paint = getGridPaint();
					c.drawColor(getBackgroundColor());
					// Lines fall at 0, 21, ... 231 in each direction, giving 12 vertical and 12
					// horizontal dashed lines across the 256-pixel square.
					for (int i = 0; i < 235; i += 21) {
						c.drawLine(i, 0, i, 256, paint);
						c.drawLine(0, i, 256, i, paint);
					}
				}
			};

			BitmapCanvas canvas = new BitmapCanvas(Bitmap.Config.ARGB_4444);
			canvas.allocate(256, 256);
			canvas.draw(drawer);

			gridBitmap = canvas.getBitmap();
		}
		return gridBitmap;
	}
	
	/**
	 * 把解码字节数组后得到的位图绑定给该瓦块
	 * @param data 字节数组
	 * @param len 要解码的数据长度
	 */
	public void decodeBitmap(byte[] data, int len) {

		// decode a bitmap
		Bitmap decoded = null;
		try {
			// When decoding throws or returns null, the current bitmap stays in place, so a tile
			// that still had the placeholder stays blank.
			decoded = BitmapFactory.decodeByteArray(data, 0, len);
		} catch (Exception e){}

		if (decoded != null) {
			bitmap = decoded;
		}
	}
	
	/**
	 * 解码字节数组，并生成一个位图照到该瓦块上
	 * @param data
	 */
	public void decodeBitmap(byte[] data) {
		// Reads data.length before decoding, so a null array throws NullPointerException here.
		decodeBitmap(data, data.length);
	}
	
	/**
	 * 把一个瓦块的所有属性复制给另一个瓦块
	 * @param from 源瓦块
	 * @param to 目的瓦块
	 */
	public static void copyFields(MapTile from, MapTile to) {
		to.key = from.key;
		to.bitmap = from.bitmap;
		to.fromCache = from.fromCache;
	}
	
	/**
	 * 把源瓦块的位图绑定给目的瓦块的位图，
	 * @param from 源瓦块
	 * @param to 目的瓦块
	 */
	public static void copyBitmap(MapTile from, MapTile to) {
		if (from != null && to != null) {
			to.bitmap = from.bitmap;
		}
	}
	
	/**
	 * 判断位图是否为空，其实是判断其与带网格的位图指针是否相同
	 * @return true表示该瓦块还没有得到自己的位图
	 */
	public boolean isBlank() {
		// This is a reference comparison, so a decoded bitmap that merely looks like the grid does
		// not count as blank.
		return bitmap == getGridBitmap();
	}	
	
	/**
	 * equals and hashCode use only x, y and zoom, so offset and index never affect hash lookups.
	 */
	static class TileKey {
		public final int tileX;
		public final int tileY;
		public final int zoom;
		public PointF offset;
		public TileKey(int tileX, int tileY, int zoom) {
			this.tileX = tileX;
			this.tileY = tileY;
			this.zoom = zoom;
		}
		/**
		 * 复制构造函数
		 * @param from
		 */
		public TileKey(TileKey from) {
			tileX = from.tileX;
			tileY = from.tileY;
			zoom = from.zoom;
			offset = from.offset;
		}
		
		/**
		 * 返回自身的一个副本
		 * @return
		 */
		@Override
		public TileKey clone() {
			return new TileKey(this);
		}
		
		
		/**
		 * Powers of two up to 2^20; toString indexes this by zoom - 1, so zoom must be between 0
		 * and 21.
		 */
		private final static int[] VALS = { 1, 2, 4, 8, 16, 32, 64, 128, 256, 512,
				1024, 2048, 4096, 8192, 16384, 32768, 65536, 131072, 262144,
				524288, 1048576 };
		/**
		 * 四叉树编码：每一级一位数字，x位记1，y位记2
		 */
		@Override
		public String toString() {
			// Walks the bits from zoom - 1 down to 0 and writes one digit per level: 0 for neither
			// bit, 1 for x, 2 for y, 3 for both. Example: tileX 3, tileY 1, zoom 2 gives 1 at bit
			// 1 and 3 at bit 0, so "13"; zoom 0 gives an empty string.
			int i = zoom - 1;
			int mx = tileX;
			int my = tileY;
			String sk = "";
			while (i >= 0) {
				int r = 0;
				int k = VALS[i];
				if ((k & mx) != 0)
					r += 1;
				if ((k & my) != 0)
					r += 2;
				sk = sk + r;
				i--;
			}
			return sk;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (obj.getClass() != this.getClass()) {
				return false;
			}
			final TileKey key = (TileKey) obj;
			return this.tileX == key.tileX && this.tileY == key.tileY && this.zoom == key.zoom;			
		}

		@Override
		public int hashCode() {
			// Equal keys always hash equally, but distinct keys can collide, e.g. (11, 0, z) and
			// (0, 7, z) both give 77 + 13z.
			return this.tileX * 7 + this.tileY * 11 + this.zoom * 13;
		}
		
		/**
		 * Not part of equality; a free slot that callers set through setIndex.
		 */
		public int index;
		
		public int getIndex() {
			return index;
		}

		public void setIndex(int i) {
			index = i;
		}
	}
}
