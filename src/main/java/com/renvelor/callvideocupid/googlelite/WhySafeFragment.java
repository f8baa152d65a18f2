/*
 * Builds the why-safe screen: it marks the screen selected as 17, wires the back button, and turns
 * a website address inside the safe_bottom text into an underlined span handled by
 * WebsiteLinkSpan.
 */
package com.renvelor.callvideocupid.googlelite;

import android.graphics.Color;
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

public class WhySafeFragment extends BaseFragment
{
    ImageButton backButton;
    TextView safeBottomText;

    String safeBottomString;
    Spannable safeBottomSpannable;

    int linkStart, linkEnd;

    View.OnClickListener backClickListener = new WhySafeBackListener(this);

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.f17_whysafefragment, container, false);
        SelectionHolder.getInstance().setSelectedIndex(17);

        backButton = (ImageButton)rootView.findViewById(R.id.btn_whysafe_back);
        backButton.setOnClickListener(backClickListener);

        safeBottomString = getString(R.string.safe_bottom);

        // This address must appear verbatim in safe_bottom, because the span bounds come from
        // indexOf. If it starts at character 40, the 20-character address spans 40 to 60.
        String spanText = "http://maker.example";

        linkStart = safeBottomString.indexOf(spanText);
        linkEnd = linkStart + spanText.length();

        safeBottomSpannable = new SpannableString(safeBottomString);
        safeBottomSpannable.setSpan(new UnderlineSpan(), linkStart, linkEnd, 0);

        WebsiteLinkSpan websiteLink = new WebsiteLinkSpan(this);

        // Both spans cover the same range, so the underline marks exactly the tappable text.
        safeBottomSpannable.setSpan(websiteLink, linkStart, linkEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        safeBottomText = (TextView)rootView.findViewById(R.id.safe_bottom_text);

        safeBottomText.setText(safeBottomSpannable);
        // The transparent highlight hides the colour shown while the span is pressed, and
        // LinkMovementMethod routes taps in the text to clickable spans.
        safeBottomText.setHighlightColor(Color.TRANSPARENT);
        safeBottomText.setMovementMethod(LinkMovementMethod.getInstance());

        return rootView;
    }
}
