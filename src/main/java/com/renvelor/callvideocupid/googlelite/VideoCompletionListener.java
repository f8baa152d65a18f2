/*
 * Hands the end of playback back to the fragment: when the MediaPlayer finishes, togglePlayback
 * runs on the ParentsVideoFragment given at construction.
 */
package com.renvelor.callvideocupid.googlelite;

import android.media.MediaPlayer;

class VideoCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
	
	final ParentsVideoFragment fragment;

	public void onCompletion(MediaPlayer mediaplayer) {
		fragment.togglePlayback();
	}

	VideoCompletionListener(ParentsVideoFragment fragment) {
		this.fragment = fragment;
	}
}
