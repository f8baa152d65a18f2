/*
 * Routes the parents screen's buttons to the fragment. The record switch may open a confirmation
 * activity, back returns to screen 1, privacy opens the policy, and three info buttons show
 * screens 17, 16 and 18. Settings and recordings switch between the two tabs.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.Intent;
import android.view.View;

class ParentsClickListener2 implements View.OnClickListener
{
    final ParentsFragment owner;

    ParentsClickListener2(ParentsFragment parentsFragment) {
        this.owner = parentsFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.swc_parents_record:
                // Both flags come from AppState, and once don't-show-again is ticked in the
                // turn-record dialog, the confirmation no longer opens.
                if (AppState.getInstance().recordEnabled && !AppState.getInstance().dontShowAgain)
                {
                    Intent confirmIntent = new Intent(owner.getContext(), Dialog.class);
                    owner.startActivity(confirmIntent);
                }
                break;
            case R.id.btn_parents_back:
                // Back is ignored while a multi-select action mode is open, so the list has to
                // leave selection through the action mode first.
                if (!ParentsFragment.inSelectionMode)
                    owner.showScreen(1, false);
                break;

            case R.id.btn_parents_privacy:
                owner.openPrivacyPolicy();
                break;

            case R.id.btn_parents_whysafe:
                owner.showScreen(17, true);
                break;

            case R.id.btn_parents_aboutus:
                owner.showScreen(16, true);
                break;

            case R.id.btn_parents_moreapps:
                owner.showScreen(18, true);
                break;

            case R.id.btn_parents_settings:
                // false shows the settings tab and true shows the recordings tab.
                owner.showRecordingsTab(false);
                break;

            case R.id.btn_parents_recordings:
                owner.showRecordingsTab(true);
                break;

            default:
                break;
        }
    }
}
