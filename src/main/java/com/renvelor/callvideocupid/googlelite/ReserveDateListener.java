/*
 * Copies each date picked in ReserveFragment into both its calendar and its year, month and day
 * fields, which saveReserve passes on; the month stays zero-based, as DatePicker supplies it.
 */
package com.renvelor.callvideocupid.googlelite;

import android.widget.DatePicker;

/**
 * Handles a change in the date picker for ReserveFragment
 */
class ReserveDateListener implements DatePicker.OnDateChangedListener {
    final ReserveFragment reserveFragment;

    ReserveDateListener(ReserveFragment reserveFragment) {
        this.reserveFragment = reserveFragment;
    }

    @Override
    public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
//        Update the date
        reserveFragment.calendar.set(year, monthOfYear, dayOfMonth);
        reserveFragment.year = year;
        reserveFragment.month = monthOfYear;
        reserveFragment.day = dayOfMonth;
    }
}
