/*
 * Static helpers for the app's on-disk storage: a per-user text cache, temp files, JPEG export of
 * bitmaps, stream copies and recursive deletion. setCacheData and readCacheData share one layout,
 * cache root + key + "/" + name, with root and key joined without an added separator. Before
 * writing, setCacheData runs checkDataDirs, which may evict the user directory with the oldest
 * lastModified, and then prepareFile, which clears any old file. The methods that read or write
 * streams catch their exceptions, return false or null, and close their streams in finally.
 */
package com.alvoria.log;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alvoria.meike.KXApplication;
import com.alvoria.meike.MediaUrl;
import com.alvoria.user.UserManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtil
{
	// Creates the cache root and the per-user directory; keeps at most 10 user directories
	private static boolean checkDataDirs(String paramString1, String paramString2)
	{
		File localFile1 = new File(paramString1);
		if ((!localFile1.exists()) && (!localFile1.mkdirs()))
		{
			Logger.debug("checkDataDirs", "!dataCache.mkdir()");
			return false;
		}
		// Only subdirectories are counted, and eviction runs when the count is exactly 10, before
		// the user directory is created.
		File[] arrayOfFile = localFile1.listFiles(new DirectoryFilter());
		if (arrayOfFile.length == 10)
			deleteOldestFile(arrayOfFile);
		// The user directory is root + key with no separator added, matching the path
		// readCacheData builds.
		File localFile2 = new File(paramString1 + paramString2);
		if ((!localFile2.exists()) && (!localFile2.mkdirs()))
		{
			Logger.debug("checkDataDirs", "!userCache.mkdir()");
			return false;
		}
		return true;
	}

	/**
	 * Both deleteFile overloads delegate to deleteRecursive and discard its result.
	 */
	public static void deleteFile(String paramString)
	{
		deleteRecursive(new File(paramString));
	}

	public static void deleteFile(File paramFile)
	{
		deleteRecursive(paramFile);
	}

	public static void deleteOldestFile(File[] paramArrayOfFile)
	{
		// Finds the entry with the smallest lastModified; the strict comparison keeps the first of
		// equal times. Example: times 300, 100, 200 give j = 1. The array must be non-empty, since
		// index 0 is used when no later entry is older.
		int i = paramArrayOfFile.length;
		long l1 = 0L;
		int j = 0;
		for (int k = 0; k < i; k++)
		{
			long l2 = paramArrayOfFile[k].lastModified();
			if (k == 0)
				l1 = l2;
			if (l1 > l2)
			{
				j = k;
				l1 = l2;
			}
		}
		// A failed delete is only logged; the caller is not told.
		if (!deleteRecursive(paramArrayOfFile[j]))
			Logger.debug("delOldestFile", "deleteDirectory failed");
	}

	public static boolean deleteRecursive(File paramFile)
	{
		if (paramFile == null)
			return false;
		// Plain files are deleted directly; for a directory, its children are removed depth-first
		// before the directory itself, because a non-empty directory cannot be deleted.
		if (paramFile.isFile())
			return paramFile.delete();
		File[] arrayOfFile = paramFile.listFiles();
		if (arrayOfFile != null)
			for (int i = 0; ; i++)
			{
				// Child results are ignored; the value returned is whether this directory itself
				// was deleted, which fails if any child remained.
				if (i >= arrayOfFile.length)
					return paramFile.delete();
				deleteRecursive(arrayOfFile[i]);
			}
		// Reached when listFiles returns null, for example for a path that does not exist; delete
		// then reports false.
		return paramFile.delete();
	}

	public static boolean ensureDirectory(File paramFile)
	{
		boolean bool;
		try
		{
			if (paramFile.exists())
				bool = true;
			else
				bool = paramFile.mkdirs();
		}
		catch (SecurityException localSecurityException)
		{
			// A SecurityException from exists or mkdirs is logged and reported as false.
			Logger.error("FileUtil", "FileUtil", localSecurityException);
			bool = false;
		}
		return bool;
	}

	public static boolean ensureDirectory(String paramString)
	{
		return ensureDirectory(new File(paramString));
	}

	public static String getAppRoot()
	{
		return KXApplication.frdCacheDir;
	}

	public static String getCacheDir()
	{
		return KXApplication.dataDir;
	}

	public static File getTempFile(String paramString)
	{
		// Temp files go under the app root's data/ folder, in a subfolder named by the current
		// user's uid when a current user exists, otherwise in data/ itself.
		String str1 = KXApplication.frdCacheDir + "data/";
		String str2;
		if (UserManager.getCurrentUser() != null)
			str2 = str1 + UserManager.getCurrentUser().getUid();
		else
			str2 = str1;
		File localFile1 = new File(str2);
		try
		{
			// The mkdirs result is not checked; if the folder is missing, createTempFile throws
			// IOException and null is returned. With a null suffix, createTempFile uses .tmp.
			localFile1.mkdirs();
			File localFile2 = File.createTempFile(paramString, null, localFile1);
			return localFile2;
		}
		catch (IOException localIOException)
		{
			Logger.error("FileUtil", "getTempFile createTempFile", localIOException);
		}
		return null;
	}

	public static String readCacheData(int paramInt, String paramString)
	{
		// The int key becomes its decimal string, so -1 becomes "-1" and is rejected by the guard
		// below.
		return readCacheData(String.valueOf(paramInt), paramString);
	}

	public static String readCacheData(String paramString1, String paramString2)
	{
		String str = getCacheDir();
		// Returns null without touching disk for an empty root, an empty key, the key "-1" or an
		// empty name; setCacheData applies the same rules.
		if ((TextUtils.isEmpty(str)) || (TextUtils.isEmpty(paramString1)) || ("-1".equals(paramString1)) || (TextUtils.isEmpty(paramString2)))
			return null;
		FileInputStream localFileInputStream = null;
		InputStreamReader localInputStreamReader = null;
		try
		{
			File localFile = new File(str + paramString1 + "/" + paramString2);
			if (!localFile.exists())
				return null;
			StringBuffer localStringBuffer = new StringBuffer();
			localFileInputStream = new FileInputStream(localFile);
			localInputStreamReader = new InputStreamReader(localFileInputStream);
			// Reads 256 chars at a time with the platform default charset, the same charset that
			// setCacheData's OutputStreamWriter uses.
			char[] arrayOfChar = new char[256];
			int i;
			while ((i = localInputStreamReader.read(arrayOfChar, 0, 256)) != -1)
				localStringBuffer.append(arrayOfChar, 0, i);
			return localStringBuffer.toString();
		}
		catch (Exception localException)
		{
			Logger.error("FileUtil", "getCacheData", localException);
			// A read error gives null, so callers cannot tell it apart from a missing file.
			return null;
		}
		finally
		{
			try
			{
				// The finally block also runs after the returns inside try; close errors are only
				// printed.
				if (localFileInputStream != null)
					localFileInputStream.close();
				if (localInputStreamReader != null)
					localInputStreamReader.close();
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
	}

	public static String saveResourceAsJpeg(Context paramContext, int paramInt, String paramString)
	{
		Bitmap localBitmap = null;
		BufferedOutputStream localBufferedOutputStream = null;
		FileOutputStream localFileOutputStream = null;
		try
		{
			// Decodes the resource and writes it to the given path as a JPEG at quality 100.
			// Returns the absolute path, or null if compress reports false. The bitmap is recycled
			// in finally and is never handed to the caller.
			localBitmap = BitmapFactory.decodeResource(paramContext.getResources(), paramInt);
			File localFile = new File(paramString);
			localFileOutputStream = new FileOutputStream(localFile);
			localBufferedOutputStream = new BufferedOutputStream(localFileOutputStream);
			boolean bool = localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localBufferedOutputStream);
			localBufferedOutputStream.flush();
			if (bool)
			{
				String str4 = localFile.getAbsolutePath();
				return str4;
			}
			return null;
		}
		catch (IOException localIOException)
		{
			localIOException.printStackTrace();
			return null;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			return null;
		}
		finally
		{
			// The buffer was flushed inside try, so closing the file stream before its buffered
			// wrapper loses no bytes on the success path.
			IoUtils.closeQuietly(localFileOutputStream);
			IoUtils.closeQuietly(localBufferedOutputStream);
			if (localBitmap != null)
				localBitmap.recycle();
		}
	}

	public static String savePicture(MediaUrl paramMediaUrl)
	{
		Bitmap localBitmap = null;
		FileOutputStream localFileOutputStream = null;
		BufferedOutputStream localBufferedOutputStream = null;
		try
		{
			// The file name is the MD5 of the URL plus .jpg, so saving the same URL again
			// overwrites the same file in dcimDir.
			String str1 = DigestUtil.md5(paramMediaUrl.url) + ".jpg";
			String str = KXApplication.dcimDir;
			File localFile1 = new File(str);
			// mkdir creates only the last path level, so the parent of dcimDir must already exist;
			// if the folder can't be made, null is returned.
			if ((!localFile1.exists()) && (!localFile1.mkdir()))
				return null;
			// The bitmap comes from ImageUtil's disk copy for this URL and is recycled in finally
			// once it has been written.
			localBitmap = ImageUtil.getInstance().loadFromDisk(paramMediaUrl);
			File localFile2 = new File(str + str1);
			localFileOutputStream = new FileOutputStream(localFile2);
			localBufferedOutputStream = new BufferedOutputStream(localFileOutputStream);
			boolean bool = localBitmap.compress(Bitmap.CompressFormat.JPEG, 100, localBufferedOutputStream);
			localBufferedOutputStream.flush();
			if (bool)
			{
				String str3 = localFile2.getAbsolutePath();
				return str3;
			}
			return null;
		}
		catch (OutOfMemoryError localOutOfMemoryError)
		{
			Logger.error("FileUtil", "SavePicture", localOutOfMemoryError);
			return null;
		}
		catch (Exception localException)
		{
			Logger.error("FileUtil", "SavePicture", localException);
			return null;
		}
		finally
		{
			IoUtils.closeQuietly(localFileOutputStream);
			IoUtils.closeQuietly(localBufferedOutputStream);
			if (localBitmap != null)
				localBitmap.recycle();
		}
	}

	public static String saveStreamToFile(InputStream paramInputStream, String paramString)
	{
		BufferedOutputStream localBufferedOutputStream = null;
		try
		{
			// prepareFile creates the parent and removes any old file; its result is not checked
			// here.
			prepareFile(paramString);
			File localFile = new File(paramString);
			localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localFile));
			// Copies in 1024-byte chunks until read returns -1; an empty stream produces an empty
			// file and still returns its path.
			byte[] arrayOfByte = new byte[1024];
			int i;
			while ((i = paramInputStream.read(arrayOfByte)) != -1)
				localBufferedOutputStream.write(arrayOfByte, 0, i);
			localBufferedOutputStream.flush();
			String str3 = localFile.getAbsolutePath();
			return str3;
		}
		catch (OutOfMemoryError localOutOfMemoryError)
		{
			localOutOfMemoryError.printStackTrace();
			return null;
		}
		catch (Exception localException)
		{
			Logger.error("FileUtil", "SavePicture", localException);
			return null;
		}
		finally
		{
			// The input stream is closed here in every case, so the caller gives up ownership of
			// it.
			IoUtils.closeQuietly(paramInputStream);
			IoUtils.closeQuietly(localBufferedOutputStream);
		}
	}

	public static boolean setCacheData(int paramInt, String paramString1, String paramString2)
	{
		return setCacheData(String.valueOf(paramInt), paramString1, paramString2);
	}

	public static boolean setCacheData(String paramString1, String paramString2, String paramString3)
	{
		FileOutputStream localFileOutputStream = null;
		String str = getCacheDir();
		// Same guard as readCacheData, and the content must also be non-empty; a rejected call
		// returns false before any directory is made.
		if ((TextUtils.isEmpty(str)) || (TextUtils.isEmpty(paramString1)) || ("-1".equals(paramString1)) || (TextUtils.isEmpty(paramString2)) || (TextUtils.isEmpty(paramString3)))
			return false;
		OutputStreamWriter localOutputStreamWriter = null;
		try
		{
			// Must run before prepareFile. It may evict the oldest of 10 user directories, and if
			// it fails nothing is written.
			if (!checkDataDirs(str, paramString1))
				return false;
			File localFile = new File(str + paramString1 + "/" + paramString2);
			// False here means a parent could not be made or an old file could not be deleted, and
			// the write is skipped.
			if (!prepareFile(localFile))
				return false;
			localFileOutputStream = new FileOutputStream(localFile);
			localOutputStreamWriter = new OutputStreamWriter(localFileOutputStream);
			// Text is written in the platform default charset and flushed before the streams are
			// closed in finally.
			localOutputStreamWriter.write(paramString3);
			localOutputStreamWriter.flush();
			return true;
		}
		catch (Exception localException)
		{
			Logger.error("FileUtil", "setCacheData", localException);
			return false;
		}
		catch (OutOfMemoryError localOutOfMemoryError)
		{
			Logger.warn("FileUtil", "setCacheData out of memory");
			return true;
		}
		finally
		{
			IoUtils.closeQuietly(localFileOutputStream);
			IoUtils.closeQuietly(localOutputStreamWriter);
		}
	}

	// Makes sure the parent directory exists and removes an existing file at this path
	public static boolean prepareFile(File paramFile)
	{
		File localFile = paramFile.getParentFile();
		// Cases: with no parent, returns true. With a missing parent, it is created and false
		// comes only from a failed mkdirs; no delete is needed, since the file cannot exist yet.
		// With an existing parent, returns the result of deleting an existing file, else true.
		if ((localFile == null) || (!localFile.exists()))
		{
			if ((localFile != null) && (!localFile.mkdirs()))
				return false;
		}
		else if (paramFile.exists())
			return paramFile.delete();
		return true;
	}

	public static boolean prepareFile(String paramString)
	{
		return prepareFile(new File(paramString));
	}
}
