/*
 * Persists a dialog's don't-show checkbox. Each change is committed under dontshow_status in the
 * preferences file named by a string resource, and copied to AppState's dontShowAgain so in-memory
 * checks match the file.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.Context;
import android.widget.CompoundButton;

class DontShowCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final Dialog dialog;

    DontShowCheckListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        dialog.prefs = dialog.getSharedPreferences(dialog.getString(R.string.dontshow_preference), Context.MODE_PRIVATE);
        dialog.prefsEditor = dialog.prefs.edit();

        dialog.prefsEditor.putBoolean("dontshow_status", isChecked);
        dialog.prefsEditor.commit();

        AppState.getInstance().dontShowAgain = isChecked;
    }
}
