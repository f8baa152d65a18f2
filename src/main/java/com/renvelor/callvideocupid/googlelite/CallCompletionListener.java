/*
 * Ends a call when its media player reaches the end. It stops the call timer, and if a recording
 * is in progress, toggles recording off and saves the file with the stored title, date and time
 * and the timer's final text. It then releases the activity's resources.
 */
package com.renvelor.callvideocupid.googlelite;

import android.media.MediaPlayer;
import android.widget.Toast;

class CallCompletionListener implements MediaPlayer.OnCompletionListener
{
    final F4_CallActivity callActivity;

    CallCompletionListener(F4_CallActivity f4_CallActivity) {
        this.callActivity = f4_CallActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stopping the chronometer first freezes the duration text that is passed to saveRecord
        // below.
        callActivity.callChronometer.stop();
        if (callActivity.recording) {
            try {
                callActivity.toggleVideoRecording();
                // The saved name joins recordFileStamp and the video_file_name string with no
                // separator between them.
                callActivity.saveRecord(
                    String.format("%s%s",callActivity.recordFileStamp,callActivity.getString(R.string.video_file_name)),
                    callActivity.recordTitle,
                    callActivity.recordDate,
                    callActivity.recordTime,
                    callActivity.callChronometer.getText().toString());
            } catch (Exception e) {
                // A failure while toggling or saving only shows a toast, and resources are still
                // released below.
                e.printStackTrace();
                Toast.makeText(callActivity.getApplicationContext(), "Failed record", Toast.LENGTH_SHORT).show();
            }
        }
        // and release resources
        callActivity.releaseResources();
    }
}
