package com.renvelor.callvideocupid.googlelite;

import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Handles a change in the time picker for ReserveFragment
 */
class ReserveTimeListener implements TimePicker.OnTimeChangedListener {
    final ReserveFragment reserveFragment;

    ReserveTimeListener(ReserveFragment reserveFragment) {
        this.reserveFragment = reserveFragment;
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
//        Update the time, keeping the selected date
        reserveFragment.calendar.set(reserveFragment.calendar.get(Calendar.YEAR), reserveFragment.calendar.get(Calendar.MONTH), reserveFragment.calendar.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);
        reserveFragment.hour = hourOfDay;
        reserveFragment.minute = minute;
    }
}
