package com.renvelor.callvideocupid.googlelite;

import android.content.DialogInterface;

import com.renvelor.callvideocupid.googlelite.Alarm.AlarmUtils;

/**
 * Deletes the alarm when the OK button in the confirmation dialog is pressed
 */
class DeleteAlarmClickListener implements DialogInterface.OnClickListener {
    final AlarmListFragment fragment;
    final int alarmId;

    /**
     * The id is captured when the dialog is built, so OK deletes the long-pressed alarm. Cancel
     * has no listener and deletes nothing.
     */
    DeleteAlarmClickListener(AlarmListFragment fragment, int alarmId) {
        this.fragment = fragment;
        this.alarmId = alarmId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
//        Delete the alarm
        AlarmUtils.deleteAlarm(fragment.getContext(), alarmId);
    }
}
