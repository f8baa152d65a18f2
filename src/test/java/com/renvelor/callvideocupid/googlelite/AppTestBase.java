package com.renvelor.callvideocupid.googlelite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.android.vending.billing.InAppBillingService;
import com.google.ads.consent.ConsentForm;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.renvelor.callvideocupid.googlelite.ads.AdController;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs each test on a fresh app: the app's process-wide singletons and the stand-ins' records are
 * cleared, as a new process would have them. Helpers drive the app as MainActivity builds it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Field names must match the private statics exactly; a rename fails every test with
        // NoSuchFieldException.
        clear(BillingSession.class, "instance");
        clear(SelectionHolder.class, "instance");
        clear(AppState.class, "instance");
        clear(ActivityPreference.class, "preferences");
        clear(ActivityPreference.class, "editor");
        clear(GoogleLiteDatabaseHelper.class, "instance");
        clear(AdController.class, "instance");
        // These classes keep static records that would otherwise carry one test's state into the
        // next.
        InAppBillingService.reset();
        MobileAds.appId = null;
        InterstitialAd.last = null;
        ConsentForm.last = null;
        // The device knows the bundled ringtone.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.ringtone), new ShadowMediaPlayer.MediaInfo(1500, 0));
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The fields are static, so the receiver is ignored and null is passed for it.
        field.set(null, null);
    }

    /** Puts the store's billing service on the device, so billing setup reaches the stand-in. */
    protected void installStore() {
        // Action and package must match what billing setup binds to; without this the bind finds
        // nothing and setup fails, as BillingTest's no-setup case expects.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                new InAppBillingService().onBind(bind));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work posted during setup before tests look at the app.
        idle();
        // The first start's permission popup (StartTest covers it) is left out of what tests see started.
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller;
    }

    /** The screen fragment MainActivity shows now. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T screen(MainActivity activity) {
        // Unchecked: a wrong T fails with ClassCastException at the caller's assignment.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Switches screens the way the app does, through BaseFragment.showScreen, and returns the new one. */
    protected static <T extends Fragment> T show(MainActivity activity, int screenId) {
        ((BaseFragment) screen(activity)).showScreen(screenId, true);
        // Lets any posted screen change finish before the container is read.
        idle();
        return screen(activity);
    }
}
