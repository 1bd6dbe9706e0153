/*
 * Popup with four wheels (day, day part, hour, minute) for choosing a planned time. A
 * TimeWheelChangeListener and a TimeWheelListener are shared by all wheels. updateHourWheel swaps
 * the hour and minute adapters to suit the chosen day part, and updateTimeText shows
 * formatTime(false) in the header. The confirm button goes to a PlanArriveClickListener that holds
 * this popup, the activity and the callback. Callers read the choice as text through formatTime or
 * as JSON through toJson.
 */
package com.alvoria.meike.news.sendugc.compose;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvoria.meike.KXApplication;
import com.alvoria.meike.R;
import com.alvoria.meike.news.sendugc.KxTabActivity;
import com.alvoria.meike.news.sendugc.common.ItemCallback;
import com.alvoria.log.Logger;

import java.text.NumberFormat;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择时间的带有wheel的popup
 */
public class TimeSelectPopup extends PopupWindow {
	
	private KxTabActivity activity;
	
	private WheelView dayWheel;
	WheelView dayPartWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	/**
	 * Popup height in pixels from select_time_window_height; getWindowHeight also returns it.
	 */
	private int height;
	
	private String[] dayNames;
	private String[] dayPartNames;
	
	private ArrayWheelAdapter afternoonHourAdapter;
	private ArrayWheelAdapter minuteAdapter;
	private ArrayWheelAdapter morningHourAdapter;

	private TextView timeText;
	private Button confirmButton;

	boolean selected = false;

	public TimeSelectPopup(KxTabActivity activity, ItemCallback back) {
		super(activity);
		this.activity = activity;
		
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.wheel_select_time, null);
        setContentView(view);
        setAnimationStyle(R.style.wheel_popup_anim_style);
        
        height = activity.getResources().getDimensionPixelSize(R.dimen.select_time_window_height);
        setWidth(KXApplication.getInstance().screenWidth);
        setHeight(height);
        
        setBackgroundDrawable(new BitmapDrawable());
        
        // Wheel positions index these arrays: formatTime reads dayNames[day] and
        // dayPartNames[part], and the code treats part 1 as afternoon and part 2 as the whole day.
        dayPartNames = activity.getResources().getStringArray(R.array.selected_day_parts);
        dayNames = activity.getResources().getStringArray(R.array.selected_days);
        
        timeText = (TextView)view.findViewById(R.id.tv_time);
        confirmButton = (Button)view.findViewById(R.id.btn_select_time);
        confirmButton.setOnClickListener(new PlanArriveClickListener(this,activity,back));

	 	// 设置天 wheel
        dayWheel = (WheelView) view.findViewById(R.id.day);
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(activity, dayNames);
        adapter.setItemResource(R.layout.item_wheel_poi_type);
        adapter.setItemTextResource(R.id.text);
        dayWheel.setViewAdapter(adapter);

        // 设置阶段 wheel
        dayPartWheel = (WheelView)view.findViewById(R.id.day_part);
        ArrayWheelAdapter dayPartAdapter = new ArrayWheelAdapter(activity, dayPartNames);
        dayPartAdapter.setItemResource(R.layout.item_wheel_poi_type);
        dayPartAdapter.setItemTextResource(R.id.text);
        dayPartWheel.setViewAdapter(dayPartAdapter);

        // 设置小时 wheel
        hourWheel = (WheelView) view.findViewById(R.id.hours);
        // Starts on the morning hours, the set used for day part 0.
        hourWheel.setViewAdapter(getMorningHourAdapter());

        // 设置分钟 wheel
        minuteWheel = (WheelView) view.findViewById(R.id.miniutes);
        minuteWheel.setViewAdapter(getMinuteAdapter());
        
        //设置wheel滑动监听
        OnWheelChangedListener changeListener = new TimeWheelChangeListener(this);
        OnWheelScrollListener scrollListener = new TimeWheelListener(this);
        this.dayWheel.addChangingListener(changeListener);
        this.dayWheel.addScrollingListener(scrollListener);
        dayPartWheel.addChangingListener(changeListener);
        dayPartWheel.addScrollingListener(scrollListener);
        hourWheel.addChangingListener(changeListener);
        hourWheel.addScrollingListener(scrollListener);
        minuteWheel.addChangingListener(changeListener);
        minuteWheel.addScrollingListener(scrollListener);
        
        updateTimeText();
	}

	/**
	 * 根据所选时间段切换小时和分钟wheel的数据
	 * @param newDay 时间段的index
	 */
	void updateHourWheel(int newDay) {
		// Whole day (2) blanks both the hour and minute wheels with new empty adapters.
		if (newDay == 2){
			hourWheel.setViewAdapter(createEmptyAdapter());
			minuteWheel.setViewAdapter(createEmptyAdapter());
		}else if (newDay == 0){
			hourWheel.setViewAdapter(getMorningHourAdapter());
			// The current index may come from another hour set, so it is clamped to 12, the last
			// index of the 13-item morning set.
			int index = hourWheel.getCurrentItem();
			int count = morningHourAdapter.getItemsCount() - 1;
			
			if(index > count){
				hourWheel.setCurrentItem(count);
			}
			
			minuteWheel.setViewAdapter(getMinuteAdapter());
		}else{
			hourWheel.setViewAdapter(getAfternoonHourAdapter());
			// Clamped to 10, the last index of the 11-item afternoon set; for example, index 12
			// carried over from the morning set becomes 10.
			int index = hourWheel.getCurrentItem();
			int count = afternoonHourAdapter.getItemsCount() - 1;
			
			if(index > count){
				hourWheel.setCurrentItem(count);
			}
			
			minuteWheel.setViewAdapter(getMinuteAdapter());
		}
	}
	
	final void updateTimeText(){
		timeText.setText(formatTime(false));
	}
	
	final boolean isTimeValid(){
		boolean valid = true;
		//确定已有时间的内容是否有效
		if(dayWheel.getCurrentItem() == 0){
			Date current = new Date();
			Logger.log("time", current.toGMTString());
			// Now as minutes since midnight; for example, 14:30 gives 870.
			int currentMinutes = current.getHours() * 60 + current.getMinutes();
			// The selection is converted the same way: day part times 12 plus the hour index, one
			// more for the afternoon, then times 60 plus the minute index. For example, part 1,
			// hour index 1, minute 30 gives 1*12+1+1 = 14, and 14*60+30 = 870, which equals now
			// and passes.
			int index = dayPartWheel.getCurrentItem() * 12 + hourWheel.getCurrentItem();
			//下午的小时从13点开始
			if(dayPartWheel.getCurrentItem() == 1){
				index++;
			}
			int selected = index * 60 + minuteWheel.getCurrentItem();
			Logger.log("time", "curTime=" + currentMinutes + ",selTime=" + selected);
			// Only a time strictly earlier than now fails; the same minute counts as valid.
			if(selected < currentMinutes){
				//已有时间输入不正确
				return false;
			}
		}
		return valid;
	}

	private ArrayWheelAdapter getMinuteAdapter() {
		// Built once on first use and reused after that: 60 labels from 0 to 59, each with a
		// minute suffix.
		if (minuteAdapter == null){
			String[] minuteStrings = new String[60];
			for (int i = 0 ; i < minuteStrings.length; i ++){
				minuteStrings[i] = i + "分";
			}
			
			minuteAdapter = new ArrayWheelAdapter(activity, minuteStrings);
			minuteAdapter.setItemResource(R.layout.item_wheel_poi_type);
			minuteAdapter.setItemTextResource(R.id.text);
		}
		return minuteAdapter;
	}
	
	private ArrayWheelAdapter getAfternoonHourAdapter() {
		if(afternoonHourAdapter == null){
			// 11 labels from 1 to 11; index i shows i+1.
			String[] hourStrings = new String[11];
			for(int i = 0; i < hourStrings.length; i ++){
				hourStrings[i] = (i + 1) + "时";
			}
			
			afternoonHourAdapter = new ArrayWheelAdapter(activity, hourStrings);
			afternoonHourAdapter.setItemResource(R.layout.item_wheel_poi_type);
			afternoonHourAdapter.setItemTextResource(R.id.text);
		}
		return afternoonHourAdapter;
	}

	private ArrayWheelAdapter getMorningHourAdapter() {
		if (morningHourAdapter == null){
			// 13 labels from 0 to 12; index i shows i.
			String[] hourStrings = new String[13];
			for(int i = 0; i < hourStrings.length; i ++){
				hourStrings[i] = i + "时";
			}
			
			morningHourAdapter = new ArrayWheelAdapter(activity, hourStrings);
			morningHourAdapter.setItemResource(R.layout.item_wheel_poi_type);
			morningHourAdapter.setItemTextResource(R.id.text);
		}
		return morningHourAdapter;
	}

	/**
	 * 创建空的adpater
	 */
	private ArrayWheelAdapter createEmptyAdapter() {
		// A new adapter on every call, not cached; with zero items the wheel is blank.
		ArrayWheelAdapter adpater = new ArrayWheelAdapter(activity, new String[]{});
		adpater.setItemResource(R.layout.item_wheel_poi_type);
		adpater.setItemTextResource(R.id.text);
		return adpater;
	}
	
	public int getWindowHeight() {
		return height;
	}

	/**
	 * 将wheel的index转换为文本
	 * @return
	 */
	public String formatTime(boolean simple) {
		String day = dayNames[dayWheel.getCurrentItem()];
		
		String dayPart = dayPartNames[dayPartWheel.getCurrentItem()];
		
		// At least two integer digits, so 5 becomes 05; the formatter uses the default locale.
		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setMinimumIntegerDigits(2);
		
		String hour = "";
		// Afternoon shows the hour index plus 13, so index 1 gives 14; the other parts show the
		// index itself.
		if (dayPartWheel.getCurrentItem() == 1){
			hour = formatter.format(hourWheel.getCurrentItem() + 13);
		}else{
			hour = formatter.format(hourWheel.getCurrentItem());
		}
		
		String minute = formatter.format(minuteWheel.getCurrentItem());
		// A whole day ignores hour and minute. simple picks the arrive3 or arrive4 format instead
		// of arrive1 or arrive2.
		if (dayPartWheel.getCurrentItem() == 2){//整天
			if(simple){
				return activity.getString(R.string.compose_plan_arrive3,day);
			}
			return activity.getString(R.string.compose_plan_arrive1,day,dayPart);
		}
		
		if(simple){
			return activity.getString(R.string.compose_plan_arrive4,day, dayPart, hour, minute);
		}
		return activity.getString(R.string.compose_plan_arrive2,day, dayPart, hour, minute);
	}

	/**
	 * 包装成json<p>
	 * 如果出错返回null
	 * @return
	 */
	public JSONObject toJson() {
		JSONObject time = null;
		try {
			time = new JSONObject();
			// dateType and datePart are the raw day and day-part indexes.
			time.put("dateType", dayWheel.getCurrentItem());
			time.put("datePart", dayPartWheel.getCurrentItem());
			// hour and min are left out for the whole day. The morning hour is stored as the
			// index, the afternoon hour as the index plus 1 (index 1 gives 2).
			if (dayPartWheel.getCurrentItem() != 2){
				if(dayPartWheel.getCurrentItem() == 0){
					time.put("hour", hourWheel.getCurrentItem());
				}else{
					time.put("hour", hourWheel.getCurrentItem() + 1);
				}
				
				time.put("min", minuteWheel.getCurrentItem());
			}
		} catch (JSONException e) {
			time = null;
		}
		return time;
	}
}
