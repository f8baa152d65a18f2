package com.renvelor.callvideocupid.googlelite;

import android.view.View;

/**
 * Makes the appropriate permission call when a permission button is clicked in DialogPermission
 */
class PermissionClickListener implements View.OnClickListener {
    final DialogPermission permissionDialog;

    PermissionClickListener(DialogPermission dialog) {
        this.permissionDialog = dialog;
    }

    @Override
    public void onClick(View v) {
//        Request the permission for the clicked button
        switch (v.getId()) {
            case R.id.permission_camera:
                permissionDialog.requestCameraPermission();
                break;
            case R.id.permission_microphone:
                permissionDialog.requestAudioPermission();
                break;
            case R.id.permission_photos:
                permissionDialog.requestStoragePermission();
                break;
        }
    }
}
