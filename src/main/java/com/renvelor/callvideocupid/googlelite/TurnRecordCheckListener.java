/*
 * Saves the don't-show-again checkbox under "call_dontshow_status" in a private preferences file
 * named by a string resource. It then copies the value into AppState, which the parents screen
 * checks before opening the record confirmation.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.Context;
import android.widget.CompoundButton;

class TurnRecordCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final DialogTurnRecord dialog;

    TurnRecordCheckListener(DialogTurnRecord dialogTurnRecord) {
        this.dialog = dialogTurnRecord;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialog.callPreferences = dialog.getSharedPreferences(dialog.getString(R.string.call_dontshow_preference), Context.MODE_PRIVATE);
        dialog.callPreferencesEditor = dialog.callPreferences.edit();
        dialog.callPreferencesEditor.putBoolean(
                "call_dontshow_status", isChecked);
        // commit writes synchronously, so the value is stored before the shared AppState flag
        // changes.
        dialog.callPreferencesEditor.commit();
        AppState.getInstance().dontShowAgain = isChecked;
    }
}
