/*
 * Fits the call activity's camera preview to the texture view's current size. Then, only when
 * recording is enabled in AppState, it toggles video recording and shows a short toast if that
 * throws.
 */
package com.renvelor.callvideocupid.googlelite;

import android.widget.Toast;

class CallCameraRunnable implements Runnable
{
    final F4_CallActivity callActivity;

    CallCameraRunnable(F4_CallActivity f4_CallActivity) {
        this.callActivity = f4_CallActivity;
    }

    @Override
    public void run() {
        // Before layout, getWidth and getHeight return 0, so the size passed here depends on when
        // this runnable runs.
        callActivity.fitPreviewToView(callActivity.textureView.getWidth(), callActivity.textureView.getHeight());
        if (AppState.getInstance().recordEnabled) {
            try {
                callActivity.toggleVideoRecording();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(callActivity.getApplicationContext(), "Failed to open Camera", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
