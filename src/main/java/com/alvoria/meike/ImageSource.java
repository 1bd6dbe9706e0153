package com.alvoria.meike;

import com.alvoria.log.Sizable;
import com.alvoria.user.EnumLookup;

/**
 * Where a picture or voice clip comes from; the code is what parcels store.
 */
public enum ImageSource implements Sizable {
	URL(0),
	FILE(1),
	RECORD(2),
	MOBILE_CONTACT(3),
	MOBILE_PHOTO(4);

	int value;

	ImageSource(int value) {
		this.value = value;
	}

	public static ImageSource fromCode(int code) {
		return (ImageSource) EnumLookup.findByValue(code, values());
	}

	public int code() {
		return value;
	}

	@Override
	public int size() {
		return value;
	}
}
