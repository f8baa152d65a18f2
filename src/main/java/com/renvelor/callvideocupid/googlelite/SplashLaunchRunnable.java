/*
 * When run, starts MainActivity using the splash screen's application context, then finishes the
 * splash screen so Back does not return to it.
 */
package com.renvelor.callvideocupid.googlelite;

import android.content.Intent;

class SplashLaunchRunnable implements Runnable {

    final SplashScreen screen;

    SplashLaunchRunnable(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        Intent i = new Intent(screen.getApplicationContext(), MainActivity.class);
        screen.startActivity(i);
        screen.finish();
    }
}
