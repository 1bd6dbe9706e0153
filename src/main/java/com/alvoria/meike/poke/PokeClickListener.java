/*
 * Receives the poke whose cell in the emotion panel was tapped.
 */
package com.alvoria.meike.poke;

/**
 * 自定义表情单击事件监听
 */
public interface PokeClickListener
{
	
	public void onPokeClick(PokeInfoItem item);
	
}
