/*
 * A TextView that lays out and draws its own list of KXLinkInfo segments (plain text, links,
 * emoticons, location icons, relative timestamps) instead of using TextView's text layout.
 * onMeasure calls measureLinks, which wraps the segments across lines inside the padding and
 * stores positioned KXLinkInfoRect boxes on each segment, with character ranges for text pieces.
 * onDraw hands the same segments to drawLinks, which paints bitmaps and text ranges at those
 * boxes. Touch handling hit-tests the same boxes, so the measure pass must run before drawing or
 * touching gives useful results. A down on a link marks it pressed and redraws it highlighted, and
 * a matching up calls the LinkClickListener.
 */
package com.alvoria.meike.views.introview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alvoria.log.Logger;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.chatting.ChatTextSpans;

import java.util.ArrayList;
import java.util.Iterator;

public class KXIntroView extends TextView {

    /**
     * Segments in display order; while null, measuring yields only padding and drawing does
     * nothing.
     */
    private ArrayList linkInfos = null;
    private LinkClickListener listener;
    private int measuredWidth = 0;
    /**
     * Kept as a float while lines are added and truncated only in onMeasure; a nonzero value lets
     * measureLinks skip relayout for an unchanged exact width.
     */
    private float measuredHeight = 0;
    /**
     * Link pressed by the last down event, cleared on up or when the pointer leaves it.
     */
    private KXLinkInfo pressedLink = null;
    /**
     * Static, so each bitmap is decoded once and shared by every instance.
     */
    private static Bitmap starBitmap = null;
    private static Bitmap locationBitmap = null;
    private static Bitmap defaultBitmap = null;
    
    /**
     * -1 means unlimited; when the wrapped line count reaches this value, layout stops and sets
     * ellipsized.
     */
    private int maxLines = -1;
    
    /**
     * Width of "..." measured with the view's paint, reserved at the end of the last allowed line.
     */
    private float ellipsisWidth = 0;
    
    /**
     * Set when layout stopped at maxLines; drawLinks then appends "..." after the last rect it
     * visited.
     */
    private boolean ellipsized = false;
    
    /**
     * Scaled by density in initResources, where every factor is zero, so these currently add no
     * space.
     */
    private float iconSpacingBefore = 0;
    private float iconSpacingAfter = 0;
    private float drawableSpacingBefore = 0;
    private float drawableSpacingAfter = 0;
    
    private int grayDrawableId = com.alvoria.meike.R.drawable.gray3;
    private int blueDrawableId = com.alvoria.meike.R.drawable.blue1;
    
    /**
     * Emoticon bitmap sizes are divided by this before being scaled to the line height.
     */
    private float density = 1;

    public KXIntroView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
        readAttributes(attrs);
    }

    /**
     * Unlike the Context-only constructor, this one reads singleLine and lines from the XML
     * attributes.
     */
    public KXIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
        readAttributes(attrs);
    }

    public KXIntroView(Context ctx) {
        super(ctx);
        // No attributes are read here, so maxLines stays -1 and lines never get an ellipsis.
        initResources();
    }

    /**
     * Rebuilds every segment's rects for the given width, tracking the pen position x, y and the
     * number of completed lines; ends with measuredWidth set to the spec width and measuredHeight
     * set to the laid-out height.
     */
    private void measureLinks(int widthMeasureSpec, int heightMeasureSpec) {
        
        if (null == linkInfos) {
            this.measuredHeight = getPaddingTop() + getPaddingBottom();
            this.measuredWidth = getPaddingLeft() + getPaddingLeft();
            return;
        }
        
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        
        int widthSize = specWidthSize;
        
        // With an exact width equal to the last one and a height already computed, the rects from
        // the previous pass are reused as they are.
        if (specWidthMode == MeasureSpec.EXACTLY && widthSize == measuredWidth && measuredHeight != 0) {
            return;
        }
        
        measuredWidth = widthSize;
        
        float fontHeight = getPaddingTop();
        Paint paint = getPaint();
        // Height of a plain text line; a tall icon may raise it for its line, and it is reset
        // after every line break.
        float lineHeight = -paint.ascent() + paint.descent();
        
        ellipsisWidth = paint.measureText("...");
        ellipsized = false;
        
        // Right edge available for content; anything whose end reaches it wraps.
        int widthToFill = widthSize - getPaddingRight();
       
        float x = getPaddingLeft();
        float y = fontHeight;
        int linesCount = 0;
        for (Iterator iterator = linkInfos.iterator(); iterator.hasNext();) {
            KXLinkInfo linkInfo = (KXLinkInfo)iterator.next();
            
            // Only the last allowed line reserves room for the ellipsis, e.g. maxLines 2,
            // linesCount 1, widthToFill 300, ellipsisWidth 12 gives 288.
            int widthToFitTo = linesCount + 1 == maxLines ? widthToFill - (int)ellipsisWidth : widthToFill;
            
            // Old rects are dropped so repeated measures do not pile up boxes used for drawing and
            // hit tests.
            linkInfo.getRects().clear();
            if (linkInfo.isEmoticon()) {
                Bitmap b = ChatTextSpans.loadSmileyBitmap(getContext(), linkInfo.getText());
                if (b != null) {
                    float wb = b.getWidth();
                    float hb = b.getHeight();
                    
                    // Bitmap size is brought to density-independent units first, e.g. 48x32 at
                    // density 2 becomes 24x16.
                    if (density > 1) {
                        wb = wb / density;
                        hb = hb / density;
                    }
                    
                    if (x + wb + iconSpacingBefore >= widthToFitTo) {
                        linesCount++;
                        if (linesCount == maxLines) {
                            ellipsized = true;
                            break;
                        }
                        
                        x = getPaddingLeft();
                        y += lineHeight;
                        lineHeight = -paint.ascent() + paint.descent();
                    } else if (x > getPaddingLeft()) {
                        x += iconSpacingBefore;
                    }
                    
                    KXLinkInfoRect linkRect = new KXLinkInfoRect();
                    
                    // Scaled to the line height keeping the aspect ratio: with lineHeight 20,
                    // 24x16 becomes 30x20.
                    wb = lineHeight / hb * wb;
                    hb = lineHeight;
                    
                    linkRect.set(x, y, x + wb, y + hb);
                    linkInfo.addRect(linkRect);
                    
                    x += wb + iconSpacingAfter;
                }
                // Emoticon text is only the smiley key, never laid out as text; an emoticon whose
                // bitmap fails to load takes no space.
                continue;
            } else if (linkInfo.isIcon()) {
                 Bitmap b = null;
                if (linkInfo.isIcon()) {
                    b = locationBitmap;
                } else {
                    b = defaultBitmap;
                }
                  float wb = b.getWidth();
                float hb = b.getHeight();
                // A taller icon raises the current line's height, pushing later lines down.
                if (lineHeight < hb) {
                    wb = hb / hb * wb;
                    lineHeight = hb;
                }
                if (x + wb + drawableSpacingBefore >= widthToFitTo) {
                    linesCount++;
                    if (linesCount == maxLines) {
                        ellipsized = true;
                        break;
                    }
                    
                    x = getPaddingLeft();
                    y += lineHeight;
                    lineHeight = -paint.ascent() + paint.descent();
                } else if (x > getPaddingLeft()) {
                    x += drawableSpacingBefore;
                }
                
                KXLinkInfoRect linkRect = new KXLinkInfoRect();
                // Center the icon vertically within the current line
                float yb = (lineHeight - hb) / 2;
                linkRect.set(x, y + yb, x + wb, y + lineHeight - yb);
                linkInfo.addRect(linkRect);
                x += wb + drawableSpacingAfter;
            }

            // For views of timestamped intro item, update relative time display text now
            linkInfo.updateTimeText();
            
            String text = linkInfo.getText();
            if (text == null) {
                text = "";
            }

            // A leading newline forces a break before the segment and counts toward maxLines.
            if (text.startsWith("\n")) { 
                linesCount++;
                if (linesCount == maxLines) {
                    ellipsized = true;
                    break;
                }
                
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = -paint.ascent() + paint.descent();
            }
            
            // The normalised text is stored back because rect char ranges index into it and
            // drawLinks draws from the stored text.
            text = text.replaceAll("\r\n", "\n").replaceAll("\r", "\n");
            linkInfo.setText(text);
            
            // String.split drops trailing empty strings, so newlines at the end of a segment add
            // no break.
            String[] lines = text.split("\n");
            // Offset of the current line within the whole text, advanced by the line's length plus
            // one for the removed '\n'; for "ab\ncd" the lines start at 0 and 3.
            int pattern = 0;
            for (int i = 0; i < lines.length; i++) {
                final String lineText = lines[i];
                // Empty lines only advance the offset; they add no rect and no line break, so
                // blank lines take no vertical space.
                if (TextUtils.isEmpty(lineText)) {
                    pattern += lineText.length() + "\n".length();
                    continue;
                }
                
                float lw = paint.measureText(lineText);              
                // The line overflows, so it is split character by character; ph is the left edge
                // and p the first char of the piece being built.
                if (x + lw >= widthToFitTo) {
                    int len = lineText.length();
                    float ph = x;
                    float pw = getPaddingLeft();
                    int p = pattern;
                    
                    for (int j = 0; j < len; j++) {
                        float tw = paint.measureText(lineText, j, j + 1);
                        // When a char no longer fits, the piece so far closes from ph to x, and
                        // the char opens the next line at the left padding plus its own width.
                        if (x + tw >= widthToFitTo) {
                            KXLinkInfoRect linkRect = new KXLinkInfoRect();
                            linkRect.set(ph, y, x, y + lineHeight);
                            linkRect.charStart = p;
                            linkRect.charEnd = pattern + j;                 
                            linkInfo.addRect(linkRect);
    
                            linesCount++;
                            if (linesCount == maxLines) {
                                ellipsized = true;
                                
                                // Reaching maxLines mid-line ends layout for this and all later
                                // segments, which keep no rects.
                                measuredHeight = y + getPaddingBottom() + (x > getPaddingLeft() ? lineHeight: 0) + 2;
                                return;
                            }
                            p = linkRect.charEnd;
                            ph = pw;
                            
                            y += lineHeight;
                            lineHeight = -paint.ascent() + paint.descent();
                            x = getPaddingLeft() + tw;
                        } else {
                            x += tw;
                        }
                       
                        // The last char closes the final piece through the end of the line.
                        if (j == len - 1) {
                            KXLinkInfoRect linkRect = new KXLinkInfoRect();
                            linkRect.set(ph, y, x, y + lineHeight);
                            linkRect.charStart = p;
                            linkRect.charEnd = pattern + len;                           
                            linkInfo.addRect(linkRect);
                        }
                    }
                } else {
                    // The whole line fits: one rect covering chars pattern to pattern plus length.
                    KXLinkInfoRect linkRect = new KXLinkInfoRect();
                    linkRect.set(x, y, x + lw, y + lineHeight);
                    linkRect.charStart = pattern;
                    linkRect.charEnd = lineText.length() + pattern;
                    linkInfo.addRect(linkRect);
                    x += lw;
                }
                // Breaks only between split lines, so text after the last newline continues on the
                // same line as the next segment.
                if (i < lines.length - 1) {
                    linesCount++;
                    if (linesCount == maxLines) {
                        ellipsized = true;
                        
                        measuredHeight = y + getPaddingBottom() + (x > getPaddingLeft() ? lineHeight: 0) + 2;
                        return;
                    }
                    
                    x = getPaddingLeft();
                    y += lineHeight;
                    lineHeight = -paint.ascent() + paint.descent();
                }
                pattern += lineText.length() + "\n".length();
            }
        } 
        
        // Height is the last line's top plus bottom padding, plus that line's height if it holds
        // content, plus 2 pixels.
        measuredHeight = y + getPaddingBottom();
        if (x > getPaddingLeft()) {
            measuredHeight += lineHeight;
        }
        measuredHeight += 2;
    }

    /**
     * Paints each segment from the rects measureLinks stored; returns y advanced by one text line
     * height.
     */
    private float drawLinks(Canvas canvas, Paint paint, ArrayList links, float y) {
        if (links == null || links.size() == 0)
            return y;
        
        // Ascent is negative, so rect top minus ascent gives the text baseline.
        float fontHeight = paint.ascent();
        float lineHeight = -fontHeight + paint.descent();
        
        String text = null;
        int color = getCurrentTextColor();
        
        // Tracks the last rect visited, so the ellipsis is drawn right after the final visible
        // content.
        KXLinkInfoRect ellipsisLinkRect = null;
        
        if (linkPaint == null) {
            linkPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        }
        
        for (Iterator iterator = links.iterator(); iterator.hasNext();) {
            KXLinkInfo link = (KXLinkInfo)iterator.next();
            ArrayList rects = link.getRects();
            if (rects == null || rects.size() == 0)
                continue;
            
            if (link.isEmoticon()) {
                Bitmap b = ChatTextSpans.loadSmileyBitmap(getContext(), link.getText());
                
                // The bitmap is stretched into the first rect, which measureLinks sized to the
                // line height.
                ellipsisLinkRect = (KXLinkInfoRect)rects.get(0);
                if (b != null && ellipsisLinkRect != null) {
                    Rect r = new Rect();
                    r.set((int)ellipsisLinkRect.left, (int)ellipsisLinkRect.top, (int)ellipsisLinkRect.right, (int)ellipsisLinkRect.bottom);
                    canvas.drawBitmap(b, null, r, linkPaint);
                }
                continue;
            }
            
            // Draw the first rect as icon for x, y, w, h
            int i = 0;
            
            if (link.isIcon()) {
                // Icon rect is index 0, so text drawing starts at index 1.
                ellipsisLinkRect = (KXLinkInfoRect)rects.get(0);
               Rect r = new Rect();
                r.set((int)ellipsisLinkRect.left, (int)ellipsisLinkRect.top, (int)ellipsisLinkRect.right, (int)ellipsisLinkRect.bottom);
                canvas.drawBitmap(locationBitmap, null, r, linkPaint);
                
                i++;
            }
            
            text = link.getText();
            if (text == null) {
                text = "";
            }
            
            // Highlight is painted before the text so the text stays on top of it.
            if (link.isLink() && link.isPressed()) {
                drawHighlight(canvas, paint, link);
            }
            
            if (link.isLink()) {
                // Links use the blueDrawableId resource color; other segments use the view's
                // current text color.
                paint.setColor(getResources().getColor(blueDrawableId));
            } else {
                paint.setColor(color);
            }
            
            for (int j = i, len2 = rects.size(); j < len2; j++) {               
                ellipsisLinkRect = (KXLinkInfoRect)rects.get(j);
                // Rects with negative char bounds are not text pieces and are skipped.
                if (ellipsisLinkRect.charStart < 0 || ellipsisLinkRect.charEnd < 0) {
                    continue;
                }
                // Draws only the char range that measureLinks assigned to this rect, with its left
                // edge and baseline.
                canvas.drawText(text, ellipsisLinkRect.charStart, ellipsisLinkRect.charEnd, ellipsisLinkRect.left,
                        ellipsisLinkRect.top - fontHeight, paint);
            }
            
        }
       
        // Restores the normal text color so the ellipsis is not link colored.
        if (ellipsized && ellipsisLinkRect != null) {
            paint.setColor(color);
            canvas.drawText("...", ellipsisLinkRect.right, ellipsisLinkRect.top - fontHeight, paint);
        }

        return y + lineHeight;
    }

    /**
     * Lazily created and reused across draws to avoid allocating per frame.
     */
    Paint paint;
    Paint linkPaint;
    @Override
    protected void onDraw(Canvas canvas) {
        
        try {
            if (linkInfos == null || linkInfos.size() == 0) {
                return;
            }
            
            if (paint == null) {
                paint = new Paint();
            }

            // Fills the whole view with a transparent color before the text paint settings are
            // applied.
            paint.setColor(Color.TRANSPARENT);
            Rect rect = new Rect();
            rect.set(0, 0, this.getWidth(), this.getHeight());
            canvas.drawRect(rect, paint);
            
            // Text paint follows the view's text size, matching the getPaint metrics used during
            // measurement.
            paint.setTextSize(this.getTextSize());
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            drawLinks(canvas, paint, linkInfos, 0);
        } catch (Exception e) {
            Logger.error("KXIntroView", "onDraw", e);
        }
    }

    private void readAttributes(AttributeSet attrs) {
        // singleLine takes precedence over lines; a lines value of zero or less leaves maxLines at
        // -1.
        boolean singleLine = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android",
                "singleLine", false);
        int lines = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "lines", -1);
        
        if (singleLine) {
            maxLines = 1;
        } else if (lines > 0) {
            maxLines = lines;
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        try {
            measureLinks(widthMeasureSpec, heightMeasureSpec);
            
        } catch (Exception e) {
            // A failed layout is logged, and the dimensions from whatever state the fields reached
            // are still reported.
            Logger.error("KXIntroView", "onMeasure", e);
        }
        
        if (measuredHeight == 0) 
            measuredHeight = 0;
        
        // The float height is truncated to whole pixels here.
        this.setMeasuredDimension(measuredWidth, (int) measuredHeight);
    }
    
    private void initResources() {
        // Decoded only when the static field is still null, so later instances reuse it.
        if (starBitmap == null) {
            starBitmap = BitmapFactory.decodeResource(getResources(), com.alvoria.meike.R.drawable.star);
        }
        
        if (locationBitmap == null) {
          locationBitmap = BitmapFactory.decodeResource(getResources(), com.alvoria.meike.R.drawable.lbs_locationicon);
       }
        
        // Taken from the application instance, so that instance must exist before any view is
        // built.
        density  = KXApplication.getInstance().density;
        
        iconSpacingBefore = 0 * density;
        iconSpacingAfter = 0 * density;
        
        drawableSpacingBefore = 0* density;
        drawableSpacingAfter = 0 * density;
    }
    
    /**
     * Releases the pressed link when the point lies outside it.
     * @return true if no link remains pressed
     */
    private boolean releasePressedLink(float x, float y) {
        
        if (pressedLink == null) {
            return true;
        }
        
        // The pointer left the pressed link, so the press is cancelled and redrawn without
        // highlight.
        if (!pressedLink.containsPoint(x, y)) {
            pressedLink.setPressed(false);
            this.invalidate();
            pressedLink = null;
            return true;
        }
        
        return false;
    }
    
    /**
     * Finds the first link in list order whose rects contain the point and returns true for it; a
     * down marks it pressed, an up clears the press and notifies the listener, and any other
     * action only reports the hit.
     */
    private boolean dispatchTouch(ArrayList links, float x, float y, final int action) {
        if (links == null)
            return false;
        
        KXLinkInfo link = null;
        for (int i = 0, count = links.size(); i < count; i++) {
            link = (KXLinkInfo)links.get(i);
            if (link.isLink() && link.containsPoint(x, y)) {
                
                if (MotionEvent.ACTION_DOWN == action) {
                    link.setPressed(true);
                    this.invalidate();
                    pressedLink = link;
                } else if (MotionEvent.ACTION_UP == action) {
                     pressedLink = null;
                     link.setPressed(false);
                     this.invalidate();
                     listener.onLinkClicked(link);
                } 
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The default TextView handling runs first, but its result is ignored.
        super.onTouchEvent(event);
        
        // With no listener nothing is clickable, and the event is reported as not consumed.
        if (!this.isEnabled() || listener == null) {
              return false;
        }
        
        float x, y;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x = event.getX();
            y = event.getY();
            
            // An up gives no click unless it lands inside the link pressed on down; after that,
            // dispatchTouch picks the first link under the point.
            if (this.releasePressedLink(x, y))
                return false;
            
            if (this.dispatchTouch(linkInfos, x, y, MotionEvent.ACTION_UP)) {
                return true;
            }
            
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
            
            // Consuming the down on a link keeps the following move and up events coming to this
            // view.
            if (this.dispatchTouch(linkInfos, x, y, MotionEvent.ACTION_DOWN)) {
                return true;
            }
            
        } else {
            // Moves and other actions only cancel the press once the pointer leaves the pressed
            // link.
            this.releasePressedLink(event.getX(), event.getY());
        }

        return false;
    }
    
    /**
     * Fills each text rect of the link with the grayDrawableId color; icon rects are skipped by
     * their negative char bounds, and drawLinks resets the paint color afterwards.
     */
    private void drawHighlight(Canvas canvas, Paint paint, KXLinkInfo link) {

        ArrayList rects = link.getRects();
        KXLinkInfoRect rect = null;
        
        for (Iterator iterator = rects.iterator(); iterator.hasNext();) {
            rect = (KXLinkInfoRect)iterator.next();
            if (rect.charStart < 0 || rect.charEnd < 0) {
                continue;
            }
            paint.setColor(this.getContext().getResources().getColor(grayDrawableId));
            canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
        }
    }
}
