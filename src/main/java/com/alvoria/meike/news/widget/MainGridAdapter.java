package com.alvoria.meike.news.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.meike.R;

class MainGridAdapter extends BaseAdapter {
	final MainGridComponent owner;
	
	MainGridAdapter(MainGridComponent owner) {
		this.owner = owner;
	}
	
	@Override
	public GridItem getItem(int position) {
		return (GridItem)this.owner.items.get(position);
	}

	@Override
	public int getCount() {
		return this.owner.items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItem item = this.getItem(position);
		GridItemHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.owner.context
					.getSystemService("layout_inflater");
			convertView = inflater
					.inflate(R.layout.main_grid_item, null);
			holder = new GridItemHolder(this.owner, this.owner.app, this.owner.context,
					convertView, item);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView
					.getTag();
			holder.bindItem(item);
		}
		return holder.getView();
	}
}
