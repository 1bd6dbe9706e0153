/*
 * Background sweeper for ImageUtil's weak-reference maps. Each pass removes every key in
 * commonCache, softRecycleCache and activityRefs whose reference is null or whose referent was
 * collected. The maps and the stopped flag belong to ImageUtil and are read and changed from this
 * separate thread. An exception during a pass, or an interrupt during the sleep, is logged and the
 * loop goes on without that pause; only the stopped flag ends the thread.
 */
package com.alvoria.log;

import com.alvoria.meike.MediaUrl;

import java.lang.ref.WeakReference;
import java.util.Set;

class HouseKeeperThread extends Thread
{
	final ImageUtil owner;

	HouseKeeperThread(ImageUtil paramImageUtil)
	{
		owner = paramImageUtil;
	}

	// Drops cache entries whose weak references were cleared, every 3 seconds until stopped
	@Override
	public void run()
	{
		while (!owner.stopped)
		{
			try
			{
				for (MediaUrl localMediaUrl : (Set<MediaUrl>) owner.commonCache.keySet())
				{
					WeakReference localWeakReference = (WeakReference) owner.commonCache.get(localMediaUrl);
					// A key stays only while its reference exists and still points to a live
					// object.
					if (localWeakReference != null && localWeakReference.get() != null)
						continue;
					owner.commonCache.remove(localMediaUrl);
				}
				for (MediaUrl localMediaUrl : (Set<MediaUrl>) owner.softRecycleCache.keySet())
				{
					WeakReference localWeakReference = (WeakReference) owner.softRecycleCache.get(localMediaUrl);
					if (localWeakReference != null && localWeakReference.get() != null)
						continue;
					owner.softRecycleCache.remove(localMediaUrl);
				}
				for (String str : (Set<String>) owner.activityRefs.keySet())
				{
					WeakReference localWeakReference = (WeakReference) owner.activityRefs.get(str);
					if (localWeakReference != null && localWeakReference.get() != null)
						continue;
					owner.activityRefs.remove(str);
				}
				Thread.sleep(3000L);
			}
			catch (Exception localException)
			{
				Logger.error("ImageUtil", "error in houseKeeper thread", localException);
			}
		}
	}
}
