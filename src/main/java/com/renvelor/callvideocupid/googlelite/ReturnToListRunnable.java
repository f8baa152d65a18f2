package com.renvelor.callvideocupid.googlelite;

/**
 * Simple runnable to return to the alarm list from ReserveFragment
 */
class ReturnToListRunnable implements Runnable {
    final ReserveFragment reserveFragment;

    ReturnToListRunnable(ReserveFragment reserveFragment) {
        this.reserveFragment = reserveFragment;
    }

    @Override
    public void run() {
//        Go back to screen 2
        reserveFragment.showScreen(2, false);
    }
}
