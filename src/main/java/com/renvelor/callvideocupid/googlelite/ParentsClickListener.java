/*
 * Click handler shared by every button on the recorded-video screen, dispatching on view id to the
 * owning ParentsVideoFragment.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.Intent;
import android.view.View;

class ParentsClickListener implements View.OnClickListener {
   final ParentsVideoFragment owner;

   ParentsClickListener(ParentsVideoFragment owner) {
      this.owner = owner;
   }
   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.btn_parentslist_back:
            owner.showScreen(11, false);
            break;

         // Play and stop both call togglePlayback, which decides the direction from the fragment's
         // isPlaying flag.
         case R.id.btn_play_parents:
            owner.togglePlayback();
            break;

         case R.id.btn_stop_parents:
            owner.togglePlayback();
            break;

         case R.id.btn_edit_parents:
            owner.showEditTitleDialog();
            break;

         case R.id.btn_share_parents:
            // The clip's duration and record file name travel as extras to DialogQuality.
            Intent intent = new Intent(owner.getContext(), DialogQuality.class);
            intent.putExtra("F12_FILE_DURATION", owner.duration);
            intent.putExtra("F12_REC_FILE_NAME", owner.recordFileName);
            owner.startActivity(intent);
            break;
      }
   }
}
