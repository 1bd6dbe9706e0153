/*
 * Connects a search bar's input field, clear button and search button to a SearchListener. A text
 * watcher shows the clear button and reports emptied text. The clear listener resets the text, and
 * the search listener submits non-empty queries. The tag records the current search type's key.
 */
package com.alvoria.meike.search;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import com.alvoria.log.SimpleTextWatcher;
import com.alvoria.meike.R;

public class SearchBox {
	/**
	 * 清除按钮
	 */
	ImageView clearButton;

	/**
	 * 搜索按钮
	 */
	private Button searchButton;

	/**
	 * 输入框
	 */
	public AutoCompleteTextView input;

	/**
	 * 文本变化事件
	 */
	SimpleTextWatcher textWatcher;

	/**
	 * 点击撤销按钮事件
	 */
	private View.OnClickListener clearListener;

	/**
	 * 点击查询按钮事件
	 */
	private View.OnClickListener searchListener;

	String tag;

	SearchListener listener;

	public SearchBox(Activity act, SearchType type, View container,
			int inputHint) {
		// The container must hold views with ids btn_clear, btn_search and ev_search.
		tag = type.key;
		clearButton = (ImageView) container.findViewById(R.id.btn_clear);
		// The clear button starts hidden; the watcher shows it once text is typed.
		clearButton.setVisibility(View.INVISIBLE);
		searchButton = (Button) container.findViewById(R.id.btn_search);

		textWatcher = new SearchTextWatcher(this);
		clearListener = new ClearClickListener(this);
		searchListener = new SearchClickListener(this);

		input = (AutoCompleteTextView) container.findViewById(R.id.ev_search);
		// A threshold of 1 lets suggestions drop down after a single character.
		input.setThreshold(1);
		input.setHint(inputHint);
		input.addTextChangedListener(textWatcher);
		input.setDropDownBackgroundResource(R.drawable.bg_global_content_bottom);

		clearButton.setOnClickListener(clearListener);
		searchButton.setOnClickListener(searchListener);
	}

	public String getText() {
		return input.getText().toString();
	}

	public void setListener(SearchListener listener) {
		this.listener = listener;
	}

	/**
	 * Switches the box to another search type and query; query must be non-null because its length
	 * sets the cursor.
	 */
	public void reset(SearchType type, int inputHint, String query) {
		input.dismissDropDown();
		// The watcher is detached while the text is set, so filling in the query does not fire
		// onClear.
		input.removeTextChangedListener(textWatcher);
		input.setHint(inputHint);
		input.setText(query);
		// Places the cursor after the last character of the new query.
		input.setSelection(query.length());
		input.addTextChangedListener(textWatcher);
		tag = type.key;
	}
}
