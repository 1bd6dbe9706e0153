/*
 * Shows the program schedule of one TV channel and lets the user pick a program to post about. The
 * channel arrives as a TvItem under "request_in_intent", and its logo and name fill a header bar.
 * One TvProgramRequest keyed by the channel code loads the schedule. onTabLoaded then scrolls so
 * the first program marked playing sits near mid-screen. Picking a program opens
 * SendNewsMainActivity; its OK result is handed back to the caller through setResult before this
 * screen finishes.
 */
package com.alvoria.meike.news.sendugc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvoria.util.Preconditions;
import com.alvoria.engine.EngineBase;
import com.alvoria.engine.EngineResult;
import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.news.NewsKind;
import com.alvoria.meike.news.sendugc.api.TvProgramRequest;
import com.alvoria.meike.news.sendugc.compose.ExpandMode;
import com.alvoria.meike.news.sendugc.compose.ItemListHolder;
import com.alvoria.meike.news.sendugc.compose.ProgramListAdapter;
import com.alvoria.meike.news.sendugc.compose.TvsAdapter.TvItem;
import com.alvoria.meike.news.sendugc.compose.TvsAdapter.TvProgramItem;

import java.util.ArrayList;

/**
 * 从列表中选择电视节目
 * 列表会定位到被标记的节目
 */
public class ActivitySelectTvProgram extends KxTabActivity implements AdapterView.OnItemClickListener {

	private View channelLayout;
	
	private TextView tvNameView;

	private ListView listView;

	/**
	 * Set once in onCreate. createLoader reads its code, and the click handler sends it along with
	 * the program.
	 */
	TvItem tvItem;
	
	/** 电台节目单适配器 */
	private ProgramListAdapter programAdapter;


	private final ItemListHolder programData = new ItemListHolder();

	
	@Override
	public int getLayoutId() {
		return R.layout.activity_select_tv_program;
	}

	// 当前tab 页
	@Override
	public void onTabSelected(int tab) {

	}

	@Override
	protected EngineBase createLoader(int tab, int page, int pageSize) {
		
		TvProgramRequest loader = new TvProgramRequest();
		// Only the channel code is sent; page and pageSize are not used, so the whole schedule
		// comes back in one request.
		loader.buildCodeParams( tvItem.code );
		
		return loader;
	}
	
	@Override
	public void handleActivityResult(int requestCode,int resultCode,Intent data)   
	{   
		if (requestCode == SendUgcConstants.tvTab && resultCode == RESULT_OK) {
			// Forwarding the data with RESULT_OK lets ActivitySelectTv, which waits on the same
			// tvTab code, finish as well.
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	protected void onTabLoaded(int tabIndex, EngineResult result) {
		
		if (result != null) {
			// A non-null result replaces the holder as a first page, with every entry in FULL
			// expand mode.
			programData.setItemsWithState(result.getTotal(), result.getItems(), true, ExpandMode.FULL);
		}
		
		// 找到第一个被标记的节目，没有则定位到列表末尾
		ArrayList<TvProgramItem> items = programData.getList();
		int selected;
		// When nothing is playing, the loop leaves selected equal to the list size. For example,
		// with 12 programs and none playing, selected ends at 12, which is the footer row just
		// after them.
		for (selected = 0; selected < items.size(); ++selected) {
			if (items.get(selected).playing) {
				break;
			}
		}

		listView.setAdapter(programAdapter);
		programAdapter.notifyDataSetChanged();
		float screenHeight = KXApplication.getInstance().screenHeight;
		// The chosen row is placed half a screen down, less the channel bar height. For example, a
		// screen 1280 px high with a 96 px bar gives 640 - 96 = 544 px; the cast truncates any
		// fraction.
		int offset = (int) (screenHeight / 2f - getResources().getDimension(R.dimen.title_tv_height));
		listView.setSelectionFromTop(selected, offset);
	}

	@Override
	protected ItemListHolder getPageData(int tab) {
		return programData;
	}

	@Override
	public boolean isLoading() {
		return true;
	}

	@Override
	protected void setupTitleBar() {
		titleBar.setLeftButtonText(R.string.last_step);
		titleBar.setTitleRes(R.string.page_title_tv);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0,	R.anim.out_from_right);
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabs(1);
		// Both the extras bundle and the TvItem are required; the preconditions reject either when
		// missing.
		Bundle bundle = getIntent().getExtras();
		Preconditions.checkNotNull(bundle);
		TvItem item = (TvItem) bundle.getParcelable("request_in_intent");
		Preconditions.checkNotNull(item);
		tvItem = item;
		
		//获取电台Topbar信息
		channelLayout = (View) findViewById(R.id.lyt_tv_channel);
		
		//恢复电台上的icon
		ImageView imageView = (ImageView) findViewById(R.id.iv_tv);
		tvNameView = (TextView) findViewById(R.id.tv_tv_name);
		
		//给电台上的icon重新赋值
		displayUrl(imageView, item.logoUrl, R.drawable.icon_tv_default);
		tvNameView.setText(item.name);
		
		//显示电台上的Topbar
		channelLayout.setVisibility(View.VISIBLE);
		
		listView = (ListView) findViewById(R.id.lv_result);
		
		programAdapter = new ProgramListAdapter(this, programData, footerAdapter, true);

		listView = (ListView) findViewById(R.id.lv_result);
		listView.addFooterView(footerAdapter.getView());
		listView.setAdapter(programAdapter);
		listView.setOnItemClickListener(this);
		programAdapter.notifyDataSetChanged();
	}

	
	@Override
	protected void onRefresh() {

	}

	// 选中节目后进入发送页
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		
		
		Object item = listView.getItemAtPosition(position);
		
		// A null item comes from the footer row, and it triggers loadTab on the current tab.
		if (item == null) {
			loadTab(currentTab, 1);
		} else {

			if (item instanceof TvProgramItem) {
			
				TvProgramItem program = (TvProgramItem) item;
				
				Intent intent = new Intent(this, SendNewsMainActivity.class);
				// The send screen receives the news kind, the chosen program and its channel as
				// three extras.
				intent.putExtra("action_type", NewsKind.tv.code);
				intent.putExtra("out_tv_program", program);
				intent.putExtra("out_tv", tvItem);
				
				startActivityForResult(intent, SendUgcConstants.tvTab);
			}
		}
	}

	@Override
	public void onTabScrollStart(int tab) {
		
	}
}
