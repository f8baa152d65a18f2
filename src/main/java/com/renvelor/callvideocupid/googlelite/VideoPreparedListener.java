/*
 * Once the fragment's player is prepared, this shows the total length as mm:ss, sizes the seek bar
 * to the duration in milliseconds, resets it to zero and posts the fragment's seekRunnable after
 * 100 ms. The label uses whole minutes plus leftover seconds: 125000 ms gives 2 minutes and 125 −
 * 120 = 5 seconds, shown as 02:05.
 */
package com.renvelor.callvideocupid.googlelite;

import android.media.MediaPlayer;
import android.widget.TextView;

import com.renvelor.callvideocupid.googlelite.Logger;

import java.util.concurrent.TimeUnit;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	final ParentsVideoFragment fragment;

	public void onPrepared(MediaPlayer mediaplayer) {
		long duration = fragment.videoView.getDuration();
		 
		 Logger.info(ParentsVideoFragment.logTag, "duration - "
				 + fragment.videoView.getDuration());
	 
		 ((TextView) fragment.rootView.findViewById(R.id.video_time_text))
                 .setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration),
                                TimeUnit.MILLISECONDS.toSeconds(duration) -
                                       TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
		 
		 if(duration < 10) {
			 fragment.seekBar.setMax((int) duration);
		 }else {
			 fragment.seekBar.setMax((int) duration);
		 }

		
		 
		fragment.seekBar.setProgress(0);
		fragment.handler.postDelayed(fragment.seekRunnable, 100L);

	}

	VideoPreparedListener(ParentsVideoFragment fragment) {
		this.fragment = fragment;
	}
}
