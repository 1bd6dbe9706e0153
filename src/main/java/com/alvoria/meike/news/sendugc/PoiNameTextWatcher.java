/*
 * After every edit of ActivityCreatePoi's name field, it hides clearButton when the text is empty
 * and shows it otherwise.
 */
package com.alvoria.meike.news.sendugc;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.alvoria.log.SimpleTextWatcher;

/**
 * Shows the name's clear button only while the name field has text.
 */
class PoiNameTextWatcher extends SimpleTextWatcher {

	final ActivityCreatePoi host;

	PoiNameTextWatcher(ActivityCreatePoi host) {
		this.host = host;
	}

	@Override
	public void afterTextChanged(Editable s) {
		host.clearButton.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
	}
}
