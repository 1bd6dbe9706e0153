/*
 * A TextView that keeps every text set on it in editable form. setText replaces whatever buffer
 * type the caller asks for with EDITABLE, which lets getText cast its result to Editable.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.text.Editable;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *  Implementation of TextView that uses the ScrollingMovementMethod by default.
 *  This allows TextViews to scroll like an EditText does by default.
 *
 */
public class ScrollTextView extends TextView {

    public ScrollTextView(final Context context){
        this(context, null);
    }

    public ScrollTextView(final Context context, final AttributeSet attrs){
        // Passes the platform's textViewStyle attribute so the view is styled like a plain
        // TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ScrollTextView(final Context context, final AttributeSet attrs, final int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    public Editable getText(){
        // The cast holds only because setText below always stores an editable buffer.
        return (Editable) super.getText();
    }

    @Override
    protected MovementMethod getDefaultMovementMethod(){
        return ScrollingMovementMethod.getInstance();
    }

    @Override
    public void setText(final CharSequence text, final BufferType type){
        // Example: setText("abc", BufferType.NORMAL) still stores "abc" as editable text, since
        // the type argument is ignored.
        super.setText(text, BufferType.EDITABLE);
    }

}
