/*
 * Adapter over the POI list of an ItemListHolder. When the holder reports full, one extra trailing
 * row (addItem, view type 1) is appended and inflated by PoiViewHolder.inflateAddView. Otherwise
 * each row is a normal item, bound through the PoiViewHolder kept in its tag. notifyDataSetChanged
 * also sets the footer's visibility.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvoria.meike.news.sendugc.ProgressFooterView;

/**
 * poi列表的adapter
 */
public class PoiListAdapter2 extends BaseAdapter {
	
	/**最后一个新加item*/
	PoisAdapter.PoiItem addItem = new PoisAdapter.PoiItem();
	ProgressFooterView emptyController;
	Activity activity;
	
	/**是否可编辑*/
	boolean editable;
	
	/**
	 * poi列表数据源
	 */
	ItemListHolder poiSource;
	
	public PoiListAdapter2(Activity act,ItemListHolder poiList
			,ProgressFooterView footer,boolean editable){
		activity = act;
		poiSource = poiList;
		emptyController = footer;
		this.editable = editable;
	}
	
	@Override
	public int getCount() {
		//当列表已满时显示新加item
		return poiSource.isFull() ? (poiSource.getList().size() + 1) : poiSource.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return poiSource.isFull() ?
				(position == getCount() - 1 ? addItem : poiSource.getList().get(position)) :
					poiSource.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		//最后一个显示添加新的
		return poiSource.isFull() ? 
				(position == getCount() - 1 ? 1 : 0) : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			//最后一个显示添加新的
			if(getItemViewType(position) == 0){
				convertView =   PoiViewHolder.inflateItem(activity);
			}else{
				convertView = PoiViewHolder.inflateAddView(activity, editable);
			}
		}
		
		//最后一个显示添加新的
		if(getItemViewType(position) == 0){
			PoiViewHolder holder = (PoiViewHolder) convertView.getTag();
			holder.bind((PoisAdapter.PoiItem)getItem(position));
		}
		
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types only while the list is full, matching getItemViewType.
		return poiSource.isFull() ? 2 : 1;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		
		emptyController.setVisibility(View.GONE);
		// The footer shows only when the list is neither full nor empty; in both other cases it
		// stays gone.
		if(poiSource.isFull()){
			emptyController.setVisibility(View.GONE);
		}else{
			//无数据时隐藏
			if(poiSource.getList().isEmpty()){
				emptyController.setVisibility(View.GONE);
			}else{
				emptyController.showFooter();
			}
		}
	}
}
