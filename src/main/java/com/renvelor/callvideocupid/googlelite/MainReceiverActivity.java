/*
 * Short-lived activity: its window may show over the lock screen, turn the screen on and keep it
 * on, and it then starts F4_CallActivity and finishes at once.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

public class MainReceiverActivity extends FragmentActivity {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(com.renvelor.callvideocupid.googlelite.R.layout.activity_receive);

      // Touches outside this window pass through to the windows behind it.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
              WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
              WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
              WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

      Intent intent1 = new Intent(getApplicationContext(), F4_CallActivity.class);
      startActivity(intent1);


      finish();
   }

   /**
    * Empty, so back presses are ignored.
    */
   @Override
   public void onBackPressed() {
   }


}
