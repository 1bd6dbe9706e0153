/*
 * Loads, transforms, writes and caches bitmaps for the app's image views. Static helpers decode
 * image files with power-of-two sampling, crop bitmaps to circles or rounded squares, flip them,
 * and compress them to JPEG or PNG files. The singleton instance keeps a layered memory cache
 * keyed by MediaUrl: per-activity maps of weak references created by registerActivity, a shared
 * commonCache, a strong-reference hardRecycleCache for small bitmaps and a weak-reference
 * softRecycleCache for large ones. Disk files under cacheDir are the last level. getBitmap walks
 * these layers in that order, and initCacheDir must run before any disk lookup or trimming,
 * because those return early while cacheDir is empty.
 */
package com.alvoria.log;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.alvoria.net.NetworkUtil;
import com.alvoria.meike.ImageSize;
import com.alvoria.meike.ImageSource;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.news.sendugc.common.LocalPhoto;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ImageUtil {
	
	/**
	 * Created lazily by the synchronized getInstance, so every caller shares one set of caches.
	 */
	private static ImageUtil instance = null;
	
	//缓存最大数量
	private int maxFileCount = 400;
	
	/**
	 * Stays null until initCacheDir copies KXApplication.frdCacheDir into it.
	 */
	private String cacheDir;
	private String bitmapExt = ".kxbmp";
	private String amrExt = ".kxamr";
	
	/**
	 * Maps MediaUrl to a WeakReference of a Bitmap shared across activities; getBitmap moves
	 * entries here when another activity asks for them.
	 */
	Map commonCache = new ConcurrentHashMap();
	/**
	 * Keyed by the hashcode string given to registerActivity; each value maps MediaUrl to a
	 * WeakReference of a Bitmap.
	 */
	Map activityCaches = new ConcurrentHashMap();
	/**
	 * Per activity, maps a view's hashCode to the MediaUrl last bound to that view, so getBitmap
	 * can find the view's previous bitmap.
	 */
	Map activityViewMaps = new ConcurrentHashMap();
	/**
	 * Activity key to a WeakReference of the Activity; getBitmap and dumpCacheStats iterate its
	 * keys to reach activityCaches.
	 */
	Map activityRefs = new ConcurrentHashMap();
	
	/**
	 * Holds bitmaps strongly; putCache sends only bitmaps of at most 150000 bytes here.
	 */
	Map hardRecycleCache = new LruBitmapCache(this, 30, 0.75f, true);
	/**
	 * Holds WeakReferences to the larger bitmaps from putCache, so the garbage collector may still
	 * reclaim them.
	 */
	Map softRecycleCache = new ConcurrentHashMap();
	
	/**
	 * Volatile because it is written here and shared with the HouseKeeperThread, which receives
	 * this instance.
	 */
	volatile boolean stopped;
	Thread cleanThread;

	private ImageUtil() {
		stopped = false;
		cleanThread = null;
	}
	
	/**
	 * 生成bitmap的压缩倍数
	 * @param size
	 * @return
	 */
	public static int roundDownPowerOfTwo(int size) {
		// Doubles ret past size, then halves it once, giving the largest power of two not above
		// size: size 5 goes 1, 2, 4, 8 and returns 4; size 1 returns 1; size 0 or less skips the
		// loop and returns 1, which keeps any sample size at least 1.
		int ret = 1;
		while (size >= ret) {
			ret *= 2;
		}
		return ret > 1 ? ret/2 : ret;
	}
	
	/**
	 * 将任意bitmap切成圆形
	 * @param src
	 * @return
	 */
    public static Bitmap toCircle(Bitmap src) {      
        // 求出边长    
        int r = (src.getWidth() < src.getHeight()) ? src.getWidth() : src.getHeight();      
           
        // 新建目标位图    
        Bitmap mBitmap = Bitmap.createBitmap(r, r, Bitmap.Config.ARGB_8888);      
           
        // 创建画布    
        Canvas canvas = new Canvas(mBitmap);   
        
        // 创建画笔    
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);      
    	
        // The oval is drawn first so that SRC_IN, set afterwards, keeps source pixels only where
        // the oval is opaque.
        int width, height;
        RectF rectf = new RectF(0, 0, r, r);
        canvas.drawOval(rectf, paint);   
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));    
        // Offsets centre the crop: a 100x60 source gives r 60, width 20, height 0, so the
        // destination rect is (-20, 0, 80, 60), the same size as the source and shifted left by
        // 20.
        width = (r < src.getWidth()) ? (src.getWidth()-r)/2 : 0;
        height = (r < src.getHeight()) ? (src.getHeight()-r)/2 : 0;
             
        // 画图   
        canvas.drawBitmap(src,
        		new Rect(0, 0, src.getWidth(), src.getHeight()), 
        		new Rect(-width, -height, (width == 0) ? r : (src.getWidth() - width), (height == 0) ? r : (src.getHeight() - height)), 
        		paint);   
        
        return mBitmap;   
    } 

	/**
	 * 将任意bitmap切成圆角图片
	 * @param src
	 * @param size 根据不同的尺寸给出实际的角弧度量
	 * @return
	 */
    public static Bitmap toRoundCorner(Bitmap src, ImageSize size) {      
        // 求出尺寸    
        int r = (src.getWidth() < src.getHeight()) ? src.getWidth() : src.getHeight();      
    	
        // 求出弧度
        float scaledX = 0;
        // The corner radius grows linearly with the side length; hdpi_small with r 76 gives 5.0 *
        // 76 / 38 = 10 pixels. mdpi_big and any other value share the 3.75 / 35 ratio.
        switch (size) {
        case mdpi_small:
        	scaledX = 2.5f * (r / 25.0f);
        	break;
        case mdpi_big:
        	scaledX = 3.75f * (r / 35.0f);
        	break;
        case hdpi_small:
        	scaledX = 5.0f * (r / 38.0f);
        	break;
        case hdpi_big:
        	scaledX = 7.5f * (r / 52.0f);
        	break;
        default:
        	scaledX = 3.75f * (r / 35.0f);
        	break;
        }        
           
        // 新建目标位图    
        Bitmap mBitmap = Bitmap.createBitmap(r, r, Bitmap.Config.ARGB_8888);      
           
        // 创建画布    
        Canvas canvas = new Canvas(mBitmap);   
        
        // 创建画笔    
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);      
    	
        int width, height;
        RectF rectf = new RectF(0, 0, r, r);
        // As in toCircle, the mask is drawn before SRC_IN is set and the source is drawn
        // centre-cropped.
        canvas.drawRoundRect(rectf, scaledX, scaledX, paint);
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));    
        width = (r < src.getWidth()) ? (src.getWidth()-r)/2 : 0;
        height = (r < src.getHeight()) ? (src.getHeight()-r)/2 : 0;
             
        // 画图   
        canvas.drawBitmap(src,
        		new Rect(0, 0, src.getWidth(), src.getHeight()), 
        		new Rect(-width, -height, (width == 0) ? r : (src.getWidth() - width), (height == 0) ? r : (src.getHeight() - height)), 
        		paint);   
        
        return mBitmap;   
    } 
	
    /**
     * load bitmap from file
     * a convenient function to load bitmap from file
     * @param preLoadBitmapSize when not null, samples down towards a small preview size
     * @param file path of the image file
     * @param shouldSampleSize whether to compute inSampleSize from the image bounds
     * @return bitmap, or null on failure
     */
	public static Bitmap loadBitmapFromFile2(String preLoadBitmapSize, String file, boolean shouldSampleSize) {
		
		if (TextUtils.isEmpty(file))
			return null;

		File f = new File(file);
		if (!f.exists()) 
			return null;
		
		try {
			Bitmap bitmap = null;
			Options selectedOpt = null;
			
			// With sampling off, selectedOpt stays null and the whole file is decoded at full
			// size.
			if(shouldSampleSize){				
				selectedOpt = new Options();
				selectedOpt.inJustDecodeBounds = true;
				
				// The first pass only fills outWidth and outHeight, and decodeFile returns null
				// with inJustDecodeBounds set.
				bitmap = BitmapFactory.decodeFile(file, selectedOpt);
				if(bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
				
				if(preLoadBitmapSize == null) {
					Logger.e("ImageUtil", "preLoadBitmapSize == null");
				
					// Only when both sides are under 600 does the file decode unsampled; 1200x400
					// takes the else branch but min 400 / 600 = 0 still yields sample size 1.
					if(selectedOpt.outHeight < 600 && selectedOpt.outWidth < 600) {
						selectedOpt = null;
					}
					else {
						selectedOpt.inJustDecodeBounds = false;
						// Targets the shorter side of about 600 pixels or more: 3000x2000 gives
						// 2000 / 600 = 3, rounded down to 2.
						int value = Math.min(selectedOpt.outWidth, selectedOpt.outHeight) / 600;
						selectedOpt.inSampleSize = ImageUtil.roundDownPowerOfTwo(value);
					}
				}
				else {		
					Logger.e("ImageUtil", "preLoadBitmapSize != null");
					// A preview aims at roughly 80 pixels on the shorter side: 1000x800 gives 800
					// / 80 = 10, rounded down to 8.
					int opSize = 80;
					
					selectedOpt.inJustDecodeBounds = false;
					int value = Math.min(selectedOpt.outWidth, selectedOpt.outHeight) / opSize;
					selectedOpt.inSampleSize = ImageUtil.roundDownPowerOfTwo(value);
				}
				
				if(selectedOpt != null)					
					Logger.e("ImageUtil", "loadBitmapFromFile(string,string,boolean):" + file
							+ "," + selectedOpt.outWidth + "," + selectedOpt.outHeight+",samplesize:"+selectedOpt.inSampleSize);
			}
			
			//生成位图对象
			return BitmapFactory.decodeFile(file, selectedOpt);
		} catch (OutOfMemoryError e) {// 防止内存溢出
			Logger.e("ImageUtil", "loadBitmapFromFile", e);
		} catch (Exception e) {
			Logger.e("ImageUtil", "loadBitmapFromFile", e);
		}
		// Reached when decoding throws an Exception or OutOfMemoryError, both caught above, so
		// callers only ever see null on failure.
		return null;
	}
	
	/**
	 * do not care about size, care about memory
	 * @param file
	 * @param shouldSampleSize
	 * @return
	 */
	public static Bitmap loadBitmap(String file, boolean shouldSampleSize) {
		// A null preview size selects the 600-pixel target in loadBitmapFromFile2.
		return loadBitmapFromFile2(null, file, shouldSampleSize);
	}
	
	public static synchronized ImageUtil getInstance() {
		if (instance == null) {
			instance = new ImageUtil();
		}
		return instance;
	}
	
	public static LocalPhoto fillPhotoSize(LocalPhoto photo) {
		
		// The mimeType field is read as a file path; an empty value or missing file returns the
		// photo unchanged.
		if (photo == null || TextUtils.isEmpty(photo.mimeType)) {
			return photo;
		}

		File f = new File(photo.mimeType);
		if (!f.exists()) 
			return photo;
		
		try {
			Bitmap bitmap = null;
			Options opts = new Options();
			opts.inJustDecodeBounds = true;
			
			bitmap = BitmapFactory.decodeFile(photo.mimeType, opts);
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
			
			// Height goes into selectedIndex and width into orderIndex; only the bounds are
			// decoded, so no pixel memory is allocated.
			photo.selectedIndex = opts.outHeight;  // record height
			photo.orderIndex = opts.outWidth;  // record width
			
			return photo;
		} catch (OutOfMemoryError e) {// 防止内存溢出
			Logger.e("ImageUtil", "loadBitmapFromFile", e);
		} catch (Exception e) {
			Logger.e("ImageUtil", "loadBitmapFromFile", e);
		}
		
		return photo;
	}
	
	/**
	 * Files at or below this many bytes are returned by compressImage as they are.
	 */
	final static int BASE_SIZE = 51200; //50k
	/**
	 * 压缩图片
	 * @return
	 */
	public static File compressImage(Context context, File image) {
		// 不超过BASE_SIZE 不用压缩
		if (image.length() <= BASE_SIZE) {
			return image;
		}
		try {

			// Sampled so the shorter side lands near 600 pixels before re-encoding, keeping the
			// decode within memory.
			Bitmap bitmap = loadBitmap(image.getAbsolutePath(), true);
			String outpath = KXApplication.frdCacheDir + image.getName();
			Logger.d("ImageUtil", "imageUtil:from " + image.getAbsolutePath() + "[" + image.length() + "] to " + outpath);
			// JPEG quality follows the connection: 90 on Wi-Fi, 80 on mobile data, 85 otherwise.
			int quality = 80;
			if (NetworkUtil.isWifi(context)) {
				quality = 90;
			}else if (NetworkUtil.isMobile(context)) {
				quality = 80;
			}else {
				quality = 85;
			}

			Logger.d("ImageUtil", "imageUtil:" + quality);
			saveBitmapWithQuality(context, bitmap, outpath, Bitmap.CompressFormat.JPEG, quality);
			// The decoded bitmap is used only for this write, so it is recycled right away.
			if (bitmap != null)
				bitmap.recycle();
			return new File(outpath);
		} catch (OutOfMemoryError e) {// 防止内存溢出
			Logger.e("ImageUtil", "loadBitmapFromFile", e);
		} catch (Exception e) {
			Logger.e("ImageUtil", "loadBitmapFromFile", e);
		}
		// On any caught error the original file is handed back, so callers still get a usable
		// File.
		return image;
	}

	/**
	 * 将指定的bitmap写入本地
	 * @param context
	 * @param src
	 * @param exactPath
	 * @param format
	 * @return 返回图片文件路径，为空则保存图片文件失败
	 */
	public static String saveBitmapToFile(Context context, Bitmap src,
										  String exactPath, Bitmap.CompressFormat format) {
		// Fixed quality 100; unlike saveBitmapWithQuality it skips FileUtil.prepareFile.
		return writeBitmapFile(context, src, exactPath, format, 100);
	}
	
	/**
	 * save quality bitmap for some
	 * @param context
	 * @param src
	 * @param exactPath
	 * @param format
	 * @param quality 0~100
	 * @return
	 */
	public static String saveBitmapWithQuality(Context context, Bitmap src,
			String exactPath, Bitmap.CompressFormat format, int quality) {
		
		if (src == null) {
			Logger.d("saveBitmapToFile", "null == bmp");
			return "";
		} 

		File file = new File(exactPath);
		FileUtil.prepareFile(file);
		
		return writeBitmapFile(context, src, exactPath, format, quality);
	}
	
	private void recycleMap(Map m) {
		if(m == null) {
			return ;
		}
		
		// Entries are expected to be MediaUrl keys with WeakReference values, as activityCaches
		// holds them; bitmaps still alive are moved into the recycle caches by size.
		Set entries = m.entrySet();
		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry)iter.next();
			MediaUrl u = (MediaUrl)entry.getKey();
			WeakReference b = (WeakReference)entry.getValue();
			Bitmap bitmap = (Bitmap)b.get();
			if(bitmap != null) {
				putCache(u, bitmap);
			}
		}
		// Cleared after the moves so the map no longer holds references to these bitmaps.
		m.clear();
	}
	
	/**
	 * 上下翻转bitmap
	 * @param src
	 * @return
	 */
	public static Bitmap mirror(Bitmap src) {
		Bitmap bitmap= null;
		try {
			Matrix m = new Matrix();
			// A y scale of -1 about the origin flips top to bottom; createBitmap with a matrix
			// returns the flipped copy at the same width and height.
			m.setScale(1, -1, 0, 0);// 垂直翻转
			
			int w = src.getWidth();
			int h = src.getHeight();
			
			Logger.d("Mirror", w + ":" + h);
			
			bitmap = Bitmap.createBitmap(src, 0, 0, w, h, m, false);

			Logger.d("Mirror", bitmap.getWidth() + ":" + bitmap.getHeight());
			
		} catch (Exception e) {
			Logger.d("Mirror", "", e);
			e.printStackTrace();
			bitmap = null;
		}
		
		return bitmap;
	}
	
	public static String writeBitmapFile(Context context, Bitmap src,
			String exactPath, Bitmap.CompressFormat format, int quality) {
		Logger.d("ImageUtil", "saveBitmapToFile:" + exactPath + "," + quality);
		if (src == null) {
			Logger.d("saveBitmapToFile", "null == bmp");
			return "";
		} 
		
		File file = new File(exactPath);
		// The old file is removed first so the length check below reflects only this write.
		if (file.exists()) {
			try {
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);

			if (out != null) {
				// Only JPEG honours quality; every other format is written as PNG at 100.
				if(format == Bitmap.CompressFormat.JPEG){
					src.compress(Bitmap.CompressFormat.JPEG, quality, out);
				}else
					src.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(out);
		}
		
		// Success is judged by a non-empty file on disk, because a failed compress leaves no
		// exception here, only an empty or missing file.
		if (!file.exists() || file.length() == 0) {
			Logger.d("ImageUtil", "!file.exists() || file.length() == 0");
			return "";
		} else {
			Logger.d("ImageUtil", "saved file.getAbsolutePath()=" + file.getAbsolutePath() + "," + file.length());
		}
		
		return file.getAbsolutePath();
	}

	/**
	 * 用于解码图片，防止OutOfMemory
	 * @param filePath
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(String filePath) {
    	
		if (TextUtils.isEmpty(filePath))
			return null;

		File f = new File(filePath);
		if (!f.exists()) 
			return null;
		
		try {			
			Options opts = new Options();
			opts.inJustDecodeBounds = false;
			// Sample size comes from the byte count alone: 300000 bytes gives sqrt(100) = 10,
			// rounded down to 8; files under about 750 bytes round to 0, which becomes 1.
			opts.inSampleSize = (int) Math.round(Math.sqrt(f.length() / 3000.0));
	        opts.inSampleSize = ImageUtil.roundDownPowerOfTwo(opts.inSampleSize);			
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);

			Logger.d("ImageUtil", "loadBitmapFromFile: outHeight=" + opts.outHeight + ", outWidth=" + opts.outWidth
					+ ", file.length()=" + f.length() + ", inSampleSize=" + opts.inSampleSize+",fileName:"+filePath);
			
			return bitmap;
		} catch (OutOfMemoryError e) {// 防止内存溢出
			Logger.e("ImageUtil", "loadBitmapFromFile", e);
		} catch (Exception e) {
			Logger.e("ImageUtil", "loadBitmapFromFile", e);
		}
		return null;
	}
    
    final void dumpCacheStats() {
    	StringBuffer buf = new StringBuffer(200);
    	for(Iterator iter=activityRefs.keySet().iterator();iter.hasNext();) {
    		buf.append(" activity=").append((String)iter.next());
    	}
    	for(Iterator iter=activityCaches.keySet().iterator();iter.hasNext();) {
    		String key = (String)iter.next();
    		Map m = (Map)activityCaches.get(key);
    		buf.append(" activity=").append(key).append(" size="+m.size());
    	}
    	buf.append(",commonCache.size()=").append(commonCache.size());
    	buf.append(",hardRecycleCache.size()=").append(hardRecycleCache.size());
    	buf.append(",softRecycleCache.size()=").append(softRecycleCache.size());
    	Logger.d("mem", buf.toString());
    }
	
	private void startCleanThread() {
		// A Thread can be started once only, so stopCleanThread nulls the field and the next start
		// builds a new HouseKeeperThread.
		if(cleanThread == null) {
			cleanThread = new HouseKeeperThread(this);
		}
		cleanThread.start();
		stopped = false;
	}
	
	private void stopCleanThread() {
		// Only sets the flag and drops the reference; the running thread is not interrupted here.
		stopped = true;
		cleanThread = null;
	}
	
	public Bitmap loadFromDisk(MediaUrl u) {
		
		// Returns null until initCacheDir has set cacheDir.
		if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(u.url))
			return null;

		String file = cacheFilePath(u);
        return decodeCacheFile(file);
	}
	
	/**
	 * decode cache image file
	 * @param file
	 * @return
	 */
	public Bitmap decodeCacheFile(String file) {
		File f = new File(file);
		if (!f.exists()) {
			Logger.w("ImageUtil", "getCacheBmp:(not exist)" + file);
			return null;
		} else if (f.length() == 0) {
			// An empty cache file cannot decode, so it is deleted before any attempt.
			FileUtil.deleteFile(file);
			return null;
		}

		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeFile(file, null);
		} catch (Exception s) {
			Logger.e("ImageUtil", "getCacheBmp", s);
		} catch (OutOfMemoryError e) {// 防止内存溢出
			Logger.e("ImageUtil", "getCacheBmp", e);
		} finally {
			// A file that fails to decode, whether by returning null or by throwing, is deleted so
			// later lookups do not keep failing on it.
			if (bmp == null) {
				Logger.w("ImageUtil", "getCacheBmp: bmp == null");
				FileUtil.deleteFile(file);
			}
			
			IoUtils.closeQuietly((Closeable) null);
		}
		
		return bmp;
	}
	
	public Bitmap getBitmap(String activity, View v, MediaUrl u) {
		Bitmap temp;
		
		// RECORD sources are audio files, so no bitmap exists for them.
		if(u.source == ImageSource.RECORD) {
			//反正也不是用BITMAP来表示的
			return null;
		}
		
		Map viewMap = (Map)activityViewMaps.get(activity);
		Map activityCache = (Map)activityCaches.get(activity);
    	//把view之前绑定的bitmap移入回收缓存，再绑定新的信息
    	if(activityRefs.containsKey(activity) && viewMap != null && activityCache != null) {
    		MediaUrl lastUrl = (MediaUrl)viewMap.get(v.hashCode());
    		WeakReference figure = (WeakReference)activityCache.get(lastUrl);
    		Bitmap lastfigure = figure != null ? (Bitmap)figure.get() : null;
    		if(lastfigure != null) {
    			activityCache.remove(lastUrl);
    			putCache(lastUrl, lastfigure);
    		}
    		viewMap.put(v.hashCode(), u);
    	}
    	
		// Hits in commonCache are returned without copying into the activity cache.
		WeakReference ref = (WeakReference)commonCache.get(u);
    	if(ref != null && ref.get() != null) {
    		temp = (Bitmap)ref.get();
			return temp;
    	}
    	
    	//都没有，就从其他地方找吧
    	for(Iterator iter=activityRefs.keySet().iterator();iter.hasNext();) {
    		String key = (String)iter.next();
    		Map m = (Map)activityCaches.get(key);
    		if(m != null) {
    			ref = (WeakReference)m.get(u);
    			if(ref != null && ref.get() != null) {
    				// When the current activity holds the bitmap, it stays put so repeated
    				// switching within one screen does not keep moving it.
    				if(activity.equals(key)) {
    					//在一个界面，切换来切换去的，就不要把图片给推走了，免得经常地换图片
    					temp = (Bitmap)ref.get();
    					return temp;
    				}
    				
    				//不是一个界面，就转移到公共区域
    				commonCache.put(u, ref);
					m.remove(u);
					Map vm = (Map)activityViewMaps.get(key);
					if(vm != null) {
						vm.remove(v.hashCode());
					}
    				if(viewMap != null) {
    					//有些view会复用，如果在别的地方用到了就别删它的定时
    					viewMap.remove(v);
    				}
    				
    				return (Bitmap)ref.get();
    			}
    		}
    	}
		
    	//还没有，那就从硬的里面找
    	temp = (Bitmap)hardRecycleCache.get(u);
        if(temp != null) {
        	//找到就删了，防止反复在这个上循环
        	hardRecycleCache.remove(u);
        	if(activityCache != null) {
	            activityCache.put(u, new WeakReference(temp));
        	}
        	
            return temp;
        }
        
        //在从软的里面找一把
        ref = (WeakReference)softRecycleCache.get(u);
        if(ref != null && ref.get() != null) {
        	temp = (Bitmap)ref.get();
        	//找到就删了，防止反复在这个上循环
        	softRecycleCache.remove(u);
        	if(activityCache != null) {
        		activityCache.put(u, new WeakReference(temp));
        	}
        	
        	return temp;
        }
        
    	//实在不行那咱只能从硬盘上找了
        temp = loadFromDisk(u);
        if(temp != null) {
        	if(activityCache != null) {
        		activityCache.put(u, new WeakReference(temp));
        	}
        	
            return temp;
        }
        
        return null;
	}
	
	public String getCacheFileName(MediaUrl mediaUrl, int mode) {
		
		return buildCacheFileName(mediaUrl.url, mediaUrl.source, mediaUrl.suffix, mode, mediaUrl.inDataDir);
	}
	
	public String getCachePath(String path, ImageSource source) {
		// A RECORD path that is not an http URL is already a local file and is used as is.
		if (source == ImageSource.RECORD && !path.startsWith("http://"))
			return path;
		
		return buildCacheFileName(path, source, null, 0, false);
	}
	
	/**
	 * Example: source FILE, mode 2, inDataDir false gives cacheDir + "file_circle_" + md5 of path
	 * plus suffix + ".kxbmp". Other sources or modes add no prefix; suffix is ignored when
	 * inDataDir is true.
	 */
	public String buildCacheFileName(String path, ImageSource source, String suffix, int mode, boolean inDataDir) {
		String preRad = "";
		if (source == ImageSource.MOBILE_CONTACT) {
			preRad = "mobile_contact_";
		} else if (source == ImageSource.MOBILE_PHOTO) {
			preRad = "mobile_photo_";
		} else if (source == ImageSource.FILE) {
			preRad = "file_";
		} else if(source == ImageSource.RECORD) {
			preRad = "record_";
		}
		
		// mode: 0 矩形, 1 圆角, 2 圆形, 3 翻转
		String mixed = "";
		if(mode == 1) {
			mixed = "round_";
		} else if(mode == 2) {
			mixed = "circle_";
		} else if(mode == 3) {
			mixed = "mirror_";
		} else if(mode == 0) {
			mixed = "rect_";
		}
		
		String finalPath = "";
		String extension = (source == ImageSource.RECORD) ? amrExt : bitmapExt;
		if(inDataDir) {
			finalPath = KXApplication.dataDir + preRad + mixed + DigestUtil.md5(path) + extension;
		} else {
			if (suffix != null) {
				path += suffix;
			}
			finalPath = cacheDir + preRad + mixed + DigestUtil.md5(path) + extension;
		}
		return finalPath;
	}
	
	public void registerActivity(Activity activity, String hashcode) {
		activityRefs.put(hashcode, new WeakReference(activity));
		// Both per-activity maps take the same 30, 0.75f, true arguments as hardRecycleCache and
		// receive this instance.
		Map cache = new ImageLruCache(this, 30, 0.75f, true);
		activityCaches.put(hashcode, cache);
		Map vm = new ImageLruCacheAlt(this, 30, 0.75f, true);
		activityViewMaps.put(hashcode, vm);
		// The constructor leaves stopped false, so this restarts the thread only after
		// unregisterActivity has emptied activityCaches.
		if(stopped) {
			startCleanThread();
		}
	}
	
	public void putCache(MediaUrl key, Bitmap bitmap) {
		// The byte size is rowBytes times height: 200x200 ARGB_8888 is 800 * 200 = 160000, over
		// the limit, so it goes to the weak cache; 100x100 is 40000 and stays in the hard cache.
		if(bitmap.getRowBytes()*bitmap.getHeight() > 150000) {
			softRecycleCache.put(key, new WeakReference(bitmap));
		} else {
			hardRecycleCache.put(key, bitmap);
		}
	}
	
	public String cacheFilePath(MediaUrl url) {
		// Same rule as getCachePath, but the cache file name also uses the url's suffix, mode and
		// inDataDir.
		if (url.source == ImageSource.RECORD && !url.url.startsWith("http://")) {
			return url.url;
		} else {
			return getCacheFileName(url, url.mode);
		}
	}
	
	public void trimDiskCache() {
		enforceDiskLimit();
	}
	
	public boolean fileExists(String fullPath) {
		File f = new File(fullPath);
		return f.exists();
	}

	public void initCacheDir() {
		// Must be called before loadFromDisk, hasCache or enforceDiskLimit, which all bail out on
		// an empty cacheDir.
		cacheDir = KXApplication.frdCacheDir;
		FileUtil.ensureDirectory(cacheDir);
	}

	public boolean hasCache(MediaUrl mediaUrl) {
		if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(mediaUrl.url))
			return false;

		String file = cacheFilePath(mediaUrl);
		return fileExists(file);
	}

    /**
     * Expects a key previously passed to registerActivity; bitmaps still referenced are moved to
     * the recycle caches rather than dropped.
     */
    public void unregisterActivity(String context) {
    	Map activityCache = (Map)activityCaches.remove(context);
    	recycleMap(activityCache);
    	Map vm = (Map)activityViewMaps.remove(context);
    	vm.clear();
	    // Once no activity caches remain, the clean thread is flagged to stop.
	    if(activityCaches.size()==0) {
	    	stopCleanThread();
	    }
    }
	
	public synchronized boolean enforceDiskLimit() {
		
		try {
			if (TextUtils.isEmpty(cacheDir))
				return false;

			File dir = new File(cacheDir);
			File[] fs = dir.listFiles();
			// Returns true only while under the limit; trimming, an empty cacheDir or a caught
			// error all return false.
			if (fs == null || fs.length < maxFileCount) {
				return true;
			}
			
			int len = fs.length;
			int selectLength = len - maxFileCount;
			// Partial selection sort: the first selectLength slots end up holding the oldest files
			// by lastModified. With 405 files and a limit of 400, the five oldest are deleted. At
			// exactly 400 files nothing is deleted.
			for (int i = 0; i < selectLength; i++) {
				for (int j = i + 1; j < len; j++) {
					if (fs[i].lastModified() > fs[j].lastModified()) {
						File temp = fs[i];
						fs[i] = fs[j];
						fs[j] = temp;
					}
				}
			}
			for (int i = 0; i < selectLength; i++) {
				FileUtil.deleteFile(fs[i]);
			}
			
		} catch (Exception e) {
			Logger.e("ImageUtil", "clearCache", e);
		}
		return false;
	}

	public void clearMemoryCache() {
		// Per-activity caches are left alone and are emptied only by unregisterActivity.
		hardRecycleCache.clear();
		softRecycleCache.clear();
		commonCache.clear();
	}
}
