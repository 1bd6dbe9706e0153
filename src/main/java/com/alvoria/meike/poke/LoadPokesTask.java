/*
 * Fills PokeModel from the local poke table off the main thread. doInBackground reads every stored
 * row, hands them to the model and marks the POKE cache as loaded for the current user.
 * onPostExecute then either notifies the callback or, when the table gave null, forces a network
 * load through the model.
 */
package com.alvoria.meike.poke;

import android.content.Context;
import android.os.AsyncTask;

import com.alvoria.db.DatabaseManager;
import com.alvoria.meike.CacheManager;
import com.alvoria.meike.CacheType;
import com.alvoria.user.UserManager;

import java.util.ArrayList;

class LoadPokesTask extends AsyncTask<Void, Void, Boolean> {
	
	final PokeModel model;
	final Context context;
	final PokeDoneCallback callback;
	
	LoadPokesTask(PokeModel model, Context context, PokeDoneCallback callback)
	{
		this.model = model;
		this.context = context;
		this.callback = callback;
	}
	
	protected Boolean loadPokes(Void... params)
	{
		ArrayList result = DatabaseManager.getPokeTable().loadAll();
		if (result != null) {
			model.setPokes(result);
			CacheManager.getInstance(this.context).markLoaded(CacheType.POKE, UserManager.getCurrentUid());
		}
		// A null from the table sends onResult down the forced network path instead of the
		// callback.
		return result != null;
	}
	
	protected void onResult(final Boolean result)
	{
		if (result) {
			if (callback != null) {
				callback.onDone();
			}
		} else {
			model.loadPokes(context, true, callback);
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected Boolean doInBackground(Void... params)
	{
		return loadPokes(params);
	}
	
	@Override
	protected void onPostExecute(Boolean result)
	{
		onResult(result);
	}
}
