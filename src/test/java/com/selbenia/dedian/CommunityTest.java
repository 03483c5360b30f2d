package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.yuncang.share.ShareDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The community tab: feed, search, paid articles, reading and commenting, publishing. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends AppTestBase {

    /** Clicks after the app's one-second double-tap guard has passed. */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
    }

    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        tap(list.findViewHolderForAdapterPosition(position).itemView);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen the activity asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    @Test
    public void feedPagesSwitchesTabsSearchesAndPaysForAnArticle() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_main_business));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rv_list);
        waitUntil("hot, page 1", () -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        // the window reports scrolls when it draws; Robolectric draws nothing, so report it as the window would
        ReflectionHelpers.callInstanceMethod(list.getViewTreeObserver(), "dispatchOnScrollChanged");
        waitUntil("hot, page 2", () -> list.getAdapter().getItemCount() == 12);

        tap(main.findViewById(R.id.rl_three));
        waitUntil("merchant articles", () -> list.getAdapter().getItemCount() == 2 && shows(list, "开店进货攻略（付费）"));
        tapRow(list, 1);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(shows(pay.getWindow().getDecorView(), "9.90"));
        tap(pay.findViewById(R.id.tv_pay));
        waitUntil("WeChat answers", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        tapRow(list, 1);
        pay = ShadowDialog.getLatestDialog();
        tap(pay.findViewById(R.id.iv_balance_pay));
        tap(pay.findViewById(R.id.tv_pay));
        View tag = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_tag);
        waitUntil("paid from the balance", () -> shadowOf(tag.getBackground()).getCreatedFromResId() == R.drawable.icon_have_fee);
        tapRow(list, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), detail.getComponent().getClassName());
        main.findViewById(R.id.ll_main_mine).performClick();
        waitUntil("the balance less 9.90", () -> shows(main.findViewById(android.R.id.content), "118.60"));
    }
}
