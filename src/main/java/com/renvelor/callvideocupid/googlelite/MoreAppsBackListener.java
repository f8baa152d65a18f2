package com.renvelor.callvideocupid.googlelite;

import android.view.View;

class MoreAppsBackListener implements View.OnClickListener
{
    final MoreAppsFragment fragment;

    MoreAppsBackListener(MoreAppsFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_moreapps_back:
                fragment.showScreen(11, false);
                break;
        }
    }
}
