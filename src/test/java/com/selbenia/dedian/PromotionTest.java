package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.selbenia.dedian.http.Bean.GoodsJifen;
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

    @Test
    public void activityCentreOpensATopic() throws Exception {
        Activity centre = fromHomeMenu(1);
        RecyclerView topics = centre.findViewById(R.id.recyclerView);
        waitUntil("two topics", () -> topics.getChildCount() == 2);
        topics.getChildAt(1).performClick();
        Activity detail = follow(centre);
        WebView page = detail.findViewById(R.id.webview);
        waitUntil("the topic page", () -> shadowOf(page).getLastLoadData() != null);
        assertTrue(shadowOf(page).getLastLoadData().data.contains("洗衣液、纸品囤货价"));
    }

    @Test
    public void pointsShopListsSortsAndShowsExchangeGoods() throws Exception {
        Activity shop = fromHomeMenu(2);
        waitUntil("exchange goods", () -> shows(screen(shop), "原木厨房纸巾 6卷") && shows(screen(shop), "薰衣草香洗衣液 2kg")
                && shows(screen(shop), "剩余30件"));
        GridView grid = shop.findViewById(R.id.gridview_shop);
        shop.findViewById(R.id.ll_click3).performClick();
        waitUntil("fewest points first", () -> grid.getCount() == 3 && "原木厨房纸巾 6卷".equals(((GoodsJifen) grid.getItemAtPosition(0)).goods_name));
        shop.findViewById(R.id.ll_click3).performClick();
        waitUntil("most points first", () -> grid.getCount() == 3 && "手工黄油曲奇 500g".equals(((GoodsJifen) grid.getItemAtPosition(0)).goods_name));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity detail = follow(shop);
        waitUntil("the exchange goods", () -> shows(screen(detail), "手工黄油曲奇 500g") && shows(screen(detail), "500")
                && shows(screen(detail), "积分"));
    }

    @Test
    public void groupBuyListsRunningAndComingGroups() throws Exception {
        Activity list = fromHomeMenu(0);
        waitUntil("running groups", () -> shows(screen(list), "明前西湖龙井 3人团") && shows(screen(list), "补水修护面膜 2人团")
                && shows(screen(list), "去拼团"));
        list.findViewById(R.id.ll_ll_two).performClick();
        waitUntil("coming groups", () -> shows(screen(list), "安溪铁观音 2人团") && shows(screen(list), "开团提醒")
                && !shows(screen(list), "补水修护面膜"));
    }

    @Test
    public void specialsListTheWeeklyGiftGoods() throws Exception {
        logIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_mine).performClick();
        waitUntil("mine menu", () -> main.findViewById(R.id.rv) != null && shows(main.findViewById(R.id.rv), "每周有礼"));
        ((RecyclerView) main.findViewById(R.id.rv)).getChildAt(4).performClick();
        Activity specials = follow(main);
        waitUntil("specials", () -> shows(screen(specials), "店主特惠") && shows(screen(specials), "原味香瓜子 500g")
                && shows(screen(specials), "原木厨房纸巾 6卷") && !shows(screen(specials), "每日坚果"));
    }
}
