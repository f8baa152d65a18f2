/*
 * Passes the fragment's texture view's current width and height to applyVideoScale; posting it
 * lets it read them after layout.
 */
package com.renvelor.callvideocupid.googlelite;

class VideoSizeUpdater implements Runnable {
	final ParentsVideoFragment fragment;

	public void run() {
		fragment.applyVideoScale(fragment.santaTextureView.getWidth(),
				fragment.santaTextureView.getHeight());
	}

	VideoSizeUpdater(ParentsVideoFragment fragment) {
		this.fragment = fragment;
	}
}
