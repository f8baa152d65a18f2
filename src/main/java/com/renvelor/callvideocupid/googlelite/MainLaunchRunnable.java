package com.renvelor.callvideocupid.googlelite;

import android.content.Intent;

class MainLaunchRunnable implements Runnable {
   final ParentsVideoFragment owner;

   MainLaunchRunnable(ParentsVideoFragment owner) {
      this.owner = owner;
   }
   @Override
   public void run() {
      // The intent is built from d() and started through the owner fragment's a(Intent).
      final Intent intent = new Intent(owner.d(), MainActivity.class);
      owner.a(intent);
   }
}
