/*
 * Same 30-entry cap as ImageLruCache: when a put makes the size 31, the eldest entry is removed,
 * which is the least recently accessed when access order is on.
 */
package com.alvoria.log;

import java.util.LinkedHashMap;
import java.util.Map;

class ImageLruCacheAlt extends LinkedHashMap
{
	final ImageUtil owner;

	ImageLruCacheAlt(ImageUtil paramImageUtil, int paramInt, float paramFloat, boolean paramBoolean)
	{
		super(paramInt, paramFloat, paramBoolean);
		owner = paramImageUtil;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry paramEntry)
	{
		return size() > 30;
	}
}
