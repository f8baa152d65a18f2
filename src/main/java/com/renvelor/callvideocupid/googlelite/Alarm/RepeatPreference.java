/*
 * Weekday picker shown as a multi-choice list dialog. days holds the committed selection and
 * pendingDays the edit in progress. Opening the dialog copies days into pendingDays and hands this
 * preference to DayChoiceListener; a positive close copies pendingDays back into days and
 * refreshes the summary.
 */
package com.renvelor.callvideocupid.googlelite.Alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class RepeatPreference extends ListPreference {

    private AlarmRecord.DaysSet days = new AlarmRecord.DaysSet(0);


    AlarmRecord.DaysSet pendingDays = new AlarmRecord.DaysSet(0);

    public RepeatPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getWeekdays is indexed by Calendar day constants, with element 0 empty, so the list is
        // rebuilt Monday first. The names are localized, and the entry values are the same strings
        // as the labels.
        String[] weekDays = new DateFormatSymbols().getWeekdays();
        String[] values = { weekDays[Calendar.MONDAY],
                            weekDays[Calendar.TUESDAY],
                            weekDays[Calendar.WEDNESDAY],
                            weekDays[Calendar.THURSDAY],
                            weekDays[Calendar.FRIDAY],
                            weekDays[Calendar.SATURDAY],
                            weekDays[Calendar.SUNDAY]
        };

        setEntries(values);
        setEntryValues(values);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Cancelling leaves days unchanged; pendingDays starts again from days when the dialog
            // next opens.
            days.copyFrom(pendingDays);
            setSummary(days.describe(getContext(), true));
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        pendingDays.copyFrom(days);

        // The initial check marks come from days, which equals pendingDays right after the copy
        // above.
        builder.setMultiChoiceItems(entries, days.getChecked(),
                new DayChoiceListener(this));


    }

    /**
     * Copies into both sets so that the summary and the next opened dialog match the given days.
     */
    public void setDays(AlarmRecord.DaysSet days) {
        this.days.copyFrom(days);
        pendingDays.copyFrom(days);
        setSummary(days.describe(getContext(), true));
    }


}
