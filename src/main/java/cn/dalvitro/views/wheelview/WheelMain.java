/*
 * Sets up three NumberPicker wheels, found in the given view by id, and keeps the day wheel's
 * range matched to the chosen year and month. Year and month changes both run fitDays, which reads
 * the month's real length from Calendar, narrows or widens the day wheel and holds the day inside
 * it. Months go in 0-based through setTime and come out 1-based.
 */
package cn.dalvitro.views.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;

import cn.dalvitro.R;

/**
 * Drives the three date wheels of a date picker layout (year, month, day). The day wheel always
 * spans the days of the chosen month, so the day is held back to the month's last day when the
 * year or month changes.
 */
public class WheelMain {

    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    /** The screen height in pixels; when set, each wheel takes a quarter of it. */
    public int screenheight;

    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;

    public WheelMain(View view) {
        mYear = (NumberPicker) view.findViewById(R.id.wheel_year);
        mMonth = (NumberPicker) view.findViewById(R.id.wheel_month);
        mDay = (NumberPicker) view.findViewById(R.id.wheel_day);
        mYear.setMinValue(START_YEAR);
        mYear.setMaxValue(END_YEAR);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mDay.setMinValue(1);
        // The day wheel needs no listener, since changing the day never changes the month's
        // length.
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        mYear.setOnValueChangedListener(fitDays);
        mMonth.setOnValueChangedListener(fitDays);
    }

    /** Shows the given date; month is 0-based as in Calendar. */
    public void setTime(int year, int month, int day) {
        if (screenheight > 0) {
            for (NumberPicker wheel : new NumberPicker[] {mYear, mMonth, mDay}) {
                ViewGroup.LayoutParams lp = wheel.getLayoutParams();
                if (lp != null) {
                    // Example: a screenheight of 1920 gives each wheel 480 px.
                    lp.height = screenheight / 4;
                    wheel.setLayoutParams(lp);
                }
            }
        }
        mYear.setValue(year);
        // The wheel shows 1 to 12, so Calendar's 0-based month is shifted up by one.
        mMonth.setValue(month + 1);
        fitDays();
        // The day wheel wraps around, so a day past the month's end must be held back here.
        mDay.setValue(Math.min(Math.max(day, 1), mDay.getMaxValue()));
    }

    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() and day 1 make the date valid whatever the wheel's day is, so getActualMaximum
        // reads the month's length alone. For February 2000 it gives 29, so a day of 31 becomes
        // 29.
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(mDay.getValue(), days);
        mDay.setMaxValue(days);
        mDay.setValue(day);
    }

    public int getYear() {
        return mYear.getValue();
    }

    /** The month, 1 to 12. */
    public int getMonth() {
        return mMonth.getValue();
    }

    public int getDay() {
        return mDay.getValue();
    }
}
