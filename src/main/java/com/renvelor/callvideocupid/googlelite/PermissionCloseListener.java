package com.renvelor.callvideocupid.googlelite;

import android.view.View;

/**
 * Closes the DialogPermission activity when the close button is pressed
 */
class PermissionCloseListener implements View.OnClickListener {
    final DialogPermission permissionDialog;

    PermissionCloseListener(DialogPermission dialog) {
        this.permissionDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only closes the activity; no permission state is saved here.
        permissionDialog.finish();
    }
}
