package com.renvelor.callvideocupid.googlelite;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span over the site address in the WhySafeFragment text. A tap builds an ACTION_VIEW
 * intent for that same address.
 */
class WebsiteLinkSpan extends ClickableSpan
{
    final WhySafeFragment fragment;

    WebsiteLinkSpan(WhySafeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        Uri uri = Uri.parse("http://maker.example");
        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
        fragment.a(myIntent);
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        // linkColor is set before super.updateDrawState, because the base class reads it when it
        // colors and underlines the link.
        ds.linkColor = fragment.u().getColor(R.color.underbarText);
        super.updateDrawState(ds);
    }
}
