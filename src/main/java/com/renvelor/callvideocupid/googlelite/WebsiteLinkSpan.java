package com.renvelor.callvideocupid.googlelite;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span over the site address in the AboutFragment and WhySafeFragment texts. A tap builds
 * an ACTION_VIEW intent for that same address.
 */
class WebsiteLinkSpan extends ClickableSpan {

   final BaseFragment owner;

   WebsiteLinkSpan(BaseFragment owner) {
      this.owner = owner;
   }
   @Override
   public void onClick(View view) {
      // Opens the site shown in the about text in an external viewer.
      Uri uri = Uri.parse("http://maker.example");
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      owner.startActivity(intent);
   }
   @Override
   public void updateDrawState(TextPaint ds) {// override updateDrawState
      // The link colour is set before super applies it together with the underline.
      ds.linkColor = owner.getResources().getColor(R.color.underbarText);
      super.updateDrawState(ds);
   }
}
