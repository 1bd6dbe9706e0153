package com.alvoria.meike.login;

import android.os.AsyncTask;
import android.util.Log;

class SubmitLogoTask extends AsyncTask
{
	String logoUrl = null;
	
	final GuideLogoSetActivity activity;
	
	SubmitLogoTask(GuideLogoSetActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	/**
	 * Only the first argument is used. Resets submitState, uploads only for the main face (subMode
	 * 0; the alias's picture goes with uploadLogo), and always reports true.
	 */
	protected Boolean submitLogo(String... logos)
	{
		logoUrl = logos[0];
		
		activity.submitState = 0;
		if (activity.subMode == 0)
			activity.uploadLogoFile(logoUrl);
		return true;
	}
	
	/**
	 * Finishes the activity on a false result, which submitLogo never returns.
	 */
	protected void handleSubmitResult(Boolean result)
	{
		try {
			if (!result)
				activity.finish();
		} catch (Exception e) {
			Log.e("SubmitLogoTask", "onPostExecute", e);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return submitLogo((String)params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleSubmitResult((Boolean)result);
	}
}
