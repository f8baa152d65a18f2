package com.renvelor.callvideocupid.googlelite.Alarm;

import android.content.DialogInterface;

/**
 * Ticks in RepeatPreference's day list; they change only the pending days until the dialog is
 * confirmed.
 */
final class DayChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    private final RepeatPreference preference;

    DayChoiceListener(RepeatPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // which is the row index, used as the DaysSet bit, so the list must run Monday to Sunday.
        preference.pendingDays.set(which, isChecked);
    }
}
