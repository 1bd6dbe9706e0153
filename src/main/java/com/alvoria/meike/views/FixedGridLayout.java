/*
 * Arranges children in a grid of equal-size cells: onMeasure works out how many columns fit the
 * width, how many rows the children need and a left offset that centers the columns. onLayout then
 * places children row by row from that offset. onLayout also leaves cursorX and cursorY on the
 * slot after the last child. From there dispatchDraw draws the cell drawable to finish the last
 * row and to add rows up to minRows. Touches are first offered to a GestureDetector built in every
 * constructor, and layout relies on onMeasure having set columnCount, columnOffset and rowCount.
 */
package com.alvoria.meike.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alvoria.log.Logger;
import com.alvoria.meike.AttrStyles;

/**
 * Children are measured with at most one cell in each direction and anchored at the top-left
 * corner of their slot.
 */
public class FixedGridLayout extends ViewGroup {

    /**
     * Sizes and spacing are in pixels; these literal values hold unless the two-argument
     * constructor reads them from attributes.
     */
    private int cellWidth = 50;
    private int cellHeight = 50;
    private int horizontalSpacing = 10;
    private int verticalSpacing = 0;
    private int bottomPaddingExtra = 0;
    /**
     * Added on top of the centering offset, shifting every column right by this many pixels.
     */
    private int extraPadding;

    /**
     * Placeholder for empty cells, drawn at cellDrawableWidth by cellDrawableHeight, or at its
     * intrinsic size for whichever of those is 0.
     */
    private Drawable cellDrawable;
    private int cellDrawableWidth;
    private int cellDrawableHeight;
    /**
     * Smallest number of rows that the measured height and the placeholders cover, read with a
     * default of 1.
     */
    private int minRows;

    /**
     * Slot after the last laid-out child, written by onLayout and read by dispatchDraw.
     */
    int cursorX;
    int cursorY;
    int columnCount = 0;
    private int columnOffset;
    /**
     * Rows needed by the children alone, before minRows is applied.
     */
    private int rowCount;
    /**
     * Bottom margin captured at attach time, the base to which bottomPaddingExtra is added.
     */
    private int marginBottom;

    public FixedGridLayout(Context context) {
        super(context);
        setClipChildren(false);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    public FixedGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        TypedArray ss = context.obtainStyledAttributes(attrs, AttrStyles.Styleables);
        // Each value comes from its attribute index and keeps the field default when the attribute
        // is absent; verticalSpacing falls back to horizontalSpacing rather than to 0.
        cellWidth = ss.getDimensionPixelSize(0, cellWidth);
        cellHeight = ss.getDimensionPixelSize(0, cellHeight);
        horizontalSpacing = ss.getDimensionPixelSize(2, horizontalSpacing);
        verticalSpacing = ss.getDimensionPixelSize(3, horizontalSpacing);
        cellDrawable = ss.getDrawable(6);
        cellDrawableHeight = ss.getDimensionPixelSize(9, 0);
        cellDrawableWidth = ss.getDimensionPixelSize(7, 0);
        bottomPaddingExtra = ss.getDimensionPixelSize(8, 0);
        extraPadding = ss.getDimensionPixelSize(4, 0);
        minRows = ss.getInteger(5, 1);
        ss.recycle();
        // Every constructor creates gestureDetector, which dispatchTouchEvent uses on each touch.
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Unlike the two-argument constructor, this one reads no styled attributes, so every size
     * keeps its field default.
     */
    public FixedGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClipChildren(false);
        gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    /**
     * Counts the cells that fit once padding is taken off. Example: width 350, padding 0, cell 50,
     * spacing 10 gives 350 / 60 = 5, and 5*50 + 5*10 + 50 = 350 still fits, so the result is 6.
     */
    public static int countColumns(int widthSize, int totalPadding, int cellWidth, int horizontalSpacing) {
        int columnCount = ((widthSize - totalPadding) / (cellWidth + horizontalSpacing));
        // One more cell fits when the trailing spacing is not needed
        if ((columnCount * cellWidth + ((columnCount) * (horizontalSpacing)) + cellWidth <= (widthSize - totalPadding))) {
            columnCount++;
        }
        return columnCount;
    }

    public static int computeStartOffset(int widthSize, int totalPadding, int cellWidth, int horizontalSpacing,
            int columnCount) {
        // Half of the width left once the columns and the gaps between them (one fewer than the
        // columns) are taken out. Example: width 330, padding 20, cell 50, spacing 10, 5 columns
        // gives (310 - 290) / 2 = 10 pixels.
        return (widthSize - totalPadding - ((columnCount * (cellWidth + horizontalSpacing)) - horizontalSpacing)) / 2;
    }

    public int getExtraPadding() {
        return extraPadding;
    }

    /**
     * Fills the empty cells of the last row, and the rows missing up to the
     * minimum row count, with the cell drawable.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (cellDrawable == null) {
            return;
        }
        // count is advanced below as a virtual cell index, so it no longer matches the number of
        // children.
        int count = getChildCount();
        if (columnCount > 0 || rowCount < minRows) {
            // Placeholders are drawn only when there is at least one child and a positive column
            // count.
            if (count > 0 && columnCount > 0) {
                int line = rowCount;
                int left = cursorX;
                int top = cursorY;
                int w = cellDrawableWidth == 0 ? cellDrawable.getIntrinsicWidth() : cellDrawableWidth;
                int h = cellDrawableHeight == 0 ? cellDrawable.getIntrinsicHeight() : cellDrawableHeight;

                // Draws at the cursor until the cell index reaches a multiple of the column count.
                // Example: 7 children in 3 columns leave the cursor at row 2, column 1, so two
                // placeholders are drawn; with 6 children the loop does not run.
                while (count % columnCount != 0) {
                    canvas.save();
                    canvas.translate(left, top);
                    cellDrawable.setBounds(0, 0, w, h);
                    cellDrawable.draw(canvas);
                    canvas.restore();
                    count++;
                    left += cellWidth + horizontalSpacing;
                }
                // Each extra row up to minRows is placed at its own row index and starts again at
                // the centered left edge.
                while (line < minRows) {
                    left = getPaddingLeft() + columnOffset;
                    top = getPaddingTop() + line * (cellHeight + verticalSpacing);
                    for (int j = 0; j < columnCount; j++) {
                        canvas.save();
                        canvas.translate(left, top);
                        cellDrawable.setBounds(0, 0, w, h);
                        cellDrawable.draw(canvas);
                        canvas.restore();
                        left += cellWidth + horizontalSpacing;
                    }
                    line++;
                }

            }
        }
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector reports the event as handled, the default dispatch to the children is
        // skipped.
        return gestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * Field initializers run before the constructor bodies, so this listener already exists when
     * each constructor passes it to the GestureDetector.
     */
    private GestureDetector.OnGestureListener gestureListener = new FixedGridTapListener(this);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requires the parent to supply MarginLayoutParams, since the cast fails otherwise.
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
        marginBottom = lp.bottomMargin;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.debug("gridview:", "l:" + l + " t:" + t + "r:" + r + " b:" + b);
        // Every slot uses the same stride whatever the child's measured size.
        int colWidthWithSpace = cellWidth + horizontalSpacing;
        int rowHeightWithSpace = cellHeight + verticalSpacing;
        int left = getPaddingLeft() + columnOffset;
        int top = getPaddingTop();
        cursorX = left;
        cursorY = top;
        int col = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            Log.d("grid", "w:" + w + " h:" + h);
            Log.d("grid", "left:" + left + " top:" + top);
            child.layout(left, top, left + w, top + h);
            // Wraps after the last column; with a column count of 0 or 1 every child starts a new
            // row.
            if (col >= columnCount - 1) {
                col = 0;
                left = getPaddingLeft() + columnOffset;
                top += rowHeightWithSpace;
            } else {
                col++;
                left += colWidthWithSpace;
            }
            // Updated after each child, so the cursor ends on the next free slot, or at the start
            // of the next row when the last row is full.
            cursorX = left;
            cursorY = top;
        }
    }

    /**
     * 直接计算子组件的高度。
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        int parentPadding = getPaddingLeft() + getPaddingRight();
        int totalPadding = parentPadding;
        int verticalPadding = getPaddingTop() + getPaddingBottom();

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(cellWidth,
                MeasureSpec.AT_MOST);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                cellHeight, MeasureSpec.AT_MOST);

        int childCount = getChildCount();
        columnCount = countColumns(parentWidth, totalPadding, cellWidth, horizontalSpacing);

        // When not even one cell fits, the view takes the sizes offered by the parent and the
        // children are not measured.
        if (columnCount == 0) {
            setMeasuredDimension(
                    resolveSize(parentWidth, widthMeasureSpec),
                    resolveSize(parentHeight, heightMeasureSpec));
        } else {
            // Rounds up, so 7 children in 3 columns need 3 rows.
            int rowCount =
                    childCount % columnCount == 0 ? childCount / columnCount
                            : childCount / columnCount + 1;
            // Stored before minRows is applied, so dispatchDraw knows which rows the children
            // fill.
            this.rowCount = rowCount;

            // Column offset is the number of pixels to shift all columns right
            // to achieve centering
            int columnOffset =
                    extraPadding +
                    computeStartOffset(parentWidth, totalPadding, cellWidth,
                    horizontalSpacing, columnCount);
            this.columnOffset = columnOffset;

            for (int i = 0; i < childCount; i++) {
                getChildAt(i).measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }

            // Unlike this.rowCount, the height covers at least minRows rows.
            rowCount = Math.max(rowCount, minRows);
            Log.d("gridview:", "mCellWidth:" + cellWidth + " column:" + columnCount + " rownum:" + this.rowCount);
            int parentHeight0 =
                    cellHeight * rowCount
                            + ((verticalSpacing) * (rowCount) - 1) + verticalPadding;
            // Only grids of more than one row get the extra margin, and adding it to the cached
            // marginBottom keeps repeated measures from stacking it.
            if (rowCount > 1 && bottomPaddingExtra != 0) {
                MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
                lp.bottomMargin = marginBottom + bottomPaddingExtra;
                setLayoutParams(lp);
            }
            Log.d("gridview:", "mCellWidth:" + cellWidth + " column:" + columnCount + " rownum:" + rowCount);
            setMeasuredDimension(
                    resolveSize(parentWidth, widthMeasureSpec),
                    resolveSize(parentHeight0, heightMeasureSpec));
        }
    }
}
