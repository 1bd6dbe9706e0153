package com.alvoria.meike;

/**
 * Density folder of an avatar; ImageUtil.toRoundCorner picks the corner radius from it.
 */
public enum ImageSize {
	mdpi_small,
	mdpi_big,
	hdpi_small,
	hdpi_big
}
