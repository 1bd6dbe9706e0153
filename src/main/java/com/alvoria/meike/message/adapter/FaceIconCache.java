/*
 * Builds scaled emoticon or emoji drawables and caches them in size-bounded LRU maps. A per-type
 * map takes a faceId to a per-face map, and that map takes a localPath to a string key. The key is
 * then looked up in the shared drawable map lruCache40. On a miss, getFaceDrawable loads the raw
 * drawable by type, scales it with scaleDrawable, and records both the key and the drawable.
 */
package com.alvoria.meike.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alvoria.meike.chatting.EmoticonManager;
import com.alvoria.meike.views.EmojiResources;

import java.util.Map;

public class FaceIconCache {
	
	static Map lruCache10 = new Lru10Map(10, 0.75f, true);
	static Map lruCache2 = new Lru10ListMap(2, 0.75f, true);
	static Map lruCache20 = new Lru20Map(2, 0.75f, true);
	static Map lruCache40 = new Lru40Map(40, 0.75f, true);
	
	// Per-faceId maps hold the cache key of each icon; the scaled drawables themselves live in lruCache40
	public static Drawable getFaceDrawable(Context ctx, int type, int faceId, int localPath) {
		// Type 0 faces use a map that holds at most 10 faceIds; any other type uses one that holds
		// at most 20.
		Map faceCache = lruCache2;
		if (type != 0) {
			faceCache = lruCache20;
		}
				
		Map<String, String> faceEmojiCache = (Map) faceCache.get(String.valueOf(faceId));
		if (faceEmojiCache == null) {
			faceEmojiCache = new Lru40ListMap(40, 0.75f, true);
			faceCache.put(String.valueOf(faceId), faceEmojiCache);
		} else {
			String faceEmojiCacheId = faceEmojiCache.get(String.valueOf(localPath));
			// lruCache40 evicts on its own schedule, so a key can outlive its drawable; the lookup
			// then misses and the icon is loaded and scaled again.
			if (lruCache40.containsKey(faceEmojiCacheId)) {
				return (Drawable) lruCache40.get(faceEmojiCacheId);
			}
		}
		// The key joins type, faceId and localPath with underscores; for example, type 1, faceId
		// 32 and localPath 5 give "1_32_5".
		String cacheIconId = type + "_" + faceId + "_" + localPath;
		Drawable rawDrawable = null;
		if(type == 0){
			rawDrawable = EmoticonManager.loadDrawable(ctx, localPath);
		} else {
			rawDrawable = EmojiResources.getEmojiDrawable(ctx, localPath);
		}
		
		Drawable scaledDrawable = scaleDrawable(ctx, rawDrawable, faceId);
		faceEmojiCache.put(String.valueOf(localPath), cacheIconId);

		lruCache40.put(cacheIconId, scaledDrawable);
		
		return scaledDrawable;
	}
	
	public static Drawable scaleDrawable(Context context, Drawable icon, int faceId) {
		if (icon == null) {
			return null;
		}

		// faceId is used as the icon size in pixels. For example, 32 gives a 38 by 38 bitmap,
		// since (int)(32*1.2+0.5) = 38, and the icon is drawn into bounds 0 to 34.
		int assetSize = faceId;
		// Bitmap is 1.2 times the icon size, rounded
		int outassetSize = (int) (assetSize * 1.2 + 0.5);
		Bitmap bitmap = Bitmap.createBitmap(outassetSize, outassetSize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, assetSize + 2, assetSize + 2);
		icon.draw(canvas);
		bitmap.setDensity(Bitmap.DENSITY_NONE);
		Drawable pasterIcon = new BitmapDrawable(bitmap);
		
		return pasterIcon;
	}
	
}
