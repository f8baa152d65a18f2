/*
 * Receives MediaPlayer info events for a ParentsVideoFragment and reports every one as unhandled
 * by returning false.
 */
package com.renvelor.callvideocupid.googlelite;

import android.media.MediaPlayer;

class VideoInfoListener implements android.media.MediaPlayer.OnInfoListener {

	final ParentsVideoFragment fragment;

	public boolean onInfo(MediaPlayer mediaplayer, int what, int extra) {

		return false;
	}

	VideoInfoListener(ParentsVideoFragment fragment) {
		this.fragment = fragment;
	}
}
