package com.renvelor.callvideocupid.googlelite;

import android.view.View;
import android.widget.AdapterView;

import com.renvelor.callvideocupid.googlelite.Alarm.AlarmPrefs;

/**
 * Opening a recording shows screen 12 and reschedules its alarm.
 */
class AlarmItemClickListener implements AdapterView.OnItemClickListener
{
    final ParentsFragment owner;

    AlarmItemClickListener(ParentsFragment parentsFragment) {
        this.owner = parentsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.showScreen(12, true);

        // All the per-item arrays are indexed by the same list position.
        AlarmPrefs.scheduleAlarm(
                owner.getContext(),
                owner.titles[position],
                owner.filePaths[position],
                owner.dates[position],
                owner.times[position],
                owner.chronometers[position],
                owner.seconds[position]
        );
        // The cancel is keyed by file, whereas the schedule above is keyed by path and title.
        AlarmPrefs.cancelAlarm(owner.getContext(), owner.files[position]);
    }
}
