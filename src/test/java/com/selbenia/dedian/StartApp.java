package com.selbenia.dedian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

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
 * saved as a PNG under target/screens/ with its texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity welcome = StartTest.launch();
        Dialog privacy = ShadowDialog.getLatestDialog();
        show("1-welcome", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.btn2).performClick();
        Intent guide = StartTest.nextStarted(welcome);
        Activity guideActivity = Robolectric.buildActivity(guide.getComponent().getClassName().equals(
                "com.selbenia.dedian.ui.activity.main.UserGuidActivity")
                ? com.selbenia.dedian.ui.activity.main.UserGuidActivity.class : null, guide).setup().get();
        show("2-guide", guideActivity.getWindow().getDecorView());
        guideActivity.findViewById(R.id.img_enter_next).performClick();
        Intent main = shadowOf(guideActivity).getNextStartedActivity();
        Activity mainActivity = Robolectric.buildActivity(
                com.selbenia.dedian.ui.activity.main.MainActivity.class, main).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        show("3-main", mainActivity.getWindow().getDecorView());
    }

    static void show(String name, View root) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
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
