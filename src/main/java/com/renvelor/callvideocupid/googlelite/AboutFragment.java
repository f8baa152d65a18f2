/*
 * Builds the About screen from two string resources, turning each into spannable text in which an
 * address is underlined and made clickable. WebsiteLinkSpan covers the site address in the top
 * text, and PrivacyPolicySpan covers the privacy-policy address in the centre text. The installed
 * version name is shown below them, and the back button is wired to AboutBackListener. The screen
 * records index 16 in SelectionHolder, which MainActivity's back handling reads.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

public class AboutFragment extends BaseFragment {
   String summaryString, centerString;
   TextView summaryText,  centerText, versionText;
   Spannable summarySpan, centerSpan;
   ImageButton backButton;
   /**
    * Start and end offsets of each address inside its string; the end is the start plus the
    * address length, used as the exclusive end for setSpan.
    */
   int summaryLinkStart, summaryLinkEnd, centerLinkStart, centerLinkEnd;

   View.OnClickListener backListener = new AboutBackListener(this);

   @Override
   public void onDestroy() {
      super.onDestroy();
   }
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      rootView = inflater.inflate(R.layout.f16_aboutfragment, container, false);

      // Index 16 makes MainActivity.onBackPressed show ParentsFragment.
      SelectionHolder.getInstance().setSelectedIndex(16);
      // The inherited typeface field is loaded from the asset only while it is null and is reused
      // after that.
      if (typeface == null) {
         typeface =
                 Typeface.createFromAsset(getActivity().getAssets(), "font/Muli-Regular.ttf");
      }

      summaryString = getString(R.string.about_us_top);
      // The string resource must contain the address; if it does not, indexOf yields -1 and the
      // negative start makes setSpan throw.
      summaryLinkStart = summaryString.indexOf("http://maker.example");
      summaryLinkEnd = summaryLinkStart + ("http://maker.example".length());

      centerString = getString(R.string.about_us_center);
      centerLinkStart = centerString.indexOf("http://maker.example/privacy-policy/");
      centerLinkEnd = centerLinkStart + ("http://maker.example/privacy-policy/".length());

      summarySpan = new SpannableString(summaryString);
      // Both spans cover the same range: the underline marks the address and the clickable span
      // handles taps on it.
      summarySpan.setSpan(new UnderlineSpan(), summaryLinkStart, summaryLinkEnd, 0);
      summarySpan.setSpan(new WebsiteLinkSpan(this), summaryLinkStart, summaryLinkEnd,
              Spannable.SPAN_INCLUSIVE_INCLUSIVE);

      centerSpan = new SpannableString(centerString);
      centerSpan.setSpan(new UnderlineSpan(), centerLinkStart, centerLinkEnd, 0);
      centerSpan.setSpan(new PrivacyPolicySpan(this), centerLinkStart, centerLinkEnd,
              Spannable.SPAN_INCLUSIVE_INCLUSIVE);


      summaryText = (TextView) rootView.findViewById(R.id.aboutus_sum_text);
      summaryText.setText(summarySpan);
      // A transparent highlight colour means no highlight box is drawn when a link is pressed.
      summaryText.setHighlightColor(Color.TRANSPARENT);
      // LinkMovementMethod routes touches to the ClickableSpan; without it the underlined address
      // would not react to taps.
      summaryText.setMovementMethod(LinkMovementMethod.getInstance());

      centerText = (TextView) rootView.findViewById(R.id.aboutus_center_text);
      centerText.setText(centerSpan);
      centerText.setHighlightColor(Color.TRANSPARENT);
      centerText.setMovementMethod(LinkMovementMethod.getInstance());

      backButton = (ImageButton) rootView.findViewById(R.id.btn_aboutus_back);
      backButton.setOnClickListener(backListener);

      // A failure while reading package info is printed and only leaves the version text unset;
      // the view is still returned.
      try {
         PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

         // The label is the letter v, a space, then the versionName declared for the installed
         // package.
         String version = "v " + pInfo.versionName;

         versionText = (TextView)rootView.findViewById(R.id.aboutus_version);
         versionText.setText(version);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return rootView;
   }
}
