/*
 * Click handler for the About screen: a tap on its back button asks the owning AboutFragment to
 * show screen 11.
 */
package com.renvelor.callvideocupid.googlelite;

import android.view.View;

class AboutBackListener implements View.OnClickListener {

   final AboutFragment owner;

   AboutBackListener(AboutFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {

      switch (v.getId()) {
         case R.id.btn_aboutus_back:
            owner.showScreen(11, false);
            break;
      }
   }
}
