/*
 * Merges several child adapters into one list and places a title row above each non-empty section
 * that has a title. addSection registers a shared observer on each child, so a change in any child
 * calls this adapter's notifyDataSetChanged, which also updates the footer controller. Positions
 * are mapped by adding up section sizes from the start on every call, so each lookup walks all the
 * sections before it.
 */
package com.alvoria.meike.news.sendugc.common;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.ProgressFooterView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器，允许显示分类
 * 
 */
public class SectionAdapter extends BaseAdapter implements Filterable {

	private final Activity activity;

	private final List sections = new ArrayList();
	
	// 标识是否显示分类标题，为false时不显示分类标题
	private boolean categoriesEnabled = true;
	/**
	 * One observer is shared by all child adapters and only forwards their events to this adapter.
	 */
	private final DataSetObserver childObserver = new AdapterDataObserver(this);

	ProgressFooterView stateController;

	public SectionAdapter(Activity act,	ProgressFooterView loadingTextRelativeLayout) {
		activity = act;
		stateController = loadingTextRelativeLayout;
	}

	/**
	 * True only for the first row of a non-empty titled section, which is where its title row
	 * sits.
	 */
	private boolean isHeaderAt(int position, int sectionIndex) {
		return hasHeader(sectionIndex) && !((Section) sections.get(sectionIndex)).adapter.isEmpty()
						&& position == getSectionStart(sectionIndex);
	}

	private boolean hasHeader(int sectionIndex) {
		return categoriesEnabled && ((Section) sections.get(sectionIndex)).getTitle() != null;
	}

	/**
	 * An empty section takes no rows at all, not even a title row; otherwise its size is the child
	 * count plus one for a title.
	 */
	private int getSectionSize(int sectionIndex) {
		final BaseAdapter mAdapter = ((Section) sections.get(sectionIndex)).adapter;
		return mAdapter.isEmpty() ? 0 : (hasHeader(sectionIndex) ? 1 : 0)
						+ mAdapter.getCount();
	}

	// 返回position所在分类的索引
	private int getSectionIndex(int position) {
		// Advances until position lies in [start, next start); empty sections have equal starts
		// and are passed over. Example: two titled sections of 3 and 2 items start at 0 and 4, so
		// position 5 falls in section 1.
		int sectionIndex = 0;
		while (getSectionStart(sectionIndex) > position
						|| position >= getSectionStart(sectionIndex + 1)) {
			sectionIndex++;
		}
		return sectionIndex;
	}

	private boolean isHeader(int position) {
		for (int i = 0; i < sections.size(); i++) {
			if (isHeaderAt(position, i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取当前分类列表下子列表的起始索引标志
	 */
	public int getSectionStart(int sectionIndex) {
		int i = 0;
		for (int j = 0; j < sectionIndex; j++) {
			i += getSectionSize(j);
		}
		return i;
	}

	/**
	 * 增加分类
	 * 
	 * @param category 文案标题
	 */
	public void addSection(String category, BaseAdapter adapter) {
		Section s = new Section();
		s.title = category;
		s.adapter = adapter;
		adapter.registerDataSetObserver(childObserver);
		sections.add(s);
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0; i < sections.size(); i++) {
			int sectionCount = ((Section) sections.get(i)).adapter.getCount();
			if (sectionCount > 0) {
				count += sectionCount;
				if (hasHeader(i)) {
					count++;
				}
			}
		}
		return count;
	}

	@Override
	public Filter getFilter() {
		return null;
	}

	@Override
	public Object getItem(int position) {
		int sectionIndex = getSectionIndex(position);
		Section section = ((Section) sections.get(sectionIndex));
		if (isHeaderAt(position, sectionIndex)) {
			return section.title;
		} else {
			// Converts to the child's index by removing the section start and the title row; in
			// the example above, position 5 becomes 5 - 4 - 1 = 0.
			position -= (hasHeader(sectionIndex) ? 1 : 0) + getSectionStart(sectionIndex);
			return section.adapter.getItem(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is a title row and type 1 a child row, matching the two types reported by
		// getViewTypeCount.
		return isHeader(position) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionIndex = getSectionIndex(position);
		if (isHeader(position)) {
			String title = ((Section) sections.get(sectionIndex)).title;
			View v = convertView == null ? activity.getLayoutInflater().inflate(
							R.layout.item_friend_category, null) : convertView;
			((TextView) v.findViewById(R.id.tv_category)).setText(title);
			return v;
		} else {
			int position2 = position - (hasHeader(sectionIndex) ? 1 : 0)
							- getSectionStart(sectionIndex);
			return ((Section) sections.get(sectionIndex)).adapter.getView(position2, convertView, parent);
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isEnabled(int position) {
		int sectionIndex = getSectionIndex(position);
		return !hasHeader(sectionIndex) || !isHeader(position);
	}
	

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The footer is shown only while at least one section exists; with none it is hidden.
		stateController.setVisibility(View.VISIBLE);
		if (sections.isEmpty()) {
			stateController.setVisibility(View.GONE);
		}else{
			stateController.showFooter();
		}
	}
	
}
