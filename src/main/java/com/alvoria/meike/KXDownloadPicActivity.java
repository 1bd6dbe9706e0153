package com.alvoria.meike;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;

import com.alvoria.engine.EngineResult;
import com.alvoria.meike.news.footprint.TitleBarHolder;
import com.alvoria.meike.task.TaskQueue;
import com.alvoria.user.Gender;
import com.alvoria.user.KxActor;

/**
 * Screen that shows pictures through its own ImageLoader and, when its layout has a title_bar,
 * a title bar whose left and right buttons call onClose and onRefresh.
 */
public abstract class KXDownloadPicActivity extends KXActivity implements AppContext
{
	public ImageLoader imageLoader;
	public TitleBarHolder titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader(this);
	}

	@Override
	protected void onDestroy()
	{
		imageLoader.detachHandler();
		imageLoader.cancelAll();
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResId)
	{
		super.setContentView(layoutResId);
		View bar = findViewById(R.id.title_bar);
		if (bar != null)
			initTitleBar(bar);
	}

	protected void initTitleBar(View layout)
	{
		titleBar = new TitleBarHolder(imageLoader, this, layout, new TitleBarListener(this));
	}

	/** Left title bar button: leaves the screen. */
	protected void onClose()
	{
		finish();
	}

	/** Right title bar button. */
	protected void onRefresh()
	{
	}

	@Override
	protected boolean handleMessage(Message m)
	{
		if (TaskQueue.isTaskMessage(m))
			return handleTaskMessage(m);
		return super.handleMessage(m);
	}

	protected boolean handleTaskMessage(Message msg)
	{
		return false;
	}

	/** Shows why a request failed; a request that got no reply at all shows nothing. */
	public void showError(EngineResult result)
	{
		if (result != null)
			showToast(result.getMessage());
	}

	/** Pictures can be saved only while external storage is mounted. */
	public boolean canDownload()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public void displayUserAvatar(View imageView, MediaUrl murl, Gender gender, ImageSize2 size)
	{
		imageLoader.displayUserAvatar(imageView, murl, gender, size);
	}

	public void displayMedia(View imageView, MediaUrl murl, ImageSize2 size, int placeHolderResId)
	{
		imageLoader.displayMedia(imageView, murl, size, placeHolderResId);
	}

	public void displayActorAvatar(View imageView, KxActor actor, ImageSize2 size)
	{
		imageLoader.displayActorAvatar(imageView, actor, size);
	}

	public void displayUrl(View imageView, String url, int ph)
	{
		imageLoader.displayUrl(imageView, url, ph);
	}

	public void displayUrlWithSize(View imageView, String url, ImageSize2 size, int ph)
	{
		imageLoader.displayUrlWithSize(imageView, url, size, ph);
	}

	public void displayWithFallback(View imageView, MediaUrl murl, ImageSize2 size, int ph)
	{
		imageLoader.displayWithFallback(imageView, murl, size, ph);
	}

	public void displayActorLogo(View imageView, KxActor actor, ImageSize2 size)
	{
		imageLoader.displayActorLogo(imageView, actor, size);
	}
}
