/*
 * Turns chat text into a SpannableStringBuilder in which smiley codes starting with '[' and
 * private-use emoji characters are covered by ImageSpans, and spaces by smaller blank image spans.
 * buildSmileySpans does the work. The TextView helpers set the text, read it back from the view
 * and replace it with the spanned version, and colorTrailingText also paints two trailing ranges
 * black. Smaller helpers resolve a single smiley or emoji to a Bitmap or Drawable through
 * EmoticonManager and EmojiResources.
 */
package com.alvoria.meike.chatting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.alvoria.meike.R;
import com.alvoria.meike.message.adapter.FaceIconCache;
import com.alvoria.meike.views.EmojiResources;

/**
 * 聊天文本表情渲染工具类。
 */
public final class ChatTextSpans {

    // 空格占位图相对表情尺寸的比例
    private static float spaceScale = 0.2083333F;

    /**
     * 获取表情图片的 Bitmap。
     */
    public static Bitmap loadSmileyBitmap(Context context, String text) {
        // findMatch looks for a smiley code in the text; when it returns null, this method returns
        // null.
        SmileyMatch m = EmoticonManager.findMatch(context, text);
        if (m != null) {
            Drawable drawable = EmoticonManager.loadDrawable(context, m.index);
            // The cast expects loadDrawable to give a BitmapDrawable; any other Drawable type
            // throws ClassCastException.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * Makes two passes over the same text. The first spans '[' codes, and the second spans emoji
     * characters and spaces. All spans use SPAN_EXCLUSIVE_EXCLUSIVE so that text typed next to
     * them is not absorbed.
     */
    public static SpannableStringBuilder buildSmileySpans(Context context, String text, float textSize, int verticalAlignment) {
        SpannableStringBuilder spanString = new SpannableStringBuilder(text);
        // Every image is a square of sizeSmile pixels plus the text size, truncated to int first;
        // for example, sizeSmile 10 and textSize 30.5 give 40.
        int size = context.getResources().getDimensionPixelSize(R.dimen.sizeSmile) + (int) textSize;
        // k starts at -1 so that the first search begins at index 0.
        int k = -1;
        // 以 '[' 开头的表情代码替换为表情图
        while (true) {
            int i = k;
            // Each search resumes one past the last '[' found, so every '[' is tried, including
            // any that lie inside a code already spanned.
            k = text.indexOf('[', i + 1);
            if (k == -1) {
                break;
            }
            // A '[' in the last position is skipped because no code can follow it.
            if (k < text.length() - 1) {
                // findMatch gets everything from k to the end; the span length comes from m.code,
                // not from this substring.
                CharSequence subString = spanString.subSequence(k, spanString.length());
                SmileyMatch m = EmoticonManager.findMatch(context, subString.toString());
                if (m != null) {
                    Drawable d = FaceIconCache.getFaceDrawable(context, 0, (int) textSize, m.index);
                    if (d != null) {
                        d.setBounds(0, 0, size, size);
                        ImageSpan span = new ImageSpan(d, verticalAlignment);
                        // The span covers exactly the matched code's characters; for example, a
                        // 4-character code at k = 6 spans 6 to 10.
                        spanString.setSpan(span, k, k + m.code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        String e = text;
        char[] chars = e.toCharArray();
        // Index j in chars lines up one-to-one with spanString, because the first pass only added
        // spans and changed no characters.
        for (int j = 0; j < chars.length; j++) {
            char p = chars[j];
            // -1 means the character lies in none of the six private-use ranges EmojiCharMapper
            // maps.
            int index = EmojiCharMapper.toSmileyIndex(p);
            if (index == -1) {
                // 空格替换为空白占位图
                if (chars[j] == '\u0020') {
                    // A BitmapDrawable built with no bitmap draws nothing, so the space shows as a
                    // gap the size of its bounds.
                    BitmapDrawable DefaultBitmapDrawable = new BitmapDrawable();
                    // The gap is a square of size times spaceScale, cast down; for example, size
                    // 40 gives 8 by 8, since 40 * 0.2083333 = 8.33.
                    int b = (int) (size * spaceScale);
                    int c = b;
                    DefaultBitmapDrawable.setBounds(0, 0, b, c);
                    ImageSpan span = new ImageSpan(DefaultBitmapDrawable, verticalAlignment);
                    spanString.setSpan(span, j, j + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // Type 1 asks FaceIconCache for an emoji image, where the first pass used 0 for
                // '[' codes; if it returns null, the character stays as plain text.
                Drawable d = FaceIconCache.getFaceDrawable(context, 1, (int) textSize, index);
                if (d != null) {
                    int b = size;
                    int c = size;
                    d.setBounds(0, 0, b, c);
                    ImageSpan span = new ImageSpan(d, verticalAlignment);
                    spanString.setSpan(span, j, j + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spanString;
    }

    /**
     * Replaces the view's own text with its smiley-spanned version and returns the builder. For
     * empty text, the view is left untouched and a plain builder is returned.
     */
    public static SpannableStringBuilder applySmileys(TextView view) {
        String text = view.getText().toString();
        float textSize = view.getTextSize();
        Context ctx = view.getContext();
        SpannableStringBuilder spanString;
        if (TextUtils.isEmpty(text)) {
            spanString = new SpannableStringBuilder(text);
        } else {
            // Bottom alignment is fixed here; only direct callers of buildSmileySpans can choose
            // another alignment.
            spanString = buildSmileySpans(ctx, text, textSize, ImageSpan.ALIGN_BOTTOM);
            view.setText(spanString);
        }
        return spanString;
    }

    /**
     * Builds smiley spans for the view's current text and paints up to two ranges black, counted
     * back from the end: the last nameLen characters, and smileyCount characters that end 3
     * characters before that name.
     */
    public static SpannableStringBuilder colorTrailingText(TextView view, int smileyCount, int nameLen) {
        SpannableStringBuilder spanContent = buildSmileySpans(view.getContext(), view.getText().toString(), view.getTextSize(), ImageSpan.ALIGN_BOTTOM);
        if (smileyCount > 0) {
            ForegroundColorSpan fcSpan = new ForegroundColorSpan(Color.BLACK);
            // Example: text length 20, nameLen 5 and smileyCount 4 colour characters 8 to 12,
            // leaving 12 to 15 uncoloured. If smileyCount + nameLen + 3 exceeds the length, the
            // start goes negative and setSpan rejects it.
            spanContent.setSpan(fcSpan, view.getText().length() - nameLen - smileyCount - 3, view.getText().length() - nameLen - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (nameLen > 0) {
            ForegroundColorSpan fcSpan = new ForegroundColorSpan(Color.BLACK);
            spanContent.setSpan(fcSpan, view.getText().length() - nameLen, view.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spanContent);
        return spanContent;
    }

    /**
     * Sets the text through the switcher first, then spans whichever child getCurrentView returns
     * after that call.
     */
    public static void setSmileyTextSwitcher(TextSwitcher switcher, CharSequence text) {
        switcher.setText(text);
        applySmileys((TextView) switcher.getCurrentView());
    }

    public static void setSmileyTextRes(TextView view, int resId) {
        view.setText(resId);
        applySmileys(view);
    }

    public static void setSmileyText(TextView view, CharSequence text) {
        view.setText(text);
        applySmileys(view);
    }

    /**
     * The plain text has to be on the view first, because colorTrailingText reads the text and
     * text size from the view.
     */
    public static void setColoredText(TextView view, String text, int smileyCount, int nameLen) {
        view.setText(text);
        view.setText(colorTrailingText(view, smileyCount, nameLen));
    }

    /**
     * Maps only the first character of name; a first character outside the emoji ranges passes -1
     * on to getEmojiDrawable.
     */
    public static Drawable getFirstCharDrawable(Context context, String name) {
        if (!TextUtils.isEmpty(name) && name.length() > 0) {
            return EmojiResources.getEmojiDrawable(context, EmojiCharMapper.toSmileyIndex(name.charAt(0)));
        }
        return null;
    }

    /**
     * Same lookup as loadSmileyBitmap, but it returns the Drawable without the BitmapDrawable
     * cast.
     */
    public static Drawable getSmileyDrawable(Context context, String text) {
        SmileyMatch m = EmoticonManager.findMatch(context, text);
        if(m != null){
            return EmoticonManager.loadDrawable(context, m.index);
        }
        return null;
    }

}
