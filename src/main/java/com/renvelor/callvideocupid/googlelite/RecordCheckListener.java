/*
 * Passes each change of the record switch straight to the fragment's saveRecordStatus, which
 * decides how the new value is kept.
 */
package com.renvelor.callvideocupid.googlelite;

import android.widget.CompoundButton;

class RecordCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final ParentsFragment owner;

    RecordCheckListener(ParentsFragment parentsFragment) {
        this.owner = parentsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.saveRecordStatus(isChecked);
    }
}
