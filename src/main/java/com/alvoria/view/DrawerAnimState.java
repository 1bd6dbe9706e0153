package com.alvoria.view;

//类型
public enum DrawerAnimState {
	/**
	 * Drawer animation phases: opening, opened, closing, closed.
	 */
	IS_SHOWING,			//正在上升
	SHOW,				//展开完成
	IS_HIDING,			//正在下降
	HIDE				//下降完成
	
}
