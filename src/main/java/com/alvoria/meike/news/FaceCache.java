/*
 * Process-wide holder of two face lists, one for the normal face type and one shared by every
 * other type, plus a loaded flag per list. preloadFaces fetches synchronously on the calling
 * thread, while loadFacesIfEmpty loads from cache asynchronously and refills the list through
 * CacheLoadCallback. loadAllFaces chains the first two of the user's faces through
 * NextFaceCallback before the caller's callback runs. The loaded flags change only through
 * setLoaded and reset.
 */
package com.alvoria.meike.news;

import android.content.Context;

import com.alvoria.engine.EngineResult;
import com.alvoria.log.Logger;
import com.alvoria.meike.news.request.FaceNewsLoader;
import com.alvoria.user.FaceType;
import com.alvoria.user.User;
import com.alvoria.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class FaceCache {

	private final CountedList normalFaces = new CountedList();
	private final CountedList otherFaces = new CountedList();

	private boolean normalLoaded;
	private boolean otherLoaded;
	
	private static FaceCache instance;
	private FaceCache() {
		reset();
	}
	/**
	 * Creates the instance on first call; the constructor's reset starts with both lists empty and
	 * both flags false, and later calls return that same instance.
	 */
	public static FaceCache getInstance() {
		if (null == instance) 
			instance = new FaceCache();
		return instance;
	}
	
	/**
	 * A list that already has items is not reloaded: the callback runs right away. An empty list
	 * starts an async cache load, and CacheLoadCallback calls back once the result arrives.
	 */
	final void loadFacesIfEmpty(Context context, User.FaceInfo info, DoneCallback callback) {
		CountedList list = listFor(info.getType());
		int id = info.getFaceId();
		if (list.size() == 0) {
			FaceNewsLoader loader = new FaceNewsLoader();
			loader.buildParamsForRange(id, -1L);
			loader.loadCacheAsync(context, id,
					new CacheLoadCallback(this, list, callback));
		} else if (null != callback)
			callback.onDone();
	}
	
	/**
	 * Any type other than NORMAL maps to the shared other list.
	 */
	public CountedList listFor(FaceType type) {
		return type == FaceType.NORMAL ? normalFaces : otherFaces;
	}
	
	/**
	 * Blocks the calling thread for the fetch and fills the list for the user's normal face info,
	 * and only when that list is empty.
	 */
	public void preloadFaces(Context context) {
		User u = UserManager.getCurrentUser();
		if (null != u && u.getFaceInfos().size() > 0) {
			User.FaceInfo initF = u.getNormalFaceInfo();
			CountedList list = listFor(initF.getType());
			int id = initF.getFaceId();
			if (list.size() == 0) {
				long start = System.currentTimeMillis();
				Logger.log("startActivity", "cache:" + id);
				FaceNewsLoader loader = new FaceNewsLoader();
				loader.buildParamsForRange(id, -1L);
				EngineResult r = loader.fetchWithCache(context, id);
				if (EngineResult.isSuccess(r)) {
					@SuppressWarnings("unchecked")
					final ArrayList<NewsItem> items = (ArrayList<NewsItem>) r.getItems();
					if (null != items && items.size() > 0) {
						list.clear();
						list.addAll(items);
					}

				}
				// Logs elapsed milliseconds; for example, a start of 1000 and an end of 1350 logs
				// 350.
				Logger.log("startActivity", "cache:" + id + " ,耗时:"
						+ (System.currentTimeMillis() - start));
			}
		}
	}
	
	public void loadAllFaces(Context context, DoneCallback callback) {
		User u = UserManager.getCurrentUser();
		if (null != u) {
			List<User.FaceInfo> list = u.getFaceInfos();
			int size = list.size();
			// With two or more faces, the first face's load ends in NextFaceCallback, which loads
			// the second face and then calls the caller's callback. With one face, the caller's
			// callback is passed straight through; with no faces, no callback runs.
			if (size > 0) 
				loadFacesIfEmpty(context, list.get(0), size > 1 ? new NextFaceCallback(this, list, context,
						callback) : callback);
		}
	}
	
	/**
	 * NORMAL sets the normal flag; any other type sets the shared other flag.
	 */
	public void setLoaded(FaceType type, boolean b) {
		if (type == FaceType.NORMAL) {
			normalLoaded = b;
		} else {
			otherLoaded = b;
		}
	}
	
	public void reset() {
		normalFaces.clear();
		otherFaces.clear();
		normalLoaded = false;
		otherLoaded = false;
	}
	
	public boolean isLoaded(FaceType type) {	
		return type == FaceType.NORMAL ? normalLoaded : otherLoaded;
	}
}
