package com.renvelor.callvideocupid.googlelite;

import android.media.MediaPlayer;

/**
 * Prepare events are accepted but ignored; the owner is kept but unused.
 */
class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    final RecordPlayer owner;

    MediaPreparedListener(RecordPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }
}
