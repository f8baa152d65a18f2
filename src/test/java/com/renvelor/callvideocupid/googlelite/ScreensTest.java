/*
 * Exercises the main screen's buttons, the four-digit passcode pad, back navigation and the info
 * screens by clicking real views and the fragments' fields. Passcode progress is observed three
 * ways: digitCount, the four dot images checked by assertDots, and the passcode table read by
 * storedPasscode. Navigation is judged by the fragment screen() returns after idling. Back
 * handling follows the SelectionHolder index, so the back test sets it after each show. Link
 * screens are checked by finding their single clickable span, clicking it and reading the VIEW
 * intent that the activity started.
 */
package com.renvelor.callvideocupid.googlelite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelor.callvideocupid.googlelite.Alarm.AlarmPrefs;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends AppTestBase {

    private static void type(MainFragment main, String digits) {
        // Each key goes to the EditText's current text, as a keyboard sends it.
        for (char digit : digits.toCharArray()) {
            main.passcodeEdit.getText().append(String.valueOf(digit));
        }
    }

    /**
     * Dots before position filled must use the fill image and the rest the blank one; for example,
     * filled 1 gives dot 0 filled and dots 1 to 3 blank.
     */
    private static void assertDots(MainFragment main, int filled) {
        for (int i = 0; i < 4; i++) {
            ImageView dot = main.passcodeDots[i];
            assertEquals(i < filled ? R.drawable.f1_passcode_fill : R.drawable.f1_passcode_blank,
                    shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Returns column 1 of the first passcode row, which holds the stored digits.
     */
    private String storedPasscode() {
        Cursor cursor = GoogleLiteDatabaseHelper.getInstance(app).getReadableDatabase()
                .query("passcode", null, null, null, null, null, null);
        cursor.moveToFirst();
        String passcode = cursor.getString(1);
        cursor.close();
        return passcode;
    }

    /**
     * Builds a resolvable share target for the package manager, with an activity named after its
     * package.
     */
    private static ResolveInfo shareApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        return info;
    }

    @Test
    public void callButtonOpensBookedCallsList() {
        MainActivity main = startMain().get();
        ((MainFragment) screen(main)).callButton.performClick();
        idle();
        // The call button leads to the booked-calls list.
        assertTrue(screen(main) instanceof AlarmListFragment);
    }

    @Test
    public void shareOpensChooserWithOneIntentPerApp() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*");
        // Both apps answer ACTION_SEND for images, so the chooser must get one targeted intent per
        // app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, shareApp("com.facebook.katana"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, shareApp("com.example.gallery"));
        MainActivity main = startMain().get();

        ((MainFragment) screen(main)).shareButton.performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The first target goes in EXTRA_INTENT and the rest in EXTRA_INITIAL_INTENTS, so two apps
        // leave exactly one extra.
        Parcelable[] rest = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, rest.length);
        Map<String, Intent> byPackage = new HashMap<>();
        // Each target is keyed by its package and must carry the share URL as its text.
        for (Intent target : new Intent[]{chooser.getParcelableExtra(Intent.EXTRA_INTENT), (Intent) rest[0]}) {
            byPackage.put(target.getPackage(), target);
            assertEquals(main.getString(R.string.share_url), target.getStringExtra(Intent.EXTRA_TEXT));
        }
        // The text-only type for one app does not leak into the other's intent.
        assertEquals("text/plain", byPackage.get("com.facebook.katana").getType());
        assertEquals("image/*", byPackage.get("com.example.gallery").getType());
    }

    @Test
    public void firstFourDigitsSetPasscodeThenRightDigitsOpenParents() {
        MainActivity main = startMain().get();
        MainFragment fragment = screen(main);
        // With no passcode stored yet, the pad opens in set mode.
        fragment.parentsButton.performClick();
        assertEquals(View.VISIBLE, fragment.passcodeLayout.getVisibility());
        assertEquals(main.getString(R.string.set_passcode), fragment.titleText.getText().toString());

        // The fourth digit saves without enter, switches the title to enter mode and clears the
        // dots.
        type(fragment, "1234");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals("1234", storedPasscode());
        assertEquals(main.getString(R.string.enter_passcode), fragment.titleText.getText().toString());
        assertDots(fragment, 0);

        // Typing the code just saved opens the parents screen.
        type(fragment, "1234");
        idle();
        assertTrue(screen(main) instanceof ParentsFragment);
    }

    @Test
    public void passcodeEntryBackspaceWrongDigitsShortEnterAndClose() {
        ContentValues passcode = new ContentValues();
        passcode.put("Passcode", "1234");
        // Stores "1234" in row 1 beforehand, so the pad opens in enter mode.
        GoogleLiteDatabaseHelper.getInstance(app).getWritableDatabase().update("passcode", passcode, "_id=1", null);
        MainActivity main = startMain().get();
        MainFragment fragment = screen(main);
        fragment.parentsButton.performClick();

        type(fragment, "12");
        // Deleting the second character acts as backspace, so the count and the dots drop to 1.
        fragment.passcodeEdit.getText().delete(1, 2);
        assertEquals(1, fragment.digitCount);
        assertDots(fragment, 1);

        // "1" followed by "999" makes four wrong digits: the pad shakes, empties and stays on the
        // main screen.
        type(fragment, "999");
        assertSame(fragment.shakeAnimation, main.findViewById(R.id.image_main_passcodeImage).getAnimation());
        assertEquals(0, fragment.digitCount);
        assertEquals(0, fragment.passcodeEdit.getText().length());
        assertDots(fragment, 0);
        assertSame(fragment, screen(main));

        type(fragment, "12");
        // Enter with only two digits warns, hides the pad and resets the count.
        fragment.passcodeEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("Please Insert 4 Digits", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fragment.passcodeLayout.getVisibility());
        assertEquals(0, fragment.digitCount);

        fragment.parentsButton.performClick();
        type(fragment, "1");
        // Close hides the pad, makes the edit field invisible and clears the one typed dot.
        fragment.closeButton.performClick();
        assertEquals(View.GONE, fragment.passcodeLayout.getVisibility());
        assertEquals(View.INVISIBLE, fragment.passcodeEdit.getVisibility());
        assertDots(fragment, 0);
    }

    @Test
    public void backPressGoesBackByScreen() {
        MainActivity main = startMain().get();
        // Only the first press on the main screen: a second one exits the process.
        main.onBackPressed();
        assertEquals("Press the button again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertTrue(screen(main) instanceof MainFragment);

        // from[i] is the screen shown and to[i] is the screen expected after one back press; for
        // example, 3 (booking) goes back to the list.
        int[] from = {2, 3, 11, 12, 16, 17, 18};
        Class<?>[] to = {MainFragment.class, AlarmListFragment.class, MainFragment.class, ParentsFragment.class,
                ParentsFragment.class, ParentsFragment.class, ParentsFragment.class};
        // Screen 12 shows the opened recording; its idle player fails its first stop and seek as a device's does.
        AlarmPrefs.saveRecording(app, "Untitled", app.getFilesDir() + "/a.mp4", "", "", "00:05", "5");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE));
        for (int i = 0; i < from.length; i++) {
            show(main, from[i]);
            // The list sets 3 itself when it opens a booking.
            SelectionHolder.getInstance().setSelectedIndex(from[i]);
            main.onBackPressed();
            idle();
            // On failure the message names the screen pair and the screen actually reached.
            assertTrue(from[i] + " -> " + screen(main), to[i].isInstance(screen(main)));
        }

        // The call screen's index leaves the screen as it is.
        Object list = show(main, 2);
        SelectionHolder.getInstance().setSelectedIndex(4);
        main.onBackPressed();
        idle();
        assertSame(list, screen(main));
    }

    private static void clickLink(TextView view, String url) {
        Spanned text = (Spanned) view.getText();
        // Exactly one link must exist, its text must be the URL itself, and that link is clicked.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(url, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        spans[0].onClick(view);
    }

    private static void assertOpened(MainActivity main, String url) {
        // The click must start a VIEW intent for exactly that URL.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void aboutWhySafeAndMoreAppsOpenTheirLinksAndReturnToParents() {
        MainActivity main = startMain().get();
        // The maker site is written out here, while the privacy link comes from resources.
        String site = "http://maker.example";
        String privacy = main.getString(R.string.dualverse_privacypolicy_url);

        AboutFragment about = show(main, 16);
        // The version label is prefixed with "v ".
        assertEquals("v 1.0", about.versionText.getText().toString());
        clickLink(about.summaryText, site);
        assertOpened(main, site);
        clickLink(about.centerText, privacy);
        assertOpened(main, privacy);
        about.backButton.performClick();
        idle();
        assertTrue(screen(main) instanceof ParentsFragment);

        WhySafeFragment safe = show(main, 17);
        clickLink(safe.safeBottomText, site);
        assertOpened(main, site);
        safe.backButton.performClick();
        idle();
        assertTrue(screen(main) instanceof ParentsFragment);

        ParentsFragment parents = show(main, 11);
        // More apps is reached through the settings tab of the parents screen.
        parents.settingsTab.performClick();
        parents.moreAppsButton.performClick();
        idle();
        MoreAppsFragment more = screen(main);
        String[] names = main.getResources().getStringArray(R.array.more_apps_names);
        // There is one row per name in the array, and each row is titled with the name at its
        // index.
        assertEquals(names.length, more.appList.getCount());
        for (int i = 0; i < names.length; i++) {
            View row = more.appList.getAdapter().getView(i, null, more.appList);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        }
        more.backButton.performClick();
        idle();
        assertTrue(screen(main) instanceof ParentsFragment);
    }
}
