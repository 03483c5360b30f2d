/*
 * Robolectric tests of start-up: each test opens WelcomeActivity through the app's own launcher
 * intent, acts on the privacy dialog it shows, and follows the activities it starts in turn.
 * Consent given in one launch is seen by a later launch in the same test, so each test's second
 * half checks the repeat-launch path. nextStarted must follow any step whose next screen may be
 * started from a delayed main-looper post, because it advances virtual time before reading the
 * started intent.
 */
package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.selbenia.dedian.ui.activity.WelcomeActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.main.UserGuidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** First launch (privacy consent, guide pages, main screen) and later launches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    /**
     * Resolved from the merged manifest, so the tests start whatever activity the launcher really
     * would.
     */
    static Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selbenia.dedian");
    }

    static Activity launch() {
        Intent launch = launchIntent();
        // Fails early if the launcher activity is not WelcomeActivity, which every test here
        // assumes.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    }

    static Intent nextStarted(Activity activity) {
        // Runs everything posted to the paused main looper within three seconds of virtual time; a
        // later redirect would still read as null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunAsksConsentThenShowsGuideThenMain() {
        Activity welcome = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // btn2 is the accepting button: clicking it leads on to the guide.
        privacy.findViewById(R.id.btn2).performClick();
        Intent guide = nextStarted(welcome);
        assertEquals(UserGuidActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        Activity guideActivity = Robolectric.buildActivity(UserGuidActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.img_enter_next).performClick();
        // No idling needed: the guide starts MainActivity within the click itself.
        Intent main = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        Activity again = launch();
        // Still the first dialog, so the second launch showed none and the consent was kept.
        assertEquals(privacy, ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void disagreeingEndsTheAppAndAsksAgainNextTime() {
        Activity welcome = launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.btn1).performClick();
        assertTrue(welcome.isFinishing());
        // null means nothing at all was started, even after three seconds.
        assertEquals(null, nextStarted(welcome));

        launch();
        // A new dialog is showing, since disagreeing stored no consent.
        assertTrue(privacy != ShadowDialog.getLatestDialog() && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void openedFromAboutUsShowsTheWelcomeAndGoesBack() {
        Intent about = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .setAction("AboutTeaActivity");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, about).setup().get();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(null, nextStarted(welcome));
        assertTrue(welcome.isFinishing());
    }
}
