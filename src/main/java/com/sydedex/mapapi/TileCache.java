/*
 * Keeps rendered map tiles as PNG bytes appended to one data file, with a second file of
 * fixed-length text records giving each tile's key, offset and length. The constructor opens both
 * files and starts a background thread that reads the index records into a list kept sorted by a
 * numeric key. Until that thread ends, running stays true and put and get refuse work. Lookups
 * binary-search the numeric key, scan neighbours sharing it for the exact string key, then read
 * the bytes back through a read-only random-access handle. close stops the loader, waits for it,
 * and closes every stream.
 */
package com.sydedex.mapapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

class TileCache {

	/**
	 * Static, so shared by every instance: total bytes in the data file, taken from the file
	 * length at load and grown by each append; new tile offsets are derived from it.
	 */
	public static int dataSize = 0;
	/**
	 * Also static: number of tiles known, counted by the loader and by put, and compared with the
	 * cache limit in put.
	 */
	public static int entryCount = 0;

	/**
	 * In-memory index, kept in ascending sortKey order by addEntry; several entries may share one
	 * sortKey.
	 */
	private List<IndexEntry> entries = null;

	private Context context = null;

	/**
	 * True while the loader thread is reading the index; close also clears it to end the loading
	 * loop early.
	 */
	private boolean running = true;

	private Thread loaderThread = null;

	// 数据文件输出
	private FileOutputStream dataStream = null;
	// 数据文件读取
	private RandomAccessFile dataFile = null;
	// 数据buffer
	private BufferedOutputStream dataOut = null;

	private FileInputStream indexIn = null;
	
	private FileOutputStream indexStream = null;
	// 索引buffer
	private BufferedOutputStream indexOut = null;

	private MapEngine.TileListener listener = null;

	public TileCache(Context ctx, MapEngine.TileListener lst) {
		context = ctx;
		listener = lst;

		String sdcardDir = "";
		// The directory is on external storage when it is mounted, otherwise under the app's
		// private files directory.
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			sdcardDir = context.getFilesDir().getPath() + "/Sydedex/RMap";
		} else {
			sdcardDir = Environment.getExternalStorageDirectory().getPath()
					+ "/Sydedex/RMap";
		}
		File f;

		f = new File(sdcardDir);
		if (!f.exists()) {
			try {
				f.mkdirs();
			} catch (Exception e) {

			}
		}
		sdcardDir += "/";

		String dataName = sdcardDir + "Data.dat";
		String indexName = sdcardDir + "Index.dat";

		File indexFile;

		f = new File(dataName);
		indexFile = new File(indexName);

		if (!f.exists())
			try {
				f.createNewFile();
			} catch (Exception e) {
			}

		if (!indexFile.exists())
			try {
				indexFile.createNewFile();
			} catch (Exception e) {
			}

		// If opening fails the field stays null; the loader then ends at once.
		try {
			indexIn = new FileInputStream(indexFile);
		} catch (FileNotFoundException e) {
		}

		if (entries == null)
			entries = new ArrayList<IndexEntry> ();

		try {
			// Opened in append mode so new tiles land after existing bytes, which matches offsets
			// computed from dataSize. If this fails, dataOut stays null and appendData returns -1.
			dataStream = new FileOutputStream(f, true);
		} catch (FileNotFoundException e) {
		}
		
		try {
			indexStream = new FileOutputStream(indexFile, true);
		} catch (FileNotFoundException e) {
		}

		try {
			// Read-only handle for fetching tile bytes at any offset while the output stream keeps
			// appending.
			dataFile = new RandomAccessFile(f, "r");
		} catch (FileNotFoundException e) {
		}

		startLoader();
		
		dataOut = dataStream == null ? null : new BufferedOutputStream(dataStream);
		indexOut = indexStream == null ? null : new BufferedOutputStream(indexStream);
	}

	/*
	 * 根据key值在内存索引中查找位置
	 */
	public long indexOf(long key, String strKey) {
		// Returns the list position of the entry whose string key equals strKey, or -1. It checks
		// the first and last entries, then splits at the middle and passes that half to
		// searchRange; an equal sortKey at any probe goes to scanForKey, since several tiles can
		// share one numeric key. Example with sortKeys [10, 20, 30, 40, 50] and key 40: the ends
		// miss, c = 2 holds 30 < 40, so searchRange(2, 4) runs.
		if (entries == null) {
			return -1;
		} else {
			int count = entries.size();
			if (count == 0) {
				return -1;
			}
			else {
				IndexEntry ltEntry = entries.get(0);
				if (ltEntry.sortKey == key) {
					return scanForKey(0, key, strKey);
				}
				else if (ltEntry.sortKey > key) {
					// 要找的比最小的还小
					return -1;
				}
				else {
					IndexEntry bigEntry = entries.get(count - 1);
					if (bigEntry.sortKey == key) {
						return scanForKey(count - 1, key, strKey);
					}
					else if (bigEntry.sortKey < key) {
						return -1;
					}
					else {
						// With two entries and the key strictly between them, no entry can match.
						if (count == 2) {
							return -1;
						}
						else {
							int c = (count-1) / 2;
							IndexEntry mtEntry = entries.get(c);
							if (mtEntry.sortKey == key) {
								return scanForKey(c, key, strKey);
							}
							else if (mtEntry.sortKey < key) {
								return searchRange(c, count - 1, key, strKey);
							}
							else {
								return searchRange(0, c, key, strKey);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Checks both ends, then halves the range; when begin and end are adjacent and neither
	 * matches, the key is absent.
	 */
	private long searchRange(long begin, long end, long key, String strKey) {
		IndexEntry ltEntry = entries.get((int) begin);
		if (ltEntry.sortKey == key) {
			return scanForKey(begin, key, strKey);
		}
		else {
			IndexEntry bigEntry = entries.get((int) end);
			if (bigEntry.sortKey == key) {
				return scanForKey(end, key, strKey);
			}
			else {
				if (begin == end - 1) {
					return -1;
				}
				else {
					long c = (begin+end)/2;
					IndexEntry mtEntry = entries.get((int) c);
					if (mtEntry.sortKey == key) {
						return scanForKey(c, key, strKey);
					}
					else if (mtEntry.sortKey < key) {
						return searchRange(c, end, key, strKey);
					}
					else {
						return searchRange(begin, c, key, strKey);
					}
				}
			}
		}
	}

	/**
	 * Equal sortKeys sit next to each other in the sorted list, so after the probed entry it walks
	 * left, then right, while sortKey still equals key, returning the first index whose string key
	 * matches.
	 */
	private long scanForKey(long start, long key, String strKey) {
		IndexEntry se = entries.get((int) start);
		if (se.key.equals(strKey)) {
			return start;
		} else {
			long p = start - 1;
			long n = start + 1;
			long count = entries.size();
			while (p >= 0) {
				IndexEntry pe = entries.get((int) p);
				if (pe.sortKey == key) {
					if (pe.key.equals(strKey)) {
						return p;
					}
					p--;
				} else {
					break;
				}
			}
			while (n < count) {
				IndexEntry ne = entries.get((int) n);
				if (ne.sortKey == key) {
					if (ne.key.equals(strKey)) {
						return n;
					}
					n++;
				} else {
					break;
				}
			}
		}
		return -1;
	}

	public synchronized boolean addEntry(IndexEntry entry, boolean doSave) {
		boolean isOk = false;
		// Entries with a negative sortKey are rejected.
		if (entry != null && entry.sortKey >= 0 && entries != null) {
			// The record is written to the index file before the list changes, so a failed write
			// leaves memory untouched and returns false.
			if (doSave) {
				byte[] strbuilder = encodeIndexLine(entry.key, entry.offset,
						entry.length);
				if (strbuilder == null) {
					return false;
				}
				if (appendIndex(strbuilder) < 0) {
					return false;
				}
			}
			// Sizes 0 and 1 are placed directly; larger lists go through the bisecting insert.
			int count = entries.size();
			if (count == 0) {
				entries.add(entry);
				isOk = true;
			} else if (count == 1) {
				IndexEntry fe = entries.get(0);
				if (fe.sortKey > entry.sortKey) {
					entries.add(0, entry);
				} else {
					entries.add(entry);
				}
				isOk = true;
			} else {
				isOk = insertSorted(0, count - 1, entry);
			}
		}
		return isOk;
	}

	private byte[] encodePng(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 把MapTile加入缓存
	 */
	public synchronized boolean put(MapTile tile) {
		// Refused while the index is still loading.
		if (running)
			return false;
		if (entryCount > ConfigableConst.MAX_CACHE_TILES) {
			//缓存中数据太多，不再加入
			return false;
		}
		byte[] data = encodePng(tile.bitmap);
		if (data == null)
			return false;
		// appendData adds len to dataSize, so dataSize - len is where these bytes begin: with
		// dataSize 1000 and a 200-byte PNG, dataSize becomes 1200 and offset is 1000.
		int len = appendData(data);
		if (len == -1)
			return false;

		IndexEntry entry = new IndexEntry();
		entry.key = stringKey(tile.key.tileX, tile.key.tileY, tile.key.zoom);
		entry.sortKey = keyOf(tile.key.tileX, tile.key.tileY, tile.key.zoom);
		entry.offset = dataSize - len;
		entry.length = len;
		entryCount++;

		return addEntry(entry, true);
	}

	/**
	 * Bisects between start and end. A key no larger than the start entry goes before it, one no
	 * smaller than the end entry is appended at the list's end, and adjacent bounds insert at end.
	 * Example with [10, 20, 30, 40] and 25: center 1 (20) is not above 25, so it recurses on (1,
	 * 3); center 2 (30) is above it, so (1, 2); adjacent, so 25 goes in at index 2.
	 */
	private boolean insertSorted(int start, int end, IndexEntry entry) {
		if (entry.sortKey <= entries.get(start).sortKey) {
			entries.add(start, entry);
			return true;
		} else if (entry.sortKey >= entries.get(end).sortKey) {
			entries.add(entry);
			return true;
		} else if (end == start + 1) {
			entries.add(end, entry);
			return true;
		} else {
			int center = (start + end) / 2;
			IndexEntry centerEntry = entries.get(center);
			if (centerEntry.sortKey > entry.sortKey) {
				return insertSorted(start, center, entry);
			} else
				return insertSorted(center, end, entry);
		}
	}

	private synchronized int appendData(byte[] data) {
		if (dataOut == null)
			return -1;
		try {
			dataOut.write(data);
			// Flushed at once so the random-access reader sees the bytes; dataSize grows only
			// after a successful write.
			dataOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		
		int len = data.length;

		dataSize += len;
		return len;
	}

	public synchronized int appendIndex(byte[] data) {
		if (indexOut == null)
			return -1;
		try {
			indexOut.write(data);
			indexOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		// Returns 1 on success, -1 if there is no stream or the write fails.
		return 1;
	}

	public synchronized byte[] readData(int start, int size) {
		if (start < 0 || size <= 0)
			return null;
		// Offsets at or beyond the known data size are rejected.
		if (start >= dataSize)
			return null;

		byte[] buf = new byte[size];
		try {
			dataFile.seek(start);
			dataFile.read(buf);
		} catch (IOException e) {
			e.printStackTrace();
			buf = null;
		}
		return buf;
	}

	public void close() {
		// Clearing running makes the loader leave its loop after the current record; join waits
		// for it before the files are closed.
		running = false;
		try {
			if (loaderThread.isAlive())
				loaderThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (dataFile != null) {
			try {
				dataFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Buffered streams are flushed and closed before their underlying file streams.
		if (dataOut != null) {
			try {
				dataOut.flush();
				dataOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (dataStream != null) {
			try {
				dataStream.flush();
				dataStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if (indexOut != null) {
			try {
				indexOut.flush();
				indexOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if (indexStream != null) {
			try {
				indexStream.flush();
				indexStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized MapTile get(MapTile.TileKey key) {
		long sortKey = keyOf(key.tileX, key.tileY, key.zoom);
		String strKey = stringKey(key.tileX, key.tileY, key.zoom);
		if (running) {
			return null;
		} else {
			long pos = indexOf(sortKey, strKey);
			if (pos < 0) {
				return null;
			}
			IndexEntry entry = entries.get((int) pos);
			if (entry == null) {
				return null;
			}

			byte[] data = readData(entry.offset, entry.length);
			if (data == null)
				return null;
			MapTile tile = new MapTile(key);
			tile.decodeBitmap(data);
			return tile;
		}
	}

	public long keyOf(int tileX, int tileY, int zoom) {
		// Digits are joined without separators, so different tiles can share a key: zoom 1, x 12,
		// y 3 and zoom 11, x 2, y 3 both give 1123. Too many digits for a long, or a negative
		// coordinate such as zoom 3, x -5, y 12 giving "3-512", make parseLong throw, and 0 is
		// returned.
		String strKey = "" + zoom + tileX + tileY;
		long key;
		try {
			key = Long.parseLong(strKey);
			return key;
		} catch (Exception e) {
		}
		return 0;
	}

	public String stringKey(int tileX, int tileY, int zoom) {
		// The separated form, e.g. "3-5-12", tells the ambiguous numeric keys apart and is what
		// parseIndexLine splits back into parts.
		String key = "" + zoom + "-" + tileX + "-" + tileY;
		return key;
	}

	public byte[] encodeIndexLine(String key, int offset, int len) {
		StringBuilder sb = new StringBuilder();
		sb.append(key);
		sb.append(",");
		sb.append(offset);
		sb.append(",");
		sb.append(len);

		int size = sb.length();
		// Each record is padded with commas to exactly INDEX_RECORD_LENGTH so the loader can read
		// it in fixed-size chunks; a longer record returns null and is not saved. Example:
		// "3-5-12,0,100" is 12 characters and gets commas until it reaches the record length.
		if (size < ConfigableConst.INDEX_RECORD_LENGTH) {
			int diffSize = ConfigableConst.INDEX_RECORD_LENGTH - size;
			for (int i = 0; i < diffSize; i++) {
				sb.append(",");
			}
		} else if (size > ConfigableConst.INDEX_RECORD_LENGTH) {
			return null;
		}

		// Keys, numbers and commas are ASCII, so each character becomes one byte.
		return sb.toString().getBytes();
	}

	private void startLoader() {
		loaderThread = new Thread(new Runnable() {

			@Override
			public void run() {
				if (indexIn == null) {
					running = false;
					return;
				}

				try {
					// dataSize starts at the data file's current length, before any records are
					// parsed.
					dataSize = dataFile == null ? 0 : (int) dataFile.length();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				byte[] tmp = new byte[ConfigableConst.INDEX_RECORD_LENGTH];
				int count = -1;
				int c = 0;
				do {
					try {
						// Each read asks for one record's length, matching the padding written by
						// encodeIndexLine.
						count = indexIn.read(tmp);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// read returns -1 at end of file.
					if (count < 0)
						break;

					c++;
					parseIndexLine(tmp);
					/*
					 * 每读取250个索引，休息250毫秒
					 */
					if (c == 250) {
						try {
							Thread.sleep(250);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						c = 0;
					}
				} while (running);

				// Loading is finished or was stopped by close; put and get now serve, and the
				// listener is asked to redraw.
				running = false;

				if (listener != null) {
					listener.requestDraw();
				}

				if (indexIn != null) {
					try {
						indexIn.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});

		loaderThread.start();
	}

	private void parseIndexLine(byte[] line) {
		if (line == null)
			return;

		String line1 = new String(line);
		// String.split drops trailing empty strings, so the padding commas add no fields.
		String[] vals = line1.split(",");
		if (vals == null || vals.length < 3)
			return;
		IndexEntry entry = new IndexEntry();
		entry.key = vals[0];
		entry.offset = Integer.parseInt(vals[1]);
		entry.length = Integer.parseInt(vals[2]);

		String[] keys = vals[0].split("-");
		if (keys == null || keys.length < 3)
			return;
		int zoom = 0, x = 0, y = 0;
		try {
			zoom = Integer.parseInt(keys[0]);
			x = Integer.parseInt(keys[1]);
			y = Integer.parseInt(keys[2]);
		} catch (Exception e) {
			return;
		}
		// Rebuilt from the parsed parts through keyOf, so it matches the key get computes.
		entry.sortKey = keyOf(x, y, zoom);

		// doSave is false because this record already sits in the index file.
		if (addEntry(entry, false)) {
			entryCount++;
		}
	}
	
	
}
