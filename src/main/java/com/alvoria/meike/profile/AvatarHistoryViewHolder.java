/*
 * Holds the eight image cells of one avatar history page, split across two row containers of four,
 * and fills them from an item array. Cells are looked up lazily on the first bind and cached in
 * itemViews. Cell i is taken from the first row when i < 4, otherwise the second, using the id for
 * i % 4. hitTest skips cells that are not cached, so it finds nothing before bind has run. Each
 * bound cell carries an AvatarHistoryTag, so a tap can be mapped back to its item.
 */
package com.alvoria.meike.profile;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvoria.meike.AppContext;
import com.alvoria.meike.ImageSize2;
import com.alvoria.meike.ImageSource;
import com.alvoria.meike.MediaUrl;
import com.alvoria.meike.ImageLoader;
import com.alvoria.meike.R;
import com.alvoria.meike.R.id;

import java.lang.reflect.Field;

public class AvatarHistoryViewHolder {
	ViewGroup firstLine;
	ViewGroup secondLine;
	/**
	 * Indexes 0–3 are the first row and 4–7 the second; entries stay null until bind looks them
	 * up.
	 */
	ImageView[] itemViews;
	public AvatarHistoryViewHolder(View view) {
		if (view != null) {
			firstLine = (ViewGroup) view.findViewById(R.id.avatar_history_first_line);
			secondLine = (ViewGroup) view.findViewById(R.id.avatar_history_second_line);
			itemViews = new ImageView[8];
		}
	}
	
	/**
	 * Cell 5, for example, maps to the second row's item with id index 1.
	 */
	private ImageView createItemView(int i) {
		return findItemView(i % 4, i < 4, "avatar_history_item_");
	}
	
	/**
	 * Returns null when the field lookup fails, and callers skip null cells.
	 */
	private ImageView findItemView(int i, boolean isFirstLine, String prefix) {
		ImageView itemView;
		try {
			int id = 0;
			switch (i) {
			case 0:
				id = R.id.avatar_history_item_0;
				break;
			case 1:
				id = R.id.avatar_history_item_1;
				break;
			case 2:
				id = R.id.avatar_history_item_2;
				break;
			case 3:
				id = R.id.avatar_history_item_3;
				break;
			default:
				break;
			}
			if (id > 0) {
				itemView = (ImageView) (isFirstLine ? firstLine : secondLine).findViewById(id);
			} else {
				// 其余下标按字段名反射查找id
				Field field = id.class.getField(prefix + i);
				itemView = (ImageView) (isFirstLine ? firstLine : secondLine).findViewById(field.getInt(id.class.getClass()));
			}
		} catch (IllegalAccessException e) {
			itemView = null;
		} catch (SecurityException e) {
			itemView = null;
		} catch (NoSuchFieldException e) {
			itemView = null;
		}
		return itemView;
	}

	/**
	 * The first cell whose rectangle contains the point wins; null means no cell was hit.
	 */
	public ImageView hitTest(int x, int y) {
		Rect hitRect = new Rect();
		for (ImageView imageView : itemViews) {
			if (imageView != null) {
				imageView.getHitRect(hitRect);
				View container = (View) imageView.getParent();
				// getHitRect is relative to the cell's row, so it is shifted by the row's left and
				// top to compare with x and y in the coordinate space of the rows' parent.
				hitRect.offset(container.getLeft(), container.getTop());
				if (hitRect.contains(x, y)) {
					return imageView;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * page is used only for the tag index, so cell 2 on page 1 reports index 10.
	 */
	public void bind(AppContext imageLoader, ProfileHeaderRender.AvatarHistoryItem[] items, int page) {
		if (items != null) {
			int length = items.length;
			// Re-shows the second row, which getView may hide again after binding.
			setLineVisible(true);
			for (int i = 0; i < 8; i++) {
				if (itemViews[i] == null) {
					itemViews[i] = createItemView(i);
				}
				
				if (itemViews[i] != null) {
					// Cells inside the array show the item's image, or the loading drawable for a
					// null slot. Cells beyond the array show the blank drawable, and both cases
					// clear the tag so taps on them are ignored.
					if (i < length) {
						ProfileHeaderRender.AvatarHistoryItem item = items[i];
						if (item != null) {
							MediaUrl mediaUrl = new MediaUrl(item.url, ImageSource.URL);
							mediaUrl.mode = 1;
							ImageLoader.setDensityFolder(ImageSize2.LOGO_146, mediaUrl);
							imageLoader.displayWithFallback(itemViews[i], mediaUrl, ImageSize2.LOGO_146,
									R.drawable.bg_avatar_history_loading);
							itemViews[i].setTag(new AvatarHistoryTag(item, page * 8 + i));
						}
						else {
							itemViews[i].setImageResource(R.drawable.bg_avatar_history_loading);
							itemViews[i].setTag(null);
						}
					} else {
						itemViews[i].setImageResource(R.drawable.bg_avatar_history_blank);
						itemViews[i].setTag(null);
					}
				}
			}
		} else {
			// With no items only the first four cells are reset, because getView hides the second
			// row in this case.
			for (int i = 0; i < 4; i++) {
				if (itemViews[i] == null) {
					itemViews[i] = createItemView(i);
				}
				if (itemViews[i] != null) {
					itemViews[i].setImageResource(R.drawable.bg_avatar_history_blank);
				}
			}
		}
	}
	
	public void setLineVisible(boolean visible) {
		if (secondLine != null) {
			secondLine.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
