/*
 * Notified when PokeModel has finished filling its poke list.
 */
package com.alvoria.meike.poke;

public interface PokeDoneCallback
{
	
	public void onDone();
	
}
