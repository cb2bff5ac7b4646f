/*
 * Replaces WheelDatePicker of the WheelPicker library (com.itheima.wheelpicker.widgets): three
 * WheelPickers side by side for year, month and day, starting at 1 January of the first year.
 * Any change reports the date shown.
 */
package com.itheima.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.itheima.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelDatePicker extends LinearLayout {

    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }

    private final WheelPicker yearPicker;
    private final WheelPicker monthPicker;
    private final WheelPicker dayPicker;
    private int yearStart = 1900;
    private int yearEnd = 2100;
    private OnDateSelectedListener listener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = addWheel(context);
        monthPicker = addWheel(context);
        dayPicker = addWheel(context);
        monthPicker.setData(numbers(1, 12));
        // The stub's wheels open on 1 January of yearStart, whereas the library's date picker
        // opens on the current date.
        setYears(yearStart);
    }

    private WheelPicker addWheel(Context context) {
        WheelPicker wheel = new WheelPicker(context);
        wheel.setOnItemSelectedListener((picker, data, position) -> {
            if (picker != dayPicker) setDays();
            if (listener != null) listener.onDateSelected(this, getDate());
        });
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) list.add(i);
        return list;
    }

    private int getYear() {
        return yearStart + yearPicker.getCurrentItemPosition();
    }

    /**
     * The year wheel holds yearStart to yearEnd, with year (or the nearest end) selected.
     */
    private void setYears(int year) {
        yearPicker.setData(numbers(yearStart, yearEnd));
        yearPicker.setSelectedItemPosition(year - yearStart);
        setDays();
    }

    /**
     * The day wheel holds the days of the month shown; the day stays, or becomes the month's last.
     */
    private void setDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getYear(), monthPicker.getCurrentItemPosition(), 1);
        dayPicker.setData(numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(getYear(), monthPicker.getCurrentItemPosition(), dayPicker.getCurrentItemPosition() + 1);
        return calendar.getTime();
    }

    public void setYearStart(int start) {
        int year = getYear();
        yearStart = start;
        setYears(year);
    }

    public void setYearEnd(int end) {
        int year = getYear();
        yearEnd = end;
        setYears(year);
    }

    /**
     * month is 1 to 12.
     */
    public void setYearAndMonth(int year, int month) {
        yearPicker.setSelectedItemPosition(year - yearStart);
        monthPicker.setSelectedItemPosition(month - 1);
        setDays();
    }

    public void setVisibleItemCount(int count) {
        yearPicker.setVisibleItemCount(count);
        monthPicker.setVisibleItemCount(count);
        dayPicker.setVisibleItemCount(count);
    }

    public void setIndicator(boolean indicator) {
        yearPicker.setIndicator(indicator);
        monthPicker.setIndicator(indicator);
        dayPicker.setIndicator(indicator);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }
}
