/*
 * Starts playback as soon as the call activity's media player is prepared, and schedules the end
 * button to fade in two seconds later.
 */
package com.renvelor.callvideocupid.googlelite;

import android.media.MediaPlayer;

import com.renvelor.callvideocupid.googlelite.Logger;

class CallPreparedListener implements MediaPlayer.OnPreparedListener
{
    final F4_CallActivity callActivity;

    CallPreparedListener(F4_CallActivity f4_CallActivity) {
        this.callActivity = f4_CallActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.log(F4_CallActivity.logTag, "Start");
        // The fade is posted before playback starts, with a 2000 ms delay on the activity's
        // handler.
        callActivity.delayHandler.postDelayed(new CallFadeRunnable(this), 2000);
        mp.start();
    }
}
