/*
 * When playback completes, cancels the owner's pending returnRunnable and clears returnHandler.
 * The null check lets a repeated completion pass without error.
 */
package com.renvelor.callvideocupid.googlelite;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final ParentsVideoFragment owner;

    PlaybackCompletionListener(ParentsVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        if(owner.returnHandler != null) {
            owner.returnHandler.removeCallbacks(owner.returnRunnable);
            owner.returnHandler = null;
        }
    }
}
