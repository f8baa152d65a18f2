/*
 * Listens for a MediaPlayer becoming prepared on behalf of a ParentsVideoFragment, but onPrepared
 * takes no action.
 */
package com.renvelor.callvideocupid.googlelite;

import android.media.MediaPlayer;

class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    final ParentsVideoFragment owner;

    MediaPreparedListener(ParentsVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }
}
