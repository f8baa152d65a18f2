package com.renvelor.callvideocupid.googlelite;

import android.media.MediaPlayer;

/**
 * Drops any pending return callback once playback finishes so it cannot fire later.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final RecordPlayer owner;

    PlaybackCompletionListener(RecordPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        if(owner.unusedHandler != null) {
            owner.unusedHandler.removeCallbacks(owner.returnRunnable);
            owner.unusedHandler = null;
        }
    }
}
