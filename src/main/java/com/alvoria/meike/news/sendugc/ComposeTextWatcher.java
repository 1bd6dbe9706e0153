/*
 * After each text edit, asks the owning step's activity to update its title color.
 */
package com.alvoria.meike.news.sendugc;

import android.text.Editable;

import com.alvoria.log.SimpleTextWatcher;

class ComposeTextWatcher extends SimpleTextWatcher
{
    final TextStep owner;

    ComposeTextWatcher(TextStep owner)
    {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        owner.activity.updateTitleColor();
    }
}
