package com.renvelor.callvideocupid.googlelite;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * Saves the permission status when the checkbox is changed in DialogPermission
 */
class PermissionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DialogPermission permissionDialog;

    PermissionCheckListener(DialogPermission permissionDialog) {
        this.permissionDialog = permissionDialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
//        Save the current status of the checkbox; MainActivity reads it on start
        permissionDialog.prefs =  permissionDialog.getSharedPreferences(permissionDialog.getString(R.string.permissionpopup_preference), Context.MODE_PRIVATE);
        permissionDialog.prefsEditor = permissionDialog.prefs.edit();
        permissionDialog.prefsEditor.putBoolean("permissionpopup_status", isChecked);
        permissionDialog.prefsEditor.commit();
    }
}
