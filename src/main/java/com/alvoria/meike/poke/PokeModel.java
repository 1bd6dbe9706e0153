/*
 * Single shared holder of the poke list, made of six built-in faces plus the user's own pokes.
 * loadPokes chooses the source: the network when forced or when the POKE cache is invalid,
 * otherwise the local table if nothing is loaded yet. Both paths write back through setPokes.
 * updatePoke and removePoke change memory and the local table together.
 */
package com.alvoria.meike.poke;

import android.content.Context;

import com.alvoria.db.DatabaseManager;
import com.alvoria.log.Logger;
import com.alvoria.meike.CacheManager;
import com.alvoria.meike.CacheType;
import com.alvoria.meike.R;
import com.alvoria.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class PokeModel
{
	private static PokeModel instance = null;
	ArrayList pokes = null;
	/**
	 * Six type-2 items whose content is the index "0" to "5", each with the prefix and postfix at
	 * that index in the arrays below.
	 */
	private ArrayList defaultPokes;
	
	private static final String emotionNames[] = {"开心", "赞", "喜欢", "汗", "疑惑", "阴险"};

	private static final String emotionMeanings[] = { "对", "觉得", "喜爱", "对", "对", "对" };
	private static final String emotionDescriptions[] = { "微笑", "挺赞的", "", "表示汗颜", "表示疑惑", "坏笑一下" };
	
	private PokeModel() {
		defaultPokes = new ArrayList();
        int count = emotionNames.length;
        for (int i = 0; i < count; i++) {
        	defaultPokes.add(new PokeInfoItem(2, String.valueOf(i), emotionMeanings[i], emotionDescriptions[i]));
        }
	}
	
    public static int getEmotionResId(PokeInfoItem pokeInfo) 
    {
    	// Content is first matched against emotionNames and otherwise parsed as an index, so "赞"
    	// and "1" both give face_0_1. Text that is neither logs the parse error and returns 0, as
    	// does any index outside 0 to 5.
    	int resId = 0;
    	if (pokeInfo.type == 2) {
    		boolean isKnown = false;
    		int index = -1;
    		String name = pokeInfo.content;
    		for (int i=0; i < emotionNames.length; i++) {
    			if (emotionNames[i].equals(name)) {
    				index = i;
    				isKnown = true;
    				break;
    			}
    		}
    		if (!isKnown) {
    			try {
    				index = Integer.parseInt(name);
    			} catch (NumberFormatException e) {
    				Logger.error("PokeModel", "", e);
    			}
    		}
    		switch (index) {
    		case 0:
    			resId = R.drawable.face_0_0;
    			break;
    		case 1:
    			resId = R.drawable.face_0_1;
    			break;
    		case 2:
    			resId = R.drawable.face_0_2;
    			break;
    		case 3:
    			resId = R.drawable.face_0_3;
    			break;
    		case 4:
    			resId = R.drawable.face_0_4;
    			break;
    		case 5:
    			resId = R.drawable.face_0_5;
    			break;
    		}
    	}
    	return resId;
    }
	
	public static PokeModel getInstance() {
		if (instance == null) {
			instance = new PokeModel();
		}
		return instance;
	}
	
	private void ensurePokeList() {
		if (pokes == null) {
			pokes = new ArrayList();
		}
	}
	
	public void loadPokes(Context context, boolean force, PokeDoneCallback callback) {
		if (force || CacheManager.getInstance(context).isValid(CacheType.POKE, UserManager.getCurrentUid()) == false) {
			new PokeListRequest().requestAsyncSimple(context, new PokeLoadCallback(this, context, callback));
		} else {
			// 先加载缓存
			if (pokes == null) {
				new LoadPokesTask(this, context, callback).execute();
			}
		}
	}
	
	public void setPokes(List value) {
		ensurePokeList();
		pokes.clear();
		if (value != null) {
			pokes.addAll(value);
		}
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList getAllPokes() {
		// 添加预置心情
		ArrayList result = new ArrayList();
		result.addAll(defaultPokes);
		if (pokes != null) {
			result.addAll(pokes);
		}
		return result;
	}
	
	public void updatePoke(PokeInfoItem item) {
		ensurePokeList();
		// remove matches on type and content, so an older entry is replaced and the item moves to
		// the end.
		pokes.remove(item);
		pokes.add(item);
		DatabaseManager.getPokeTable().addItem(item);
	}
	
	public ArrayList getPokes() {
		return pokes;
	}
	
	public void removePoke(PokeInfoItem item) {
		ensurePokeList();
		pokes.remove(item);
		DatabaseManager.getPokeTable().deleteItem(item);
	}
	
}
