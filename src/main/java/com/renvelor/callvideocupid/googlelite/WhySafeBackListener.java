/*
 * The back button on the why-safe screen returns to screen 11 (parents), sliding in from the left;
 * other IDs do nothing.
 */
package com.renvelor.callvideocupid.googlelite;

import android.view.View;

class WhySafeBackListener implements View.OnClickListener
{
    final WhySafeFragment fragment;

    WhySafeBackListener(WhySafeFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_whysafe_back:
                fragment.showScreen(11, false);
                break;
        }
    }
}
