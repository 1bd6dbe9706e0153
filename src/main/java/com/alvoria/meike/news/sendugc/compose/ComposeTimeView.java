/*
 * Builds the compose screen's time row: it inflates a layout, reads the spacing dimensions and
 * creates a TimeSelectPopup whose results come back through a TextResultCallback that wraps this
 * object. A click on the time text goes to a PopupShowListener built around this object. The
 * timeSelected flag starts false and decides whether getTimeJson and getTimeDescription return the
 * popup's values or null and an empty string.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.SendNewsMainActivity;

import org.json.JSONObject;

/**
 * 发布动态中 “什么时间” 的view<p>
 * 该view封装了时间选择菜单
 */
public class ComposeTimeView {
	
	SendNewsMainActivity activity;
	
	private View rootView;
	/**时间文字view*/
	public TextView timeText;
	/**时间弹出菜单*/
	TimeSelectPopup timePopup;
	
	/**view和view之间的间隔*/
	int middleGap;
	/**在最后的位置的时候*/
	int rightGap;
	/**view的内边距*/
	private int padding;
	private int paddingLeft;
	
	/**时间是否选择了*/
	boolean timeSelected = false;
	
	public ComposeTimeView(SendNewsMainActivity activity,int index) {
		this.activity = activity;
		
		// Inflated with no parent, so the caller must place getRootView() in its own container.
		rootView = activity.getLayoutInflater().inflate(R.layout.compose_with_time, null);
		
		timeText = (TextView)rootView.findViewById(R.id.tv_time);
		
		middleGap = activity.getResources().getDimensionPixelSize(R.dimen.page_send_ugc_main_middle_gap);
		rightGap = activity.getResources().getDimensionPixelSize(R.dimen.page_send_ugc_main_right_gap);
		padding = activity.getResources().getDimensionPixelSize(R.dimen.with_word_tv_padding);
		paddingLeft = activity.getResources().getDimensionPixelSize(R.dimen.with_word_tv_padding_left);
		
		//设置时间弹出窗口
		TextResultCallback textResultCallback = new TextResultCallback(this);
		timePopup = new TimeSelectPopup(activity, textResultCallback);
		timePopup.setClippingEnabled(false);
		//使弹出菜单接触到弹出菜单以外不响应关闭动作
		timePopup.setOutsideTouchable(false);
		// Focusable so the popup takes input while it is shown.
		timePopup.setFocusable(true);
		
		// Runs last because it needs timeText and the gap dimensions read above.
		applyLayout(index);
	}
	
	/**
	 * 设置view的大小布局位置关系
	 */
	@SuppressWarnings("deprecation")
	private void applyLayout(int index) {
		//设置文字时间view和其他view的距离
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)timeText.getLayoutParams();
		// The first row (index 0) gets no top margin, and later rows are pushed down by rightGap.
		// The left margin is middleGap in both cases, and right and bottom keep their layout
		// values.
		if (index == 0){
			mlp.setMargins(middleGap, 0, mlp.rightMargin, mlp.bottomMargin);;
		}else{
			mlp.setMargins(middleGap, rightGap, mlp.rightMargin, mlp.bottomMargin);;
		}
		
		//设置文字时间view的内容和边框的距离
		timeText.setPadding(paddingLeft, padding, padding, padding);
		
		//点击弹出菜单
		timeText.setOnClickListener(new PopupShowListener(this));
	}
	
	public View getRootView(){
		return rootView;
	}
	
	/**
	 * 初始化时间view的时间text
	 * @param defaultText
	 */
	public void setTimeText(String defaultText) {
		timeText.setText(defaultText);
	}
	
	/**
	 * 获取选择时间的json
	 * @return
	 */
	public JSONObject getTimeJson() {
		// Null until a time is selected, and also null when toJson fails, so callers must handle a
		// missing time.
		return timeSelected ? timePopup.toJson() : null;
	}
	/**
	 * 获取选择时间的描述<p>
	 * 当没有选择时间时为空字符串
	 * @return
	 */
	public String getTimeDescription() {
		// Takes formatTime(false), removes every space, strips the whole-day word and puts 于 in
		// front.
		return timeSelected ? "于" + timePopup.formatTime(false).replace(" ", "").replace("整天", "")
				: "";
	}
}
