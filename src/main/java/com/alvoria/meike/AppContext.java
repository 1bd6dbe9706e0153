package com.alvoria.meike;

import android.view.View;

import com.alvoria.user.Gender;
import com.alvoria.user.KxActor;

/**
 * What a screen offers its adapters and holders for showing images.
 */
public interface AppContext
{
	void displayUserAvatar(View imageView, MediaUrl murl, Gender gender, ImageSize2 size);

	void displayMedia(View imageView, MediaUrl murl, ImageSize2 size, int placeHolderResId);

	void displayActorAvatar(View imageView, KxActor actor, ImageSize2 size);

	void displayUrl(View imageView, String url, int ph);

	void displayUrlWithSize(View imageView, String url, ImageSize2 size, int ph);

	void displayWithFallback(View imageView, MediaUrl murl, ImageSize2 size, int ph);

	void displayActorLogo(View imageView, KxActor actor, ImageSize2 size);
}
