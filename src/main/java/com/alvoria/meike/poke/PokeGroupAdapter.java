/*
 * Turns the flat poke list into pager rows: each position holds an array with one grid row of
 * pokes. The row width is how many poke cells fit across the screen. The column count is fixed in
 * the constructor and used by groupItems, by each PokeGroupViewHolder to size its image cache, and
 * through one shared click listener.
 */
package com.alvoria.meike.poke;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.views.FixedGridLayout;

import java.util.ArrayList;
import java.util.List;

public class PokeGroupAdapter extends BaseAdapter {
	
	private AppContext owner;
	private Context context; 
	private List items;
	PokeClickListener listener;
	LayoutInflater inflater;
	int columns = 0;
	View.OnClickListener itemClickListener = new PokeItemClickListener(this);

    public PokeGroupAdapter(AppContext owner, Context context, ArrayList pokes) 
    {
    	this.owner = owner;
        this.context = context;
        // 计算一行能容纳几个自定义心情
        KXApplication app = KXApplication.getInstance();
        int screenWidth = app.screenWidth;
        int dimSize = this.context.getResources().getDimensionPixelSize(R.dimen.poke_size);
        int xDim = this.context.getResources().getDimensionPixelSize(R.dimen.poke_spaceX);
        screenWidth -= this.context.getResources().getDimensionPixelSize(R.dimen.poke_group_paddingLeft);
        screenWidth -= this.context.getResources().getDimensionPixelSize(R.dimen.poke_group_paddingRight);
        // Columns must be known before setPokes below, because grouping splits the list by it.
        columns = FixedGridLayout.countColumns(screenWidth, 0, dimSize, xDim);
        // 初始化
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        setPokes(pokes);
    }
    
    /**
     * Splits source into consecutive arrays of at most columns items, with the last array cut to
     * the remainder. For example, 7 items with 3 columns give lengths 3, 3 and 1. Null or empty
     * input returns null, which getCount turns into 0.
     */
    public static List groupItems(List source, int columns) {
    	if (source == null) return null;
    	int total = source.size();
    	if (total <= 0) return null;
    	List result = new ArrayList();
    	PokeInfoItem[] group = null;
    	for (int i = 0; i < total; i++) {
    		if (i % columns == 0) {
    			if (group != null) {
    				result.add(group);
    			}
    			group = new PokeInfoItem[Math.min(total - i, columns)];
    		}
    		group[i % columns] = (PokeInfoItem) source.get(i);
    		// The final group is added here because no later index reaches the add at the start of
    		// a new group.
    		if (i == (total - 1) && group != null) {
    			result.add(group);
    		}
    	}
    	return result;
    }
    
    public void setClickListener(PokeClickListener listener) {
    	this.listener = listener;
    }
    
    public void setPokes(final List pokes) {
    	// Appends a null to the caller's list so the last cell becomes a placeholder drawn with
    	// the default face. getAllPokes returns a new list on each call, so the model's own list
    	// is not changed.
    	pokes.add(null);
        items = groupItems(pokes, columns);
    }

	@Override
	public PokeInfoItem[] getItem(int position)
	{
		return items != null ? (PokeInfoItem[])items.get(position) : null;
	}

	@Override
	public int getCount()
	{
		return items != null ? items.size() : 0;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PokeGroupViewHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_poke_group, null);
            holder = new PokeGroupViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PokeGroupViewHolder) convertView.getTag();
        }
        holder.bindItems(owner, getItem(position));
        return convertView;
	}
    
}
