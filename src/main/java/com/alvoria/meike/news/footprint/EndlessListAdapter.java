/*
 * Base list adapter that keeps its own copy of the items and leaves row layouts and binders to
 * subclasses. getView inflates a row through getLayoutForItem and createHolder, stores the binder
 * as the view's tag, and rebinds that binder on recycled rows.
 */
package com.alvoria.meike.news.footprint;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alvoria.meike.KXDownloadPicActivity;

import java.util.ArrayList;

public abstract class EndlessListAdapter extends BaseAdapter {

    protected final ArrayList items;

    protected KXDownloadPicActivity activity;

    protected ListView listView;

    private LayoutInflater inflater;


    public EndlessListAdapter(KXDownloadPicActivity activity, ArrayList data, ListView list) {
        // The adapter owns this list; the caller's list is copied in and never kept.
        items = new ArrayList();

        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        listView = list;

        setItems(data);
    }

    protected abstract int getLayoutForItem(int position, Object item);

    protected abstract CommentBinder createHolder(View view);

    public void setItems(ArrayList newItems) {
        replaceItems(newItems, false);
    }

    /**
     * A null list simply empties the adapter. Only a gentle replacement calls
     * notifyDataSetChanged, so setItems leaves notification to the caller.
     */
    public void replaceItems(ArrayList newItems, boolean gentle) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        if (gentle) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null, which includes every position on an empty list.
        if (position >= 0 && position <= items.size() - 1) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        View convertView2 = null;
        // When there is no item there is no row: null is returned and convertView is not touched.
        if (item != null) {
            convertView2 = convertView;
            CommentBinder holder;
            if (convertView2 == null) {
                Log.d("endlessholder", "create new");
                convertView2 = inflater.inflate(getLayoutForItem(position, item), null);
                holder = createHolder(convertView2);
                convertView2.setTag(holder);
            } else {
                Log.d("endlessholder", "reuse");
                // A recycled view carries the binder that was created for it, so the binder is not
                // created again.
                holder = (CommentBinder)convertView2.getTag();
            }

            holder.bind(position, item);
        }

        return convertView2;
    }

}
