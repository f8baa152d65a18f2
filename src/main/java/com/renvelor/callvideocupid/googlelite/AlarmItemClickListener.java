package com.renvelor.callvideocupid.googlelite;

import android.view.View;
import android.widget.AdapterView;

import com.renvelor.callvideocupid.googlelite.Alarm.AlarmPrefs;

/**
 * Opening a recording shows screen 12 and stores that recording for it.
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
        AlarmPrefs.saveRecording(
                owner.getContext(),
                owner.titles[position],
                owner.filePaths[position],
                owner.dates[position],
                owner.times[position],
                owner.chronometers[position],
                owner.seconds[position]
        );
        // The bare file name is stored as well as the full path above.
        AlarmPrefs.saveRecordFileName(owner.getContext(), owner.files[position]);
    }
}
