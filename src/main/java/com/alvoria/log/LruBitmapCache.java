/*
 * LinkedHashMap capped at 30 entries that passes each evicted entry to the owner's
 * softRecycleCache. When a put makes the size 31, the eldest key moves there with a weak reference
 * to its value, cache stats are dumped, and returning true removes the entry.
 */
package com.alvoria.log;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

class LruBitmapCache extends LinkedHashMap
{
	final ImageUtil owner;

	LruBitmapCache(ImageUtil paramImageUtil, int paramInt, float paramFloat, boolean paramBoolean)
	{
		super(paramInt, paramFloat, paramBoolean);
		owner = paramImageUtil;
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry paramEntry)
	{
		if (size() > 30)
		{
			// Evicted bitmaps stay reachable through a weak reference until collected
			owner.softRecycleCache.put(paramEntry.getKey(), new WeakReference(paramEntry.getValue()));
			Logger.debug("mem", "remove bitmap to softRecycleCache");
			owner.dumpCacheStats();
			return true;
		}
		return false;
	}
}
