/*
 * Pages a flat list of avatar history items into arrays of eight, one array per page of a
 * PagedView, and binds each page through an AvatarHistoryViewHolder. The constructor registers the
 * adapter as the PagedView's tap listener. A tap is resolved by that page's holder to one image,
 * whose AvatarHistoryTag carries the item and its overall index to the AvatarHistoryClickListener.
 * When no pages exist, getCount still reports one page, and getItem falls back to a null-filled
 * array sized by itemCount, so loading placeholders can show.
 */
package com.alvoria.meike.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvoria.log.Logger;
import com.alvoria.meike.AppContext;
import com.alvoria.meike.R;
import com.alvoria.view.OnPagedChildTapListener;
import com.alvoria.view.PagedView;

import java.util.ArrayList;
import java.util.List;

public class AvatarHistoryAdapter extends BaseAdapter implements OnPagedChildTapListener {

	/**
	 * Each element is an AvatarHistoryItem[] of at most eight entries; null when the source list
	 * was null or empty.
	 */
	List pages;
	AppContext imageLoader;
	private PagedView pagedView;
	/**
	 * Used only by getItem for a page index with no loaded page; zero or less makes getItem return
	 * null there.
	 */
	private int itemCount;
	
	
	Context context;
	private AvatarHistoryClickListener clickListener;
	public AvatarHistoryAdapter(PagedView pagedView, AppContext loader, Context context, ArrayList albums, AvatarHistoryClickListener listener) {
		super();
		this.pagedView = pagedView;
		imageLoader = loader;
		this.context = context;
		// Eight per page matches the eight cells AvatarHistoryViewHolder binds.
		pages = paginate(albums, 8);
		clickListener = listener;
		this.pagedView.setOnPagedChildTapListener(this);
	}

	/**
	 * Splits the list into consecutive arrays of itemsEachPage, the last one sized to the
	 * remainder: 19 items at 8 per page give arrays of 8, 8 and 3. A new array starts at each
	 * multiple of itemsEachPage, after the finished one is added, and the final array is added on
	 * the last index. Returns null, not an empty list, for null or empty input, and every element
	 * must be an AvatarHistoryItem for the cast to succeed.
	 */
	public static List paginate(List albums, int itemsEachPage) {
		if (albums != null) {
			int count = albums.size();
			if (count > 0) {
				List pages = new ArrayList();
				ProfileHeaderRender.AvatarHistoryItem[] pageItems = null;
				for (int i = 0; i < count; i++) {
					if (i % itemsEachPage == 0) {
						if (pageItems != null) {
							pages.add(pageItems);
						}
						pageItems = new ProfileHeaderRender.AvatarHistoryItem[Math.min(count - i, itemsEachPage)];
					}
					pageItems[i % itemsEachPage] = (ProfileHeaderRender.AvatarHistoryItem) albums.get(i);
					if (i == count - 1 && pageItems != null) {
						pages.add(pageItems);
					}
				}
				return pages;
			}
		}
		return null;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}
	LayoutInflater inflater;
	/**
	 * The child's tag must be the AvatarHistoryViewHolder set in getView. Taps on blank or loading
	 * cells do nothing, because bind leaves their tag null.
	 */
	@Override
	public void onChildTap(PagedView parent, View child, int pageNumber, int x, int y) {
		if (child != null) {
			AvatarHistoryViewHolder holder = (AvatarHistoryViewHolder) child.getTag();
			ImageView itemView = holder.hitTest(x, y);
			if (itemView != null) {
				Object tag = itemView.getTag();
				if (tag != null && tag instanceof AvatarHistoryTag) {
					clickListener.onAvatarItemClick(((AvatarHistoryTag)tag).item, ((AvatarHistoryTag)tag).index);
				}
			}
		}
	}

	/**
	 * Clears the old pages and notifies before repaginating, but does not notify afterwards, so
	 * the caller must call notifyDataSetChanged to show the new pages, as RemoveFriendCallback
	 * does.
	 */
	public void setItems(List items) {
		if (pages != null) {
			pages.clear();
			notifyDataSetChanged();
		}
		pages = paginate(items, 8);
	}

	/**
	 * Past the last loaded page, or with no pages, returns an array of nulls so bind shows loading
	 * cells. For itemCount 3 that is an array of three, giving three loading cells and five blank
	 * ones.
	 */
	@Override
	public ProfileHeaderRender.AvatarHistoryItem[] getItem(int position) {
		if(pages != null && position <= pages.size() - 1)
			return (ProfileHeaderRender.AvatarHistoryItem[]) pages.get(position);
		else if(itemCount > 0)
			return new ProfileHeaderRender.AvatarHistoryItem[Math.min(8, itemCount)];
		else
			return null;
	}

	/**
	 * Reports one page even with no data, so the PagedView still shows a placeholder page.
	 */
	@Override
	public int getCount() {
		return pages == null ? 1 : pages.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        AvatarHistoryViewHolder holder;
    	// A recycled view keeps the holder in its tag, and onChildTap reads the same tag.
    	if(convertView == null) {
            if(inflater == null) {
    			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
    		Logger.d("pagedview", "create new view");
    		view = inflater.inflate(R.layout.item_profile_avatar_history, null);
			holder = new AvatarHistoryViewHolder(view);
			view.setTag(holder);
		} else {
    		Logger.d("pagedview", "get view reuse");
			view = convertView;
			holder = (AvatarHistoryViewHolder) view.getTag();
		}
		
		ProfileHeaderRender.AvatarHistoryItem[] items = getItem(position);
		
		holder.bind(imageLoader, items, position);

		// Collapses the second row when there is nothing to show, or when the only page fits in
		// the first row's four cells; bind makes the row visible again on every non-null bind.
		if (items == null || getCount() == 1 && items.length <= 4) {
			holder.setLineVisible(false);
		}
		
		return view;
	}

}
