package com.renvelor.callvideocupid.googlelite;

import android.view.View;
import android.widget.CheckBox;

import com.renvelor.callvideocupid.googlelite.Alarm.AlarmRecord;
import com.renvelor.callvideocupid.googlelite.Alarm.AlarmScheduler;
import com.renvelor.callvideocupid.googlelite.Alarm.AlarmUtils;

/**
 * Handles check box clicks (to enable or disable alarms) in AlarmListFragment
 */
class AlarmToggleListener implements View.OnClickListener {
    final AlarmRecord alarm;
    final AlarmListFragment.AlarmCursorAdapter adapter;

    /**
     * Holds the record of the row bound at click time, so the click acts on that alarm's id and
     * saved date.
     */
    AlarmToggleListener(AlarmListFragment.AlarmCursorAdapter adapter, AlarmRecord alarmRecord) {
        this.adapter = adapter;
        this.alarm = alarmRecord;
    }

    /**
     * The CheckBox has already flipped when onClick runs, so isChecked() is the state the user
     * just chose.
     */
    @Override
    public void onClick(View view) {
//        Enable or disable the clicked alarm based on the current state of the alarm checkbox
        AlarmUtils.enableAlarm(
                adapter.fragment.getContext(),
                alarm.id, ((CheckBox) view).isChecked());
        // Switching off only updates the stored flag; nothing is scheduled here.
        if (((CheckBox) view).isChecked()) {
//            If the alarm is enabled, schedule it
            AlarmScheduler.scheduleAlarm(
                    adapter.fragment.getContext(),
                    alarm.year,
                    alarm.month,
                    alarm.day,
                    alarm.hour,
                    alarm.minutes, alarm.repeat);
        }
    }
}
