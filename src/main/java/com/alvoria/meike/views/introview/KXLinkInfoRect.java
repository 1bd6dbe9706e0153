package com.alvoria.meike.views.introview;

import android.graphics.RectF;

/**
 * 
 * The coordinates for a rectangle belonging to a linkInfo. Coordinates contain
 * the user-visible rectangle position and dimensions.
 * 
 */
public class KXLinkInfoRect extends RectF {
    /**
     * Both -1 until layout assigns a character range; drawing skips rectangles still at -1.
     */
    public int charStart = -1;
    public int charEnd = -1; // Exclusive
}
