package com.alvoria.meike.news.widget;

public interface NewsCallback {
	void onResult(GridItemType type);
}
