package com.renvelor.callvideocupid.googlelite;

import android.view.View;

/**
 * Handles button clicks in ReserveFragment
 */
class ReserveClickListener implements View.OnClickListener {
    final ReserveFragment reserveFragment;

    ReserveClickListener(ReserveFragment reserveFragment) {
        this.reserveFragment = reserveFragment;
    }

    @Override
    public void onClick(View v) {
//        Choose the appropriate action based on the button clicked
        switch (v.getId()) {
            // Save may open the premium dialog instead of saving, depending on the purchase
            // status.
            case R.id.btn_reserve_back:
                //Go back to screen 2
                reserveFragment.showScreen(2, false);
                break;
            case R.id.btn_reserve_save:
                //Save the reservation
                reserveFragment.saveReserve();
                break;
        }
    }
}
