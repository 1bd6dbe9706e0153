package com.alvoria.meike;

import android.os.Handler;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * A picture or voice clip to show, with how its cached copy is shaped. Equal urls with equal
 * source, mode and suffix share one cache entry.
 */
public class MediaUrl {
	public String url;
	public ImageSource source;
	/** 0 rect, 1 round corners (by size), 2 circle, 3 mirrored */
	public int mode;
	public String suffix;
	public boolean inDataDir;
	public ImageSize size;
	public int genderIndex;
	/** told with message 8001 once the cached copy is ready */
	public WeakReference handler;

	public MediaUrl(String url, ImageSource source) {
		this.url = url;
		this.source = source;
	}

	public MediaUrl(Handler handler, String url, ImageSource source) {
		this(url, source);
		this.handler = new WeakReference(handler);
	}

	public MediaUrl(boolean inDataDir, Handler handler, String url, ImageSource source) {
		this(handler, url, source);
		this.inDataDir = inDataDir;
	}

	public MediaUrl(MediaUrl other) {
		this(other.url, other.source);
		mode = other.mode;
		suffix = other.suffix;
		inDataDir = other.inDataDir;
		size = other.size;
		genderIndex = other.genderIndex;
		handler = other.handler;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MediaUrl)) {
			return false;
		}
		MediaUrl m = (MediaUrl) o;
		return TextUtils.equals(url, m.url) && source == m.source && mode == m.mode
				&& TextUtils.equals(suffix, m.suffix);
	}

	@Override
	public int hashCode() {
		return (url == null ? 0 : url.hashCode()) * 31 + mode;
	}
}
