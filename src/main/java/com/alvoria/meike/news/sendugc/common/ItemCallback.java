package com.alvoria.meike.news.sendugc.common;

/**
 * 列表项回调
 * 
 */
public abstract class ItemCallback {
	// 选中某一项时回调
	public void onPicked(Object item) {
	}
	
	// 移除某一选中项时回调
	public void onRemoved(Object item) {
	}
}
