package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selbenia.dedian.ui.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Promotions: flash sale, group buy, points shop and history, activity centre, coupons, specials. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PromotionTest extends AppTestBase {

    /** Follows the intent the activity started last and opens that screen. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The home screen's menu entry (0 group buy, 1 activity centre, 2 points shop, 3 flash sale) opened. */
    static Activity fromHomeMenu(int position) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.rv_classify);
        waitUntil("home menu", () -> menu.getChildCount() > position);
        menu.getChildAt(position).performClick();
        return follow(main);
    }

    @Test
    public void flashSaleCountsDownAndListsComingOnes() throws Exception {
        Activity qiang = fromHomeMenu(3);
        waitUntil("running sales", () -> shows(screen(qiang), "玻尿酸保湿面霜 50g") && shows(screen(qiang), "手工黄油曲奇 500g")
                && shows(screen(qiang), "距结束") && shows(screen(qiang), "00:23:"));
        TextView time = screen(qiang).findViewById(R.id.tv_time);
        String first = time.getText().toString();
        waitUntil("the countdown", () -> !first.equals(time.getText().toString()));
        assertTrue(!shows(screen(qiang), "麦饭石不粘炒锅"));

        qiang.findViewById(R.id.rl_click2).performClick();
        waitUntil("coming sales", () -> shows(screen(qiang), "麦饭石不粘炒锅 32cm") && shows(screen(qiang), "即将开抢"));
    }
}
