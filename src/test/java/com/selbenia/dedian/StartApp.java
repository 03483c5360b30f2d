/*
 * Walks into the app from a cold start and records every screen on the way. Each screen is reached
 * by building the intent that the previous one started. Before drawing, settle gives network
 * answers and images time to land, and show then draws the screen into a PNG and prints its texts.
 */
package com.selbenia.dedian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): the shop server stand-in comes up, the launcher activity starts from the
 * manifest's launch intent, and each screen a user passes on the way in (privacy consent, guide, main) is
 * saved as a PNG under target/screens/ with its texts printed; then the other tabs (categories, community,
 * and mine after logging in as the seeded user) are saved as well.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity welcome = StartTest.launch();
        // Right after launch the latest dialog is the privacy one, and its window's decor view is
        // what gets drawn.
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("1-welcome", privacy.getWindow().getDecorView());
        // Tapping btn2 makes the welcome screen start the next screen, whose intent is read next.
        privacy.findViewById(R.id.btn2).performClick();
        Intent guide = StartTest.nextStarted(welcome);
        // Builds the guide from the very intent the welcome screen started, so any extras it
        // carries reach the activity.
        Activity guideActivity = Robolectric.buildActivity(guide.getComponent().getClassName().equals(
                "com.selbenia.dedian.ui.activity.main.UserGuidActivity")
                ? com.selbenia.dedian.ui.activity.main.UserGuidActivity.class : null, guide).setup().get();
        show("2-guide", guideActivity.getWindow().getDecorView());
        guideActivity.findViewById(R.id.img_enter_next).performClick();
        Intent main = shadowOf(guideActivity).getNextStartedActivity();
        Activity mainActivity = Robolectric.buildActivity(
                com.selbenia.dedian.ui.activity.main.MainActivity.class, main).setup().get();
        settle();
        show("3-main", mainActivity.getWindow().getDecorView());

        // the other tabs; 我的 asks for a login first (seeded user of the stand-in)
        mainActivity.findViewById(R.id.ll_main_classify).performClick();
        settle();
        show("4-classify", mainActivity.getWindow().getDecorView());
        mainActivity.findViewById(R.id.ll_main_business).performClick();
        settle();
        show("5-community", mainActivity.getWindow().getDecorView());
        mainActivity.findViewById(R.id.ll_main_mine).performClick();
        // Tapping 我的 while logged out starts the login screen, which is built from that started
        // intent and filled in with the seeded phone and password.
        final Activity login = Robolectric.buildActivity(UserLoginActivity.class,
                shadowOf(mainActivity).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        show("6-login", login.getWindow().getDecorView());
        login.findViewById(R.id.btn_login).performClick();
        // Waits for any non-empty sesskey rather than a particular phone, which is enough here
        // because nobody was logged in before.
        waitUntil("login", () -> !SharedPreferenceUtil.getStringData(login, "sesskey", "").isEmpty());
        // The second tap on 我的 now opens the tab itself.
        mainActivity.findViewById(R.id.ll_main_mine).performClick();
        settle();
        show("7-mine", mainActivity.getWindow().getDecorView());
    }

    /** Lets network answers and images arrive. */
    static void settle() throws InterruptedException {
        // Runs 100 rounds of 50 ms looper time plus a 30 ms real sleep, giving 5 s of main-looper
        // time and about 3 s of wall time. The sleeps let background threads finish and post their
        // results, which the next idleFor then runs.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    static void show(String name, View root) throws Exception {
        // Runs pending main-looper work first, so layout and posted updates show in the picture.
        shadowOf(Looper.getMainLooper()).idle();
        // The bitmap takes the root's laid-out size, so the view must already be laid out; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs just returns false when the folder
        // already exists, and a file with the same name is overwritten.
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + png + " ==");
        for (String text : texts(root)) System.out.println("  " + text);
    }
}
