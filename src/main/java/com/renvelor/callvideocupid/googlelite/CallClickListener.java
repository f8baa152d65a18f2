/*
 * Routes the call screen's three buttons to the call activity. End hangs up, decline releases
 * resources, and answer connects. Other view ids are ignored.
 */
package com.renvelor.callvideocupid.googlelite;

import android.view.View;

class CallClickListener implements View.OnClickListener
{
    final F4_CallActivity callActivity;

    CallClickListener(F4_CallActivity f4_CallActivity) {
        this.callActivity = f4_CallActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_connect_end:
                callActivity.endCall();
                break;

            case R.id.btn_ring_answer:
                // Answering goes through checkPermissionsAndConnect only when recording is on;
                // otherwise the connected call starts at once.
                if (AppState.getInstance().recordEnabled) {
                    callActivity.checkPermissionsAndConnect();
                } else {
                    callActivity.startConnectedCall();
                }
                break;

            case R.id.btn_ring_decline:
                callActivity.releaseResources();
                break;

            default:
                break;
        }
    }
}
