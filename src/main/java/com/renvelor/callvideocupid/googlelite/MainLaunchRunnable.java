package com.renvelor.callvideocupid.googlelite;

import android.content.Intent;

class MainLaunchRunnable implements Runnable {
   final ParentsVideoFragment owner;

   MainLaunchRunnable(ParentsVideoFragment owner) {
      this.owner = owner;
   }
   @Override
   public void run() {
      // The intent is built from getActivity() and started through the owner fragment's startActivity.
      final Intent intent = new Intent(owner.getActivity(), MainActivity.class);
      owner.startActivity(intent);
   }
}
