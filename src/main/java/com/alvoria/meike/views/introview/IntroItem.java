/*
 * Holds one intro entry: styled text, title, url, a links list and a read flag; hasTimestamp
 * reports a time only when timed is set and timestamp is positive.
 */
package com.alvoria.meike.views.introview;

import android.text.SpannableString;

import java.util.ArrayList;

public class IntroItem {
    public SpannableString text;
    public String title;
    public String url;
    public final ArrayList links = new ArrayList();
    
    public boolean timed = false;
    public long timestamp;
  
    public boolean read = false;
    
    public boolean hasTimestamp() {
    	return timed && timestamp > 0;
    }
}
