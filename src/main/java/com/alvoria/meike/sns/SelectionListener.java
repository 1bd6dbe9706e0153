package com.alvoria.meike.sns;

import java.util.ArrayList;

/**
 * 邀请好友列表中，选择好友监听器
 */
public interface SelectionListener {
	
	/**
	 * 当选择的列表发生改变时
	 * 
	 * @param selected 选择的联系人列表
	 * @param added    是否是添加好友
	 * @param valided  选择是正确的还是不正确的
	 * 
	 * @return true 选择正确, false 选择不正确
	 */
	public boolean onSelectionChanged(ArrayList selected, boolean added, boolean valided);
	
	/**
	 * 添加完好友的时候，检查选择是正确的还是不正确的
	 * 
	 * @param items 联系人列表
	 * 
	 * @return true 选择正确, false 选择不正确
	 */
	public boolean checkSelection(ArrayList items);
}
