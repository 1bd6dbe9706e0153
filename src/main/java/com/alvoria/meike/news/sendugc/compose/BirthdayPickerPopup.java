/*
 * Shows a bottom popup with three wheels (calendar type, month and day) and keeps them and a
 * summary line in step. The constructor builds the calendar adapter, gives the month and day
 * wheels their first adapters and attaches one shared change listener and one shared scroll
 * listener to all three wheels. refreshDays is the central step: it swaps the month adapter to
 * match the calendar wheel, clamps the day wheel to that month's length, swaps the day adapter and
 * rewrites the summary text. setDate and update both end by calling it. Month and day adapters are
 * built on first request and cached, and building them fills monthNames and dayNames, which
 * formatDateParts reads.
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
import com.alvoria.meike.news.sendugc.common.ItemCallback;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class BirthdayPickerPopup extends PopupWindow {
    private WheelView calendarWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private int popupHeight;
    private TextView timeText;
    private Button selectButton;
    private ArrayWheelAdapter lunarMonthAdapter;
    private ArrayWheelAdapter solarMonthAdapter;
    private ArrayWheelAdapter calendarAdapter;
    private String[] calendarCategories;
    private ArrayWheelAdapter dayAdapter31;
    private ArrayWheelAdapter lunarDayAdapter;
    private ArrayWheelAdapter dayAdapter29;
    private ArrayWheelAdapter dayAdapter30;
    Context context;
    /**
     * Rows follow the calendar wheel index and columns the month wheel index. Row 0 allows 29 days
     * at index 1 and row 1 gives 30 days to every month; for example DAYS_IN_MONTH[0][3] is 30.
     */
    static public int[][] DAYS_IN_MONTH = new int[][] { {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}, {30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30}};
    /**
     * Label tables indexed [calendar][item]. Each row exists only after the matching adapter has
     * been built once.
     */
    private String[][] monthNames = new String[2][];
    private String[][] dayNames = new String[2][];
    boolean isDirty = false;

    public BirthdayPickerPopup(Context context, ItemCallback callback) {
        super(context);
        this.context = context;
        View mainView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.wheel_select_birthday, null);
        setContentView(mainView);
        setAnimationStyle(R.style.wheel_popup_anim_style);
        popupHeight = context.getResources().getDimensionPixelSize(R.dimen.select_birthday_type_window_height);
        setWidth(KXApplication.getInstance().screenWidth);
        setHeight(popupHeight);
        // PopupWindow needs a non-null background for touches outside it and the back key to
        // dismiss it on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());

        calendarWheel = (WheelView) mainView.findViewById(R.id.wheel_calendar);
        calendarCategories = context.getResources().getStringArray(R.array.calendar_catagory);
        calendarAdapter = new ArrayWheelAdapter(context, calendarCategories);
        calendarAdapter.setItemResource(R.layout.item_wheel_center_text);
        calendarAdapter.setItemTextResource(R.id.text);
        calendarWheel.setViewAdapter(calendarAdapter);
        
        monthWheel = (WheelView) mainView.findViewById(R.id.wheel_month);
        // getMonthAdapter reads the calendar wheel's current item, so it runs only after the
        // calendar adapter has been set.
        monthWheel.setViewAdapter(getMonthAdapter());

        dayWheel = (WheelView) mainView.findViewById(R.id.wheel_day);
        // Starts on the 31-day solar adapter. Building it also fills dayNames[0], so solar dates
        // can be formatted from the start.
        dayWheel.setViewAdapter(getDayAdapter(true, 31));

        timeText = (TextView) mainView.findViewById(R.id.tv_time);
        
        selectButton = (Button) mainView.findViewById(R.id.btn_select_time);
        selectButton.setOnClickListener(new ConfirmClickListener(this, callback));

        // One instance of each listener serves all three wheels.
        WheelChangeListener changeListener = new WheelChangeListener(this);
        WheelScrollListener2 scrollListener = new WheelScrollListener2(this);

        calendarWheel.addChangingListener(changeListener);
        calendarWheel.addScrollingListener(scrollListener);
        
        monthWheel.addChangingListener(changeListener);
        monthWheel.addScrollingListener(scrollListener);
        
        dayWheel.addChangingListener(changeListener);
        dayWheel.addScrollingListener(scrollListener);
    }

    /**
     * Returns a cached adapter per case. A solar dayCount of 29, 30 or 31 gets its own adapter,
     * labelled with i + 1 followed by the day string; any other solar count returns null. Lunar
     * ignores dayCount and uses the moon_days array.
     */
    private ArrayWheelAdapter getDayAdapter(boolean isSolar, int dayCount) {
        ArrayWheelAdapter dayAdapter = null;
        if (isSolar) {
            if (dayCount == 29) {
                dayAdapter = this.dayAdapter29;
                if (dayAdapter == null) {
                    String[] items = new String[dayCount];
                    String dayText = context.getString(R.string.day);
                    for (int i = 0; i < dayCount; i++) {
                        items[i] = String.valueOf(i + 1) + dayText;
                    }
                    dayAdapter = dayAdapter29 = new ArrayWheelAdapter(context, items);
                    dayAdapter.setItemResource(R.layout.item_wheel_center_text);
                    dayAdapter.setItemTextResource(R.id.text);
                }
            } else if (dayCount == 30) {
                dayAdapter = this.dayAdapter30;
                if (dayAdapter == null) {
                    String[] items = new String[dayCount];
                    String dayText = context.getString(R.string.day);
                    for (int i = 0; i < dayCount; i++) {
                        items[i] = String.valueOf(i + 1) + dayText;
                    }
                    dayAdapter = dayAdapter30 = new ArrayWheelAdapter(context, items);
                    dayAdapter.setItemResource(R.layout.item_wheel_center_text);
                    dayAdapter.setItemTextResource(R.id.text);
                }
            } else if (dayCount == 31) {
                dayAdapter = this.dayAdapter31;
                if (dayAdapter == null) {
                    // Only this branch stores its labels in dayNames[0]. formatDateParts reads
                    // them for every solar month, and the first 29 or 30 labels match those of the
                    // shorter tables.
                    dayNames[0] = new String[dayCount];
                    String dayText = context.getString(R.string.day);
                    for (int i = 0; i < dayCount; i++) {
                        dayNames[0][i] = String.valueOf(i + 1) + dayText;
                    }
                    dayAdapter = new ArrayWheelAdapter(context, dayNames[0]);
                    dayAdapter31 = dayAdapter;
                    dayAdapter.setItemResource(R.layout.item_wheel_center_text);
                    dayAdapter.setItemTextResource(R.id.text);
                }
            }
        }
        else {
            dayAdapter = this.lunarDayAdapter;
            if (dayAdapter == null) {
                dayNames[1] = context.getResources().getStringArray(R.array.moon_days);
                dayAdapter = new ArrayWheelAdapter(context, dayNames[1]);
                lunarDayAdapter = dayAdapter;
                dayAdapter.setItemResource(R.layout.item_wheel_center_text);
                dayAdapter.setItemTextResource(R.id.text);
            }
        }
        return dayAdapter;
    }

    final void refreshDays() {
        int calendardIndex = calendarWheel.getCurrentItem();
        int monthIndex = monthWheel.getCurrentItem();
        // Rebinds the month wheel in case the calendar wheel moved to the other calendar.
        monthWheel.setViewAdapter(getMonthAdapter());
        // For example, calendar 0 and month index 1 give 29 days, and month index 3 gives 30.
        int dayCount = DAYS_IN_MONTH[calendardIndex][monthIndex];
        // Clamps the day before the adapter swap. A day index of 30 in a 29-day month moves to 28,
        // so the wheel never points past the end of the new adapter.
        if (dayWheel.getCurrentItem() > dayCount - 1) {
            dayWheel.setCurrentItem(dayCount - 1);
        }
        dayWheel.setViewAdapter(getDayAdapter(calendardIndex == 0, dayCount));
        // Runs after both adapters are in place, because the text reads the label tables they
        // fill.
        timeText.setText(getSelectedDateText());
    }

    public int getPopupHeight() {
        return popupHeight;
    }

    /**
     * dates is {calendar, month, day}, as getSelectedDate returns. Index 0 gets its category name
     * here, and formatDateParts adds category 1's name for any other index, so the text always
     * starts with a calendar name.
     */
    public String formatDate(int[] dates) {
        StringBuilder displayText = new StringBuilder();
        if (dates[0] == 0) {
            displayText.append(calendarCategories[dates[0]]);
        };
        displayText.append(formatDateParts(dates[0], dates[1], dates[2]));
        return displayText.toString();
    }

    /**
     * refreshDays afterwards switches the month adapter, clamps the day and refreshes the text to
     * match the new indices.
     */
    public void setDate(int calendarIndex, int monthIndex, int dayIndex) {
        calendarWheel.setCurrentItem(calendarIndex);
        monthWheel.setCurrentItem(monthIndex);
        dayWheel.setCurrentItem(dayIndex);
        refreshDays();
    }

    public String formatDateParts(int calendarIndex, int monthIndex, int dayIndex) {
        // Clamps to the last index of a 12-month and a 31-day table. For example, (0, 1, 30) reads
        // monthNames[0][1] and dayNames[0][30].
        if (monthIndex > 11) monthIndex = 11;
        if (dayIndex > 30) dayIndex = 30;
        StringBuilder displayText = new StringBuilder();
        if (calendarIndex != 0) {
            displayText.append(calendarCategories[1]);
        };
        displayText.append(monthNames[calendarIndex][monthIndex])
                            .append(dayNames[calendarIndex][dayIndex]);
        return displayText.toString();
    }

    /**
     * Chooses the solar adapter when the calendar wheel is on item 0 and the lunar one otherwise.
     * Each is built once, and building it fills the matching monthNames row.
     */
    ArrayWheelAdapter getMonthAdapter() {
        ArrayWheelAdapter monthAdapter = null;
        if (calendarWheel.getCurrentItem() == 0) {
            monthAdapter = this.solarMonthAdapter;
            if (monthAdapter == null) {
                monthNames[0] = context.getResources().getStringArray(R.array.sun_months);
                monthAdapter = this.solarMonthAdapter = new ArrayWheelAdapter(context, monthNames[0]);
                monthAdapter.setItemResource(R.layout.item_wheel_center_text);
                monthAdapter.setItemTextResource(R.id.text);
            }
        }
        else {
            monthAdapter = this.lunarMonthAdapter;
            if (monthAdapter == null) {
                monthNames[1] = context.getResources().getStringArray(R.array.moon_months);
                monthAdapter = new ArrayWheelAdapter(context, monthNames[1]);
                lunarMonthAdapter = monthAdapter;
                monthAdapter.setItemResource(R.layout.item_wheel_center_text);
                monthAdapter.setItemTextResource(R.id.text);
            }
        }
        return monthAdapter;
    }

    /**
     * Returns zero-based wheel indices in the order {calendar, month, day}, the same shape
     * formatDate reads.
     */
    public int[] getSelectedDate() {
        int month = monthWheel.getCurrentItem();
        int day = dayWheel.getCurrentItem();
        return new int[]{calendarWheel.getCurrentItem(), month, day};
    }

    public String getSelectedDateText() {
        return formatDate(getSelectedDate());
    }

    @Override
    public void update() {
        // After the base update, refreshDays brings the wheels and the summary text back into
        // step.
        super.update();
        refreshDays();
    }
}
