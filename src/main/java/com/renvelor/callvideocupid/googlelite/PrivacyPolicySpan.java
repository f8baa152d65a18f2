/*
 * Clickable privacy-policy address on the About screen; a tap opens it with an ACTION_VIEW intent
 * from the owning fragment.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class PrivacyPolicySpan extends ClickableSpan {

   final AboutFragment owner;

   PrivacyPolicySpan(AboutFragment owner) {
      this.owner = owner;
   }
   @Override
   public void onClick(View view) {
      Uri uri = Uri.parse("http://maker.example/privacy-policy/");
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      owner.startActivity(intent);
   }
   @Override
   public void updateDrawState(TextPaint ds) {// override updateDrawState
      // linkColor is set before super, which copies it into the text colour and adds the
      // underline.
      ds.linkColor = owner.getResources().getColor(R.color.underbarText);
      super.updateDrawState(ds);
   }
}
