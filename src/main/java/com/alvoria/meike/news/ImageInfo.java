/*
 * Read-only view of an image's URL and its pixel width and height.
 */
package com.alvoria.meike.news;

import com.alvoria.meike.MediaUrl;

public interface ImageInfo {
	MediaUrl getUrl();
	int getWidth();
	int getHeight();
}
