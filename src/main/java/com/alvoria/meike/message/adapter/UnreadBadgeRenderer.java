package com.alvoria.meike.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.widget.TextView;

import com.alvoria.log.ImageUtil;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;

import java.util.Map;

public class UnreadBadgeRenderer {
	

    /**
     * A single TextView, styled once from the first context, is used only to get a text paint for
     * measuring.
     */
    static TextView measureView;

    static Map cache = new BoundedLinkedHashMap(10, 0.75f, true);

    public static Drawable createBadge(Context context, String label) {
        if (measureView == null) {
            measureView = new TextView(context);
            measureView.setTextAppearance(context, R.style.comment_unread_num);
        }

        // Returns the cached drawable when the label is cached; the cache holds at most 10 labels.
        if (cache.containsKey(label))
            return (Drawable) cache.get(label);

        final float scale = KXApplication.getInstance().density;

        float paddingLeft = scale * 1;
        float paddingRight = scale * 1;
        float paddingTop = scale * 2;

        float marginLeft = scale * 5;
        float marginBottom = marginLeft;

        float textHeight;
        float textWidth;
        float viewWidth;
        float viewHeight;
        TextPaint paint;
        
        paint = measureView.getPaint();
        paint.setColor(0xFF0192B5);
        // 获得文字的Ascent
        textHeight = -paint.ascent();

        NinePatchDrawable drawable = (NinePatchDrawable) context
                .getResources().getDrawable(R.drawable.bg_msg_new_num);
        // The width is the text plus both 5dp margins; a narrower result is centred by widening
        // the left text offset to the background's intrinsic width.
        textWidth = paint.measureText(label) + marginBottom + marginLeft;
        if (textWidth < drawable.getIntrinsicWidth()) {
            marginBottom += (drawable.getIntrinsicWidth() - textWidth) / 2;
            viewWidth = drawable.getIntrinsicWidth();
        } else {
            viewWidth = textWidth;
        }
        viewHeight = drawable.getIntrinsicHeight();

        // The bitmap adds 1dp of horizontal padding on each side and 2dp on top, for example 2dp
        // plus the drawable height in height.
        Bitmap bitmap = Bitmap.createBitmap(
                (int) (paddingLeft + viewWidth + paddingRight),
                (int) (paddingTop + viewHeight), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds((int) paddingLeft, 0, (int) (paddingLeft
                + viewWidth), (int) (viewHeight));
        drawable.draw(canvas);
        canvas.drawText(label, paddingLeft + marginBottom
                - 0.5f, textHeight + 2, paint);

        // A density of 0 leaves the bitmap unscaled, since it is already sized in pixels.
        bitmap.setDensity(0);

        cache.put(label, new BitmapDrawable(bitmap));
        // Every newly rendered badge is also written out as a PNG file.
        ImageUtil.saveBitmapToFile(context, bitmap, "/sdcard/test.png",
                Bitmap.CompressFormat.PNG);
        return (Drawable) cache.get(label);
    }
}
