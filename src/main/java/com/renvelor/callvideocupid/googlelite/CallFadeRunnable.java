/*
 * Posted by the prepared listener after a delay, this fades in the call activity's end button and
 * makes it visible.
 */
package com.renvelor.callvideocupid.googlelite;

import android.view.View;

class CallFadeRunnable implements Runnable
{
    final CallPreparedListener host;

    CallFadeRunnable(CallPreparedListener callPreparedListener) {
        this.host = callPreparedListener;
    }

    @Override
    public void run() {
        this.host.callActivity.endButton.startAnimation(
                this.host.callActivity.fadeInAnimation);
        this.host.callActivity.endButton.setVisibility(
                View.VISIBLE);
    }
}
