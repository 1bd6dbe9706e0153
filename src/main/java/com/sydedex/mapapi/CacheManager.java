/*
 * Keeps a weighted list of cache entries and their stats, persisted in three private files:
 * entries, stats, and an append-only file of pending items. init loads entries and stats while
 * lastUpdate is still 0, then notifies the listener. Once attempts reach the threshold and the
 * stats have expired, incrementAttempts merges the saved pending items with those in memory and
 * sends them in a request. onResult replaces entries and stats, stamps the time, rewrites the
 * files and notifies the listener.
 */
package com.sydedex.mapapi;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.util.ArrayList;

class CacheManager extends
		RequestHandler<ArrayList<ProfileFriendsRender>, CacheSnapshot> {
	private CacheListener listener;
	/**
	 * Attempts must reach this count before an expired cache triggers a flush, so the first two
	 * attempts never flush.
	 */
	private final int flushCount = 3;
	private ArrayList<ProfileFriendsRender> pendingItems = new ArrayList<ProfileFriendsRender>();
	private ArrayList<CacheEntry> entries = new ArrayList<CacheEntry>();
	private CacheStats stats = new CacheStats();

	/**
	 * Null when there are no entries or stats.count is 0. With weights 2 and 3, pos is 0..4; 0 or
	 * 1 picks the first entry and 2 to 4 the second.
	 */
	public CacheEntry pickWeightedEntry() {
		CacheEntry entry = null;
		if (entries.size() == 0 || stats.count == 0) {
		} else {
			// If every weight is 0 the total is 0, pos stays 0, no entry makes it negative, and
			// null is returned.
			int pos = (int) (Math.random() * getTotalWeight());
			for (CacheEntry t : entries) {
				pos -= t.weight;
				if (pos < 0) {
					entry = t;
					break;
				}
			}
		}
		return entry;
	}

	private int getTotalWeight() {
		int total = 0;
		for (CacheEntry e : entries) {
			total += e.weight;
		}
		return total;
	}

	public void setListener(CacheListener listener) {
		this.listener = listener;
	}

	public void addPending(ProfileFriendsRender item) {
		pendingItems.add(item);
	}

	public CacheManager(MapEngine engine, Context context) {
		super(engine, context);
	}

	/**
	 * The list is cleared only after a successful append, so on any exception the items stay in
	 * memory for the next save.
	 */
	private void savePendingItems() {
		if (pendingItems.size() == 0) {
			return;
		}
		FileOutputStream stream = null;
		try {
			stream = context.openFileOutput("autonavi_api_2_store.data",
					Context.MODE_APPEND);
			ProfileFriendsRender.write(pendingItems, stream);
			pendingItems.clear();
		} catch (Exception e) {
		} finally {
			closeStream(stream);
		}
	}

	/**
	 * A missing or unreadable file leaves the in-memory list unchanged; the file itself is emptied
	 * only in onResult.
	 */
	private void loadPendingItems() {
		FileInputStream stream = null;
		try {
			stream = context.openFileInput("autonavi_api_2_store.data");
			ArrayList<ProfileFriendsRender> data = ProfileFriendsRender
					.read(stream);
			pendingItems.addAll(data);
		} catch (Exception e) {
		} finally {
			closeStream(stream);
		}
	}

	@Override
	public void incrementAttempts() {
		super.incrementAttempts();
		// Needs more than expireMinutes since lastUpdate; with expireMinutes 2 and lastUpdate
		// 1000, a check at 1121 flushes and one at 1120 does not.
		if (attempts >= flushCount && isExpired()) {
			flushPending();
		}
	}

	private void notifyListener() {
		if (listener != null) {
			if (stats.count > 0 && entries.size() > 0) {
				listener.onReady();
			} else {
				listener.onEmpty();
			}
		}
	}

	private boolean isExpired() {
		long now = CacheStats.currentTimeSeconds();
		long last = stats.lastUpdate;
		long minutes = stats.expireMinutes;
		return (now - last > minutes * 60);
	}

	@Override
	public void save() {
		savePendingItems();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void init() {
		// While lastUpdate is 0 the files are read; after stamped stats are loaded or received,
		// later calls only notify.
		if (stats.lastUpdate == 0) {
			Object data;
			// A missing or unreadable file gives null, which keeps the current list.
			data = readObjectFile("autonavi_api_1_store.data");
			if (data != null) {
				entries = (ArrayList<CacheEntry>) data;
			}
			data = readObjectFile("autonavi_api_3_store.data");
			if (data != null) {
				stats = (CacheStats) data;
			}
		}
		notifyListener();
	}

	private void flushPending() {
		loadPendingItems();
		// Swapping in a fresh list hands the old one to the request, so items added later are not
		// part of it.
		ArrayList<ProfileFriendsRender> v = pendingItems;
		pendingItems = new ArrayList<ProfileFriendsRender>();

		createLoader().execute(v);
	}

	private Object readObjectFile(String fileName) {
		Object result = null;
		ObjectInputStream oi = null;
		FileInputStream fis = null;
		try {
			fis = context.openFileInput(fileName);
			oi = new ObjectInputStream(fis);
			result = oi.readObject();
		} catch (Exception e) {
		} finally {
			// The object stream is closed before the file stream it wraps; either may be null if
			// opening failed.
			closeStream(oi);
			closeStream(fis);
		}
		return result;
	}

	private void closeStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (Exception e) {
			}
		}
	}

	private void closeStream(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
	}

	private void writeObjectFile(String fileName, Object object) {
		FileOutputStream fos = null;
		ObjectOutputStream os = null;
		try {
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			// With a null object the file is opened in private mode and closed empty, which
			// truncates it.
			if (object != null) {
				os = new ObjectOutputStream(fos);
				os.writeObject(object);
			}
		} catch (Exception e) {
		} finally {
			closeStream(os);
			closeStream(fos);
		}
	}

	@Override
	public AsyncRequest createTask(ArrayList<ProfileFriendsRender> param,
			Proxy proxy, String key, String sign, String language) {
		return new CacheFetchTask(param, proxy, key, sign, language);
	}

	@Override
	public void onResult(CacheSnapshot result) {
		// A null result leaves entries, stats and files untouched.
		if (result != null) {
			entries = result.entries;
			stats = result.stats;
			// Stamping the time restarts the window that isExpired measures.
			stats.lastUpdate = CacheStats.currentTimeSeconds();
			writeObjectFile("autonavi_api_1_store.data", entries);
			writeObjectFile("autonavi_api_3_store.data", stats);
			// Truncates the pending file, whose items went out in the flush that led to this
			// result.
			writeObjectFile("autonavi_api_2_store.data", null);
			notifyListener();
		}
	}
}
