/*
 * Lists the photo picker's modes, each with a numeric code equal to its position from 0 to 3.
 */
package com.alvoria.meike.news.sendugc;

public enum PhotoSelectMode {
	
	FOR_RESULT         (0), 
	
	UPLOAD_PHOTOES     (1), 
	
	FOR_MODIFY         (2), 
	
	MODIFY_SELECTED_PHOTO (3);
	
	/**
	 * code is package-visible and not final.
	 */
	int code;
	
	PhotoSelectMode(int code) {
		this.code = code;
	} 
}
