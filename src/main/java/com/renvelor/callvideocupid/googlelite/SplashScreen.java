/*
 * Shows a splash image loaded with Glide, then posts SplashLaunchRunnable to run after two
 * seconds. The handler is created in showSplash, which onCreate calls, so it exists by the time
 * onDestroy runs.
 */
package com.renvelor.callvideocupid.googlelite;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SplashScreen extends Activity
{
    ImageView splashImage;
    Handler handler;
    /**
     * Delay in milliseconds before the launch runnable runs.
     */
    private int delayMillis = 2000;

    private void showSplash()
    {
        Glide.with(this)
                .load(R.drawable.splash)
                .into(splashImage);

        handler = new Handler();
        handler.postDelayed(new SplashLaunchRunnable(this), delayMillis);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Leaving before the two seconds are up drops the pending launch of the main screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        splashImage = (ImageView)findViewById(R.id.array_splash);

        showSplash();
    }
}
