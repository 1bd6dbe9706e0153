/*
 * Smiley picker with two sets, default and emoji, switched by radio buttons. Each set is split
 * into SmileyGrid pages shown in a KXFlipper with a DotView page indicator. The constructor
 * inflates the layout and calls initFlipper, which sizes the display area for the orientation and
 * attaches size and page listeners. The build methods turn panelWidth and panelHeight into a
 * per-page cell count and create one grid per page; populateFlipper then places a list of grids in
 * the flipper.
 */
package com.alvoria.meike.chatting;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvoria.meike.KXActivity;
import com.alvoria.meike.R;
import com.alvoria.meike.views.EmojiResources;
import com.alvoria.meike.views.KXFlipper;

import java.util.ArrayList;
import java.util.Iterator;

public class SmileyPanel extends LinearLayout {
	private static int defaultWidth = 177;
	private static int defaultHeight = 110;
	private KXActivity activity;
	ArrayList defaultGrids;
	ArrayList emojiGrids;
	KXFlipper flipper;
	RadioGroup radioGroup;
	DotView dotView;
	boolean initialized;
	int panelWidth;
	int panelHeight;
	RadioButton defaultButton;
	RadioButton emojiButton;
	int checkedId;
	private int checkedIndex;
	private int gridHeight;
	private SmileyInsertCallback smileyListener;

	public SmileyPanel(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		activity = null;
		defaultGrids = null;
		emojiGrids = null;
		flipper = null;
		radioGroup = null;
		dotView = null;
		initialized = false;
		panelWidth = 0;
		panelHeight = 0;
		defaultButton = null;
		emojiButton = null;
		checkedId = 0;
		checkedIndex = 0;
		gridHeight = 0;
		smileyListener = null;
		initialized = false;
		checkedId = R.id.smiley_panel_def_btn;
		activity = (KXActivity) context;
		inflate(context, R.layout.smiley_panel, this);
		radioGroup = (RadioGroup) findViewById(R.id.smiley_panel_btn_group);
		defaultButton = (RadioButton) findViewById(R.id.smiley_panel_def_btn);
		emojiButton = (RadioButton) findViewById(R.id.smiley_panel_emoji_btn);
		radioGroup.setOnCheckedChangeListener(new SmileyTabListener(this));
		dotView = (DotView) findViewById(R.id.smiley_panel_dot);
		initFlipper();
	}

	/**
	 * Returns checkedIndex, not the checkedId field.
	 */
	static int getCheckedId(SmileyPanel smileypanel) {
		return smileypanel.checkedIndex;
	}

	static int setCheckedIndex(SmileyPanel smileypanel, int i) {
		smileypanel.checkedIndex = i;
		return i;
	}

	private void initFlipper() {
		flipper = (KXFlipper) findViewById(R.id.smiley_panel_flipper);
		// 2 is ORIENTATION_LANDSCAPE. Portrait takes the display height from smiley_panel_width,
		// and landscape takes it from smiley_panel_height.
		if (activity.getResources().getConfiguration().orientation != 2) {
			View view = findViewById(R.id.smiley_panel_display_view);
			android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams) view
					.getLayoutParams();
			layoutparams.height = activity.getResources()
					.getDimensionPixelSize(R.dimen.smiley_panel_width);
			view.setLayoutParams(layoutparams);
		} else {
			View view1 = findViewById(R.id.smiley_panel_display_view);
			android.widget.LinearLayout.LayoutParams layoutparams1 = (android.widget.LinearLayout.LayoutParams) view1
					.getLayoutParams();
			layoutparams1.height = activity.getResources()
					.getDimensionPixelSize(R.dimen.smiley_panel_height);
			view1.setLayoutParams(layoutparams1);
		}
		// Clears old pages so a rebuild after rotation does not append to them.
		flipper.removeAllViews();
		flipper.setSizeListener(new SmileyPagerReadyListener(this));
		flipper.setPageListener(new SmileyGridPageListener(this));
	}

	static void populateFlipper(SmileyPanel smileypanel, ArrayList arraylist) {
		SmileyGrid smileygrid;
		// Adds each grid in list order, with -1 (MATCH_PARENT) for both width and height.
		for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); smileypanel.flipper
				.addView(smileygrid, new android.widget.LinearLayout.LayoutParams(
						-1, -1))) {
			smileygrid = (SmileyGrid) iterator.next();
		}

		// The dots appear only for two or more pages; a single page hides the indicator.
		if (arraylist.size() > 1) {
			smileypanel.dotView.setVisibility(View.VISIBLE);
			smileypanel.dotView.setDotCount(arraylist.size());
			smileypanel.dotView.setSelectedDot(0);
			return;
		} else {
			smileypanel.dotView.setVisibility(View.GONE);
			return;
		}
	}

	static int setGridHeight(SmileyPanel smileypanel, int i) {
		smileypanel.gridHeight = i;
		return i;
	}

	static ArrayList getEmojiGrids(SmileyPanel smileypanel) {
		return smileypanel.emojiGrids;
	}

	static void buildEmojiGrids(SmileyPanel smileypanel) {
		smileypanel.emojiGrids = new ArrayList();
		int i = smileypanel.activity.getResources()
				.getDimensionPixelSize(
						R.dimen.chatting_emoji_smile_column_width);
		// Example: width 300, height 200 and column width 50 give 6 columns, 4 rows and 24 cells,
		// of which l = 23 are counted per page.
		int j = smileypanel.panelWidth / i;
		int k = smileypanel.panelHeight / i;
		int l = (j * k) - 1;
		int i1 = (EmojiResources.getEmojiCodes(smileypanel.activity)).length;
		int j1 = 0;
		// Each page holds one slot fewer than its cell count.
		for (int k1 = i1; k1 > 0; k1 -= l) {
			// With 50 codes and l = 23, the count runs 50, 27, 4 and yields 3 pages.
			j1++;
		}

		for (int l1 = 0; l1 < j1; l1++) {
			SmileyGrid smileygrid = (SmileyGrid) inflate(smileypanel.activity,
					R.layout.smiley_grid, null);
			// Grid l1 gets selector 1 for the emoji set, its page number, the total code count,
			// all j*k cells, the page total and j columns.
			smileygrid.setLayout(1, l1, i1, j * k, j1, j);
			smileypanel.emojiGrids.add(smileygrid);
		}

		// Each grid copies the listener current at build time, so setSmileyListener must run
		// before a build to reach these grids.
		if (smileypanel.emojiGrids != null) {
			SmileyGrid smileygrid1;
			for (Iterator iterator = smileypanel.emojiGrids.iterator(); iterator
					.hasNext(); smileygrid1.setSmileyListener(smileypanel.smileyListener))
				smileygrid1 = (SmileyGrid) iterator.next();

		}
	}

	/**
	 * Returns gridHeight, the value stored by setGridHeight.
	 */
	static int getPanelHeight(SmileyPanel smileypanel) {
		return smileypanel.gridHeight;
	}

	static void buildDefaultGrids(SmileyPanel smileypanel) {
		smileypanel.defaultGrids = new ArrayList();
		int i = smileypanel.activity.getResources()
				.getDimensionPixelSize(
						R.dimen.chatting_default_smile_column_width);
		int j = smileypanel.panelWidth / i;
		int k = smileypanel.panelHeight / i;
		int l = (j * k) - 1;
		// Same paging as the emoji set, but with the default column width and EmoticonManager's
		// code list.
		int i1 = (EmoticonManager.getSmileyCodes(smileypanel.activity)).length;
		int j1 = 0;
		// Each page holds one slot fewer than its cell count.
		for (int k1 = i1; k1 > 0; k1 -= l) {
			j1++;
		}

		for (int l1 = 0; l1 < j1; l1++) {
			SmileyGrid smileygrid = (SmileyGrid) inflate(smileypanel.activity,
					R.layout.smiley_grid, null);
			// Selector 0 marks the default set.
			smileygrid.setLayout(0, l1, i1, j * k, j1,
					j);
			smileypanel.defaultGrids.add(smileygrid);
		}

		if (smileypanel.defaultGrids != null) {
			SmileyGrid smileygrid1;
			for (Iterator iterator = smileypanel.defaultGrids.iterator(); iterator
					.hasNext(); smileygrid1.setSmileyListener(smileypanel.smileyListener))
				smileygrid1 = (SmileyGrid) iterator.next();

		}
	}

	public final void setSmileyListener(SmileyInsertCallback smileyinsertcallback) {
		// Only grids built after this call receive the listener; existing grids keep the one
		// copied when they were built.
		smileyListener = smileyinsertcallback;
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		// Other orientation values are ignored. For portrait or landscape, initialized is cleared
		// and the flipper is emptied and resized for the new layout.
		if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT || configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			initialized = false;
			initFlipper();
		}
	}

}
