/*
 * Clickable TextView that draws a one-pixel outline in borderColor around its bounds, on top of
 * the normal text drawing.
 */
package com.alvoria.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class KXTagWidget extends TextView
{

	int borderColor = Color.WHITE;
	int fillColor = Color.WHITE;
	int borderWidth = -1;
	int textColor = Color.BLACK;
	public KXTagWidget(Context context)
	{
		super(context);
		setClickable(true);
	}

	public KXTagWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setClickable(true);
	}

	public KXTagWidget(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setClickable(true);
	}

	String tagText = "";

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Drawn first, so the outline lands over the text and background.
		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setColor(borderColor);

		int width = this.getWidth();
		int height = this.getHeight();
		// Lines run along width-1 and height-1 so the outline stays inside the view's last pixel
		// column and row.
		canvas.drawLine(0, 0, width-1, 0, paint);
		canvas.drawLine(width-1, 0, width-1, height, paint);
		canvas.drawLine(width-1, height-1, 0, height-1, paint);
		canvas.drawLine(0, height-1, 0, 0, paint);
	}


}
