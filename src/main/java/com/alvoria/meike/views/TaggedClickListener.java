/*
 * Click listener base that carries an arbitrary tag, with an empty onClickHandled hook that
 * subclasses may override.
 */
package com.alvoria.meike.views;

import android.view.View;

public abstract class TaggedClickListener implements View.OnClickListener
{
	Object tag;

	public Object getTag()
	{
		return tag;
	}

	public void setTag(Object tag)
	{
		this.tag = tag;
	}
	
	public void onClickHandled() {}
}
