/*
 * Copies the video position in milliseconds into the seek bar, then reposts itself on the
 * fragment's handler, so it repeats every 100 ms.
 */
package com.renvelor.callvideocupid.googlelite;

class VideoProgressUpdater implements Runnable {

	final ParentsVideoFragment fragment;

	public void run() {
		fragment.seekBar.setProgress(fragment.videoView.getCurrentPosition());

		fragment.handler.postDelayed(this, 100L);
	}

	VideoProgressUpdater(ParentsVideoFragment fragment) {
		this.fragment = fragment;
	}
}
