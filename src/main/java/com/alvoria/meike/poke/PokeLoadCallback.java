/*
 * Handles the network poke list that PokeModel.loadPokes requests. On a successful result it
 * replaces the model's list, marks the POKE cache updated for the current user, writes the list to
 * the local table and then notifies the callback. Unsuccessful results leave the model, cache and
 * table unchanged.
 */
package com.alvoria.meike.poke;

import android.content.Context;

import com.alvoria.db.DatabaseManager;
import com.alvoria.engine.EngineListener;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.CacheManager;
import com.alvoria.meike.CacheType;
import com.alvoria.user.UserManager;

import java.util.List;

class PokeLoadCallback implements EngineListener
{
	
	final PokeModel model;
	final Context context;
	final PokeDoneCallback callback;
	
	PokeLoadCallback(PokeModel model, Context context, PokeDoneCallback callback)
	{
		this.model = model;
		this.context = context;
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(final EngineResult result)
	{
		if (EngineResult.isSuccess(result)) {
			List items = result.getItems();
			this.model.setPokes(items);
			//更新缓存标记
			CacheManager.getInstance(this.context).markUpdated(CacheType.POKE, UserManager.getCurrentUid());
			//保存结果
			DatabaseManager.getPokeTable().saveAll(model.pokes);
			if (this.callback != null) {
				this.callback.onDone();
			}
		}
	}

	@Override
	public void onFailure()
	{
		
	}
	
}
