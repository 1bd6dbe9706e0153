// Stand-in for the kankan android-wheel library: wheel items from an array of texts.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter {
	private final Context context;
	private final String[] items;
	private int itemResource;
	private int itemTextResource;

	public ArrayWheelAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public int getItemsCount() {
		return items.length;
	}

	public View getItem(int index, ViewGroup parent) {
		// The plain TextView stays unstyled here; the library centres it and sets its text size
		// and colour.
		View view = itemResource == 0 ? new TextView(context)
				: LayoutInflater.from(context).inflate(itemResource, parent, false);
		TextView text = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
		text.setText(items[index]);
		return view;
	}
}
