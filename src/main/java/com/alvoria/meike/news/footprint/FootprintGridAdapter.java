/*
 * Groups a flat footprint list into fixed-size arrays and serves each array as one list row,
 * inflating a row view and binding it through a FootprintsGridHolder. The constructor measures how
 * many cells fit in the given pixel width and derives the group size and row height from that.
 * setFootprints regroups new data later and tells the list. The listeners set here are read by the
 * holders, which receive this adapter when they are created.
 */
package com.alvoria.meike.news.footprint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.meike.news.Footprint;
import com.alvoria.meike.views.FixedGridLayout;

import java.util.ArrayList;
import java.util.List;

public class FootprintGridAdapter extends BaseAdapter {

    Context context;
    ActorCallback itemListener;
    View.OnClickListener clickListener;
    private int gridHeight;
    private List rows;
    /**
     * After construction this holds how many footprints go in one group (maxCols times the column
     * count), not a width in pixels.
     */
    int gridWidth = 0;
    public int layoutId = R.layout.item_news_footprint_layout;
    private int itemLayoutId;
    /**
     * Extra height that getRowHeight adds to each row; nothing here changes it from 0.
     */
    int spacing = 0;
    LayoutInflater inflater;
    private AppContext pageContext;

    public FootprintGridAdapter(AppContext pageContext, Context context, List footprints, int maxCols, int res, int itemLayout, int layout, int gridWidth) {

        this.pageContext = pageContext;
        this.context = context;
        int cellWidth = this.context.getResources().getDimensionPixelSize(R.dimen.seenit_group_cellwidth);
        int space = this.context.getResources().getDimensionPixelSize(res);
        int columns = FixedGridLayout.countColumns(gridWidth, 0, cellWidth, space);
        // The parameter gridWidth is the available pixel width, while this line sets the field of
        // the same name to the group size.
        this.gridWidth = maxCols * columns;
        // The last argument, this.gridWidth / maxCols, works out to the column count again.
        this.gridHeight = FixedGridLayout.computeStartOffset(gridWidth, 0, cellWidth, space, this.gridWidth / maxCols);
        this.rows = groupFootprints(footprints, this.gridWidth);
        itemLayoutId = itemLayout;
        this.layoutId = layout;
    }

    /**
     * Splits the list, in order, into arrays of at most width items, and returns null for a null
     * or empty list. For example, with 5 items and width 4: i=0 opens an array of min(5,4)=4; i=4
     * saves that array and opens one of min(1,4)=1; because 4 is the last index, that array is
     * saved too, giving rows of 4 and 1.
     */
    public static List groupFootprints(List footprints, int width) {
        if (footprints == null)
            return null;
        int size = footprints.size();
        if (size <= 0) {
            return null;
        }
        final List rows = new ArrayList();
        Footprint item[] = null;
        for (int i = 0; i < size; i++) {
            if (i % width == 0) {
                if (item != null) {
                    rows.add(item);
                }
                item = new Footprint[Math.min(size - i, width)];
            }
            item[i % width] = ((Footprint) footprints.get(i));
            // The last group has no later index to trigger the save at the top of the loop, so it
            // is added here.
            if (i == (size - 1) && item != null) {
                rows.add(item);
            }
        }

        return rows;
    }

    public void setItemClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }

    public void setItemListener(ActorCallback listener) {
        itemListener = listener;
    }

    /**
     * Old rows are cleared and announced before regrouping, so the list empties even when the new
     * list groups to null.
     */
    public void setFootprints(List footprints) {
        if (rows != null) {
            rows.clear();
            notifyDataSetChanged();
        }
        rows = groupFootprints(footprints, gridWidth);
        notifyDataSetChanged();
    }

    @Override
    public Footprint[] getItem(int position) {
        if (rows != null && position >= 0 && position < rows.size()) {
            return (Footprint[]) (rows.get(position));
        } else {
            return null;
        }
    }

    public int getRowHeight() {
        return gridHeight + spacing;
    }

    @Override
    public int getCount() {
        // With no rows the adapter still reports one item; getItem returns null for it, and the
        // holder is bound with null.
        return rows != null ? rows.size() : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        FootprintsGridHolder holder;

        View convertView = v;
        // New views get a holder stored in their tag and recycled views reuse it, so any view
        // passed back in must have come from this method.
        if (v == null) {
            if (inflater == null) {
                inflater = (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
            }
            convertView = inflater.inflate(itemLayoutId, null);
            holder = new FootprintsGridHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (FootprintsGridHolder) v.getTag();
        }
        holder.bindFootprints(pageContext, getItem(position));
        return convertView;
    }
}
