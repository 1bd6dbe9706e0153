/*
 * Describes one segment shown by the intro view: its text, a type code held in type2, an optional
 * value, the layout rects the view fills in and a pressed flag. The is* methods classify the
 * segment by comparing type2 with fixed codes, and the view uses them to choose text, emoticon,
 * icon or link handling. Parceling writes text, type2 and flags, then the value only for timestamp
 * (as a long) or icon and place segments; the Parcel constructor reads back in the same order, so
 * the two must change together. Rects and pressed state are not parceled.
 */
package com.alvoria.meike.views.introview;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvoria.log.DateUtil;
import com.alvoria.meike.news.Where;

import java.util.ArrayList;

public class KXLinkInfo implements Parcelable {

    private String text;
    public int type;
    public int position;

    /**
     * For timestamps, a Long in seconds; for icon and place segments, a value read back with the
     * Where class loader.
     */
    private Object value;
    /**
     * Filled by the view's measure pass and cleared before each pass; used for both drawing and
     * hit testing.
     */
    private ArrayList rects = new ArrayList();

    private int type2 = 0;
    /**
     * Carried through parcels only; no shown method reads it.
     */
    private int flags = -1;
    private boolean pressed = false;

    public static final Parcelable.Creator CREATOR = new KXLinkInfoCreator(); 

    /**
     * Read order must match writeToParcel exactly.
     */
    public KXLinkInfo(Parcel source) {
        text = source.readString();
        type2 = source.readInt();
        flags = source.readInt();
        if (isTimestamp()) {
        	value = source.readLong();
        }else if(isIcon() || isPlace()) {
            value = source.readValue(Where.class.getClassLoader());
        }
    }

    public KXLinkInfo(int type) {
        this.setType(type);
    }

    public KXLinkInfo() {
    }
    
    public void setType(int type) {
        this.type2 = type;
    }
    
    public void addRect(KXLinkInfoRect rect) {
        rects.add(rect);
    }
    
    public void setValue(Object value) {
        this.value = value;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    
    public boolean isTimestamp() {
    	return 10 == type2;
    }
    
    /**
     * Find if the point lies within the link's selection area as seen by the
     * user. This may encompass one or more recangles, depending on what "area"
     * means
     * @param x
     * @param y
     * @return true if the point lies within the link's selection area, false
     *         otherwise
     */
    public boolean containsPoint(float x, float y) {
        // Any rect counts, including an icon's rect, so the whole visible area of the segment is
        // clickable.
        for (int i = 0; i < rects.size(); i++) {
            RectF tempRect = (RectF)rects.get(i);
            if (tempRect.contains(x, y))
                return true;
        }
        return false;
    }
    
    public boolean isIcon() {
       return 2 == type2;
    }
    
    public boolean isEmoticon() {
       return 6 == type2;
    }
    
    public boolean isPlace() {
       return 9 == type2;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isLink() {
       // Both codes count as links: only these are highlighted, colored and clickable.
       return 1 == type2 || 3 == type2;
    }
    
    public boolean isPressed() {
        return pressed;
    }
    
    public ArrayList getRects() {
        return rects;
    }
    
    /**
     * Update relative time text for the intro view that represent the link.
     */
    public void updateTimeText() {
        if (isTimestamp() && getValue() != null) {
            try {
				// The stored seconds are turned into milliseconds, and the text is replaced so the
				// next layout measures the new string.
				setText(DateUtil.formatRelativeTime(
						(Long) getValue() * 1000L
						, System.currentTimeMillis()));
			} catch (Throwable e) {
				throw e;
			}
        }
    }
    
    public String getText() {
        return text;
    }
    
    public Object getValue() {
        return value;
    }
    
    public int getType() {
        return type2;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(type2);
        dest.writeInt(this.flags);
        
        if (isTimestamp()) {
        	// Timestamp segments must hold a Long here, since the cast unboxes it.
        	dest.writeLong((Long)value);
        }else if(isIcon() || isPlace()) {
            dest.writeValue(value);
        }
        
    }
}
