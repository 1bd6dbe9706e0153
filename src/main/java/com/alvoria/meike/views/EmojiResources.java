/*
 * Supplies emoji data from resources. A lazily built single instance holds the emoji code strings
 * and the emoji file numbers parsed from a parallel string array. getEmojiDrawable resolves
 * drawables named by number and caches them in a static map shared by all callers.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alvoria.meike.R;

import java.util.Map;

/**
 * 表情资源
 */
public final class EmojiResources
{
	// 单例
	private static EmojiResources instance = null;

	/**
	 * 表情code数组
	 */
	private String[] emojiCodes = null;

	/**
	 * 表情文件数组
	 */
	private int[] emojiFiles = null;
	
	/**
	 * Keyed by the boxed resId passed to getEmojiDrawable, not by the resolved drawable id.
	 */
	static Map cache = new SingleEntryLinkedMap(50, 0.75F, true);
	


	private EmojiResources(Context context)
	{
		Resources res = context.getResources();
		emojiCodes = res.getStringArray(R.array.emoji_code);

		String[] files = res.getStringArray(R.array.emoji_file);

		emojiFiles = new int[files.length];

		// A non-numeric entry in emoji_file makes parseInt throw, which fails construction.
		for (int i = 0; i < files.length; i++)
			emojiFiles[i] = Integer.parseInt(files[i]);
	}
	
	
	public static Drawable getEmojiDrawable(Context context, int resId){
		Drawable d = null;
		if(cache.containsKey(resId)){
			d = (Drawable)cache.get(resId);
		}
		else{
			// For resId 12 the drawable looked up is emoji_12; a zero identifier means there is no
			// such drawable, so null is returned and nothing is cached, and the lookup repeats
			// next time.
			String ref = "emoji_" + resId;
			int resid = context.getResources().getIdentifier(
					ref, "drawable", context.getPackageName());
        	if(resid == 0)
        		return null;
        	d = (BitmapDrawable) context.getResources().getDrawable(resid);
        	cache.put(resId, d);
		}
		return d;
	}
	
    public static int[] getEmojiFiles(Context context)
    {
    	EmojiResources inst = getInstance(context);
        return inst.emojiFiles;
    }
    
    
    public static String[] getEmojiCodes(Context context) 
    {
    	EmojiResources inst = getInstance(context);
    	return inst.emojiCodes;
    }
    
    
    /**
     * 单例方式
     */
	private static EmojiResources getInstance(Context context) 
	{
		if (instance == null)
		{
			// Built from the first caller's context; contexts passed on later calls are ignored.
			instance = new EmojiResources(context);
		}
		return instance;
	}

}
