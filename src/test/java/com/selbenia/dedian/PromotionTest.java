/*
 * Drives the app's promotion screens end to end under Robolectric and checks what they show
 * against the seeded data: flash sales, the activity centre, the points shop and points history,
 * group buys, weekly specials and coupons. Most tests enter through fromHomeMenu or fromMineMenu,
 * tap views, follow the activity each tap started, and wait on visible text because the screens
 * fill in after they open. Tests that spend points, join teams or buy goods call logIn first.
 * checkOutSpecial and tapTeaGroup are shared step sequences that leave the caller holding the
 * screen whose next started activity the test inspects. The 2000dp height lets more list rows
 * exist as child views that can be clicked directly.
 */
package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.http.Bean.GoodsDetail;
import com.selbenia.dedian.http.Bean.GoodsJifen;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsGroupActivity;
import com.selbenia.dedian.ui.activity.goods.GoodsListPinTuanActivity;
import com.selbenia.dedian.ui.activity.goods.PinTuanActivity;
import com.selbenia.dedian.ui.activity.goods.PintuanDetailActivity;
import com.selbenia.dedian.ui.activity.goods.ShopCarActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.mine.FightGroupActivity;
import com.selbenia.dedian.ui.activity.mine.JiFenActivity;
import com.selbenia.dedian.ui.activity.mine.RedPackageActivity;
import com.selbenia.dedian.ui.activity.order.OrderPayActivity;
import com.selbenia.dedian.ui.adapter.PinTuanListAdater;
import com.selbenia.dedian.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Promotions: flash sale, group buy, points shop and history, activity centre, coupons, specials. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PromotionTest extends AppTestBase {
    /** The home screen's menu entry (0 group buy, 1 activity centre, 2 points shop, 3 flash sale) opened. */
    static Activity fromHomeMenu(int position) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = main.findViewById(R.id.rv_classify);
        // Each call builds a fresh MainActivity, and its menu fills in later, so the wait needs at
        // least position + 1 children before getChildAt(position) can return a row; position 3
        // needs four children.
        waitUntil("home menu", () -> menu.getChildCount() > position);
        menu.getChildAt(position).performClick();
        // The returned activity is whatever the menu click started, as follow resolves it from
        // main, not the home screen itself.
        return follow(main);
    }

    @Test
    public void flashSaleCountsDownAndListsComingOnes() throws Exception {
        Activity qiang = fromHomeMenu(3);
        // The running tab must show both running goods and a countdown label before the timer is
        // read, otherwise the first captured text could be a placeholder.
        waitUntil("running sales", () -> shows(screen(qiang), "玻尿酸保湿面霜 50g") && shows(screen(qiang), "手工黄油曲奇 500g")
                && shows(screen(qiang), "距结束") && shows(screen(qiang), "00:23:"));
        TextView time = screen(qiang).findViewById(R.id.tv_time);
        // The text is captured once and compared later, so the next wait passes only if the timer
        // text actually changes, not merely because some label is shown.
        String first = time.getText().toString();
        waitUntil("the countdown", () -> !first.equals(time.getText().toString()));
        // Goods that only appear under the coming tab must be absent from the running list.
        assertTrue(!shows(screen(qiang), "麦饭石不粘炒锅"));
        // The ListView inside the pull-to-refresh wrapper is the one holding the sale items; item
        // 1 is changed in place so the running countdown picks up the new end value on a later
        // tick.
        ListView sales = ((PullToRefreshListView) qiang.findViewById(R.id.gridview_shop)).getRefreshableView();
        ((GoodsJifen) sales.getItemAtPosition(1)).promote_end_date_time = 2; // as a sale that ends in two seconds
        // Once that end value has passed, the countdown is expected to stop at all zeros rather
        // than run negative.
        waitUntil("the countdown at zero", () -> shows(screen(qiang), "00:00:00:00"));

        // rl_click2 switches to the coming-sales tab and rl_click1 switches back; each switch is
        // checked by text the other tab lacks.
        qiang.findViewById(R.id.rl_click2).performClick();
        waitUntil("coming sales", () -> shows(screen(qiang), "麦饭石不粘炒锅 32cm") && shows(screen(qiang), "即将开抢"));
        qiang.findViewById(R.id.rl_click1).performClick();
        waitUntil("running again", () -> shows(screen(qiang), "玻尿酸保湿面霜 50g"));
        // The row at position 1 is clicked and is expected to open the same goods checked first on
        // the running tab.
        sales.performItemClick(sales.getChildAt(1), 1, 1);
        Activity detail = follow(qiang);
        waitUntil("the sale's goods", () -> shows(screen(detail), "玻尿酸保湿面霜 50g"));
    }

    @Test
    public void activityCentreOpensATopic() throws Exception {
        Activity centre = fromHomeMenu(1);
        RecyclerView topics = centre.findViewById(R.id.recyclerView);
        // Exactly two topic rows are required, so an extra or missing topic fails here before the
        // click.
        waitUntil("two topics", () -> topics.getChildCount() == 2);
        topics.getChildAt(1).performClick();
        Activity detail = follow(centre);
        WebView page = detail.findViewById(R.id.webview);
        // The topic page is loaded as HTML data with a base URL, not as a URL, so the shadow's
        // last loadDataWithBaseURL call is what gets inspected.
        waitUntil("the topic page", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("洗衣液、纸品囤货价"));
    }

    @Test
    public void pointsShopSortsAndExchangesForPoints() throws Exception {
        // The exchange needs a logged-in account; the balance checked later starts from that
        // account's seeded points.
        logIn();
        Activity shop = fromHomeMenu(2);
        waitUntil("exchange goods", () -> shows(screen(shop), "原木厨房纸巾 6卷") && shows(screen(shop), "薰衣草香洗衣液 2kg")
                && shows(screen(shop), "剩余30件"));
        GridView grid = shop.findViewById(R.id.gridview_shop);
        // The first click on ll_click3 sorts by fewest points and the second by most; each wait
        // also needs exactly three goods so a partly loaded grid cannot pass.
        shop.findViewById(R.id.ll_click3).performClick();
        waitUntil("fewest points first", () -> grid.getCount() == 3 && "原木厨房纸巾 6卷".equals(((GoodsJifen) grid.getItemAtPosition(0)).goods_name));
        shop.findViewById(R.id.ll_click3).performClick();
        waitUntil("most points first", () -> grid.getCount() == 3 && "手工黄油曲奇 500g".equals(((GoodsJifen) grid.getItemAtPosition(0)).goods_name));
        // With the most-points order, position 2 is the last of the three goods, the cheapest one,
        // which the detail check expects to cost 120 points.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Activity detail = follow(shop);
        waitUntil("the exchange goods", () -> shows(screen(detail), "原木厨房纸巾 6卷") && shows(screen(detail), "120")
                && shows(screen(detail), "积分"));
        // The exchange button opens a confirm dialog; its rl_queding button starts the checkout,
        // possibly after a request, so the test waits for a started activity.
        detail.findViewById(R.id.rl_shop_car_jf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_queding).performClick();
        waitUntil("exchange checkout", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity checkout = follow(detail);
        waitUntil("points due", () -> shows(screen(checkout), "积分120") && shows(screen(checkout), "李德店"));
        checkout.findViewById(R.id.rl_commite).performClick();
        waitUntil("the order", () -> shadowOf(checkout).peekNextStartedActivity() != null);
        // A fresh points screen reads the balance after the exchange: 305 seeded points minus 120
        // spent gives 185, and the history row shows -120.
        Activity points = Robolectric.buildActivity(JiFenActivity.class).setup().get();
        waitUntil("points spent", () -> shows(screen(points), "185") && shows(screen(points), "-120")
                && shows(screen(points), "积分兑换 原木厨房纸巾 6卷"));

        Activity again = fromHomeMenu(2);
        // The exchanged goods' remaining count is expected to read 49 on a freshly opened points
        // shop, one below its stock before the exchange.
        waitUntil("one fewer left", () -> shows(screen(again), "剩余49件"));
    }

    @Test
    public void groupBuyListsRunningAndComingGroups() throws Exception {
        Activity list = fromHomeMenu(0);
        waitUntil("running groups", () -> shows(screen(list), "明前西湖龙井 3人团") && shows(screen(list), "补水修护面膜 2人团")
                && shows(screen(list), "去拼团"));
        // ll_ll_two shows coming groups; the wait also requires a running-only group to be gone,
        // so the list is replaced, not appended.
        list.findViewById(R.id.ll_ll_two).performClick();
        waitUntil("coming groups", () -> shows(screen(list), "安溪铁观音 2人团") && shows(screen(list), "开团提醒")
                && !shows(screen(list), "补水修护面膜"));

        // Calendar permissions are granted up front so the reminder writes a calendar event
        // instead of stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        RecyclerView groups = list.findViewById(R.id.rv_sale);
        withText(groups, "开团提醒").performClick();
        waitUntil("reminder set", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()) && withText(groups, "已设提醒") != null);
        // end_time is in seconds and DTSTART is in milliseconds, so it is multiplied by 1000; the
        // reminder event must start at that instant.
        long start = ((PinTuanListAdater) groups.getAdapter()).getItem(0).end_time * 1000;
        // Exactly one event is expected, so setting the reminder must not add duplicates.
        try (Cursor events = list.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events.DTSTART}, null, null, null)) {
            assertTrue(events.getCount() == 1 && events.moveToFirst() && events.getLong(0) == start);
        }
        withText(groups, "已设提醒").performClick();
        waitUntil("reminder cancelled", () -> "取消成功".equals(ShadowToast.getTextOfLatestToast()) && withText(groups, "开团提醒") != null);
        try (Cursor events = list.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            // Cancelling the reminder must delete the event, leaving the calendar with no rows at
            // all.
            assertEquals(0, events.getCount());
        }

        // A separate list is built through a controller so the test can drive its lifecycle down
        // to destroy.
        ActivityController<GoodsListPinTuanActivity> closed = Robolectric.buildActivity(GoodsListPinTuanActivity.class).setup();
        RecyclerView running = closed.get().findViewById(R.id.rv_sale);
        waitUntil("running groups again", () -> shows(running, "去拼团"));
        closed.pause().stop().destroy();
        // The row's countdown view stays reachable after destroy, so its text can still be read
        // and compared.
        TextView left = running.getChildAt(0).findViewById(R.id.tv_distance_end_time);
        String atClose = left.getText().toString();
        // Advancing the paused main looper by three seconds would run any per-second ticks still
        // posted; an unchanged text means none ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(atClose, left.getText().toString()); // the closed list's countdowns stopped
    }

    /** Buys pieces of a specials goods: detail, cart, checkout, submit; the checkout screen is returned. */
    static Activity checkOutSpecial(Activity specials, int pieces) throws Exception {
        // The goods are found by name rather than by fixed position; every matching row is
        // clicked, so the name is expected to appear once.
        GridView grid = specials.findViewById(R.id.gridview_shop);
        for (int i = 0; i < grid.getCount(); i++) {
            if ("原味香瓜子 500g".equals(((GoodsDetail) grid.getItemAtPosition(i)).goods_name)) grid.performItemClick(grid.getChildAt(i), i, i);
        }
        Activity detail = follow(specials);
        waitUntil("goods detail", () -> shows(screen(detail), "原味香瓜子 500g") && shows(screen(detail), "德店自营"));
        detail.findViewById(R.id.btn_add_cart).performClick();
        // The add-to-cart tap opens an attribute dialog, fetched through BrowseTest.dialog.
        Dialog attr = BrowseTest.dialog();
        // The loop starts at 1, treating the quantity as starting at one: 3 pieces gives two plus
        // taps, 1 piece gives none.
        for (int i = 1; i < pieces; i++) attr.findViewById(R.id.tv_attr_num_plus).performClick();
        attr.findViewById(R.id.tv_attr_ok).performClick();
        waitUntil("added", () -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        waitUntil("cart rows", () -> shows(screen(cart), "原味香瓜子 500g"));
        // The first goods row of the cart's first group is selected, so only that row goes to
        // checkout.
        BuyTest.row(BuyTest.goodsOf(cart, 0), 0).findViewById(R.id.rl_select_shop_item).performClick();
        while (shadowOf(cart).getNextStartedActivity() != null) ;
        // The empty loop just above drains every activity the cart started so far, so the
        // following peek can only see the checkout that rl_jiesuan starts.
        cart.findViewById(R.id.rl_jiesuan).performClick();
        waitUntil("checkout", () -> shadowOf(cart).peekNextStartedActivity() != null);
        Activity checkout = follow(cart);
        while (shadowOf(checkout).getNextStartedActivity() != null) ;
        // The drain before this wait discards anything the checkout started on opening, so after
        // the submit the caller's peek sees only the submit's result.
        waitUntil("confirmed", () -> shows(screen(checkout), "李德店"));
        checkout.findViewById(R.id.rl_commite).performClick();
        // The checkout is returned right after the submit tap without waiting; the caller decides
        // whether to expect a pay screen or a refusal.
        return checkout;
    }

    /** The mine tab's menu row at the position (4 weekly gifts, 6 coupons) opened once its label shows. */
    static Activity fromMineMenu(int position, String label) throws Exception {
        Activity main = AccountTest.openMine();
        // The mine tab's list may not exist yet, hence the null check; waiting for the label makes
        // sure the row at the position is laid out before it is clicked.
        waitUntil("mine menu", () -> main.findViewById(R.id.rv) != null && shows(main.findViewById(R.id.rv), label));
        ((RecyclerView) main.findViewById(R.id.rv)).getChildAt(position).performClick();
        return follow(main);
    }

    @Test
    public void specialsListAndTheirWeeklyLimitAtCheckout() throws Exception {
        logIn();
        Activity specials = fromMineMenu(4, "每周有礼");
        waitUntil("specials", () -> shows(screen(specials), "店主特惠") && shows(screen(specials), "原味香瓜子 500g")
                && shows(screen(specials), "原木厨房纸巾 6卷") && !shows(screen(specials), "每日坚果"));

        // One piece stays within the weekly limit, so submitting starts the pay screen.
        Activity first = checkOutSpecial(specials, 1);
        waitUntil("ordered", () -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(OrderPayActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // Three more pieces bring the week's total to 1 + 3 = 4, over the limit of 3, so a toast
        // refuses the order and nothing starts.
        Activity second = checkOutSpecial(specials, 3);
        waitUntil("over the weekly limit", () -> "原味香瓜子 500g 本周累计购买超过3件。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }

    /** Opens 拼团 from the home menu and taps the 明前西湖龙井 group; returns the list, which starts the group's page. */
    private static Activity tapTeaGroup() throws Exception {
        Activity list = fromHomeMenu(0);
        RecyclerView groups = list.findViewById(R.id.rv_sale);
        waitUntil("groups", () -> shows(groups, "明前西湖龙井 3人团"));
        // BrowseTest.lastClick(0) followed by a one-second idle keeps the tap outside the window
        // in which screens drop taps that come too soon after the last.
        BrowseTest.lastClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Every visible row is scanned, and only the row showing the tea group has its ll_ll area
        // clicked.
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (shows(groups.getChildAt(i), "明前西湖龙井")) groups.getChildAt(i).findViewById(R.id.ll_ll).performClick();
        }
        return list;
    }

    @Test
    public void groupTeamsListStaysOpenWhenTheScreenTurns() throws Exception {
        Activity list = tapTeaGroup();
        // The detail screen is built from the intent the list started, through a controller so it
        // can be recreated the way turning the screen would.
        ActivityController<GoodsDetailsGroupActivity> detail = Robolectric.buildActivity(GoodsDetailsGroupActivity.class, started(list)).setup();
        waitUntil("the group and its teams", () -> shows(screen(detail.get()), "还差2人拼成"));
        detail.get().findViewById(R.id.tv_croup_all).performClick();
        waitUntil("all teams", () -> detail.get().getFragmentManager().findFragmentByTag("GroupListDialogFragment") != null);
        // recreate destroys the activity and builds a new one, so the teams dialog must come back
        // through the fragment manager's restored state.
        detail.recreate();
        // The fragment is looked up again on the new activity under the same tag, since the old
        // reference belongs to the destroyed one.
        DialogFragment teams = (DialogFragment) detail.get().getFragmentManager().findFragmentByTag("GroupListDialogFragment");
        assertTrue(shows(teams.getDialog().getWindow().getDecorView(), "还差2人"));
    }

    @Test
    public void groupBuyJoinsATeamPaysAndShowsInMyGroups() throws Exception {
        logIn();
        Activity list = tapTeaGroup();
        Activity detail = follow(list);
        waitUntil("the group and its teams", () -> shows(screen(detail), "还差2人拼成") && shows(screen(detail), "明前西湖龙井 3人团"));
        detail.findViewById(R.id.ll_group_rule).performClick();
        Activity rules = follow(detail);
        WebView rule = rules.findViewById(R.id.web_view);
        waitUntil("the rules", () -> shadowOf(rule).getLastLoadDataWithBaseURL() != null && shadowOf(rule).getLastLoadDataWithBaseURL().data.contains("凑齐成团人数"));

        RecyclerView teams = detail.findViewById(R.id.rv_croup);
        teams.getChildAt(0).findViewById(R.id.tv_group_go).performClick();
        // Idling lets the dialog fragment's pending transaction run, so the lookup by tag finds
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment join = (DialogFragment) detail.getFragmentManager().findFragmentByTag("GroupJoinDialogFragment");
        join.getDialog().findViewById(R.id.tv_group_join).performClick();
        Activity team = follow(detail);
        waitUntil("the team", () -> shows(screen(team), "还差2人") && shows(screen(team), "茶友小王"));
        team.findViewById(R.id.btn_pindan).performClick();
        Dialog specs = ShadowDialog.getLatestDialog();
        // The gift-box option is chosen in the specs dialog, which changes the checkout price.
        BrowseTest.tap(specs.getWindow().getDecorView(), "礼盒");
        specs.findViewById(R.id.rl_queding).performClick();
        waitUntil("group checkout", () -> shadowOf(team).peekNextStartedActivity() != null);
        Activity checkout = follow(team);
        // 169 is the group price with the gift-box option; the cheaper 139 must not appear
        // anywhere on the screen.
        waitUntil("the address and price", () -> shows(screen(checkout), "李德店") && shows(screen(checkout), "169"));
        assertFalse(shows(screen(checkout), "139")); // the gift box's 30.00 is in the goods row's price too
        checkout.findViewById(R.id.rl_commite).performClick();
        waitUntil("pay screen", () -> shadowOf(checkout).peekNextStartedActivity() != null);
        OrderPayActivity pay = follow(checkout, OrderPayActivity.class);
        ((ListView) pay.findViewById(R.id.lv_select)).performItemClick(null, 0, 0);
        // As in the star-bean purchase, a payment without PayTask.payNext ends cancelled; this
        // call lets the next payment succeed.
        PayTask.payNext();
        pay.findViewById(R.id.tv_commit).performClick();
        // After a successful payment, the pay screen is expected to open the team's detail, not a
        // plain order screen.
        Activity paidTeam = follow(pay, PintuanDetailActivity.class);
        // The team's countdown must not read all zeros, so the paid team has to be still running.
        waitUntil("the paid team", () -> shows(screen(paidTeam), "明前西湖龙井") && shows(screen(paidTeam), "茶友小王")
                && shows(screen(paidTeam), "PT0001") && !shows(screen(paidTeam), "0 天0 时0分0秒"));

        Activity mine = Robolectric.buildActivity(FightGroupActivity.class).setup().get();
        // After joining, the three-person team is short one member.
        waitUntil("my group", () -> shows(screen(mine), "明前西湖龙井 3人团") && shows(screen(mine), "拼团中 差1人"));
        mine.findViewById(R.id.rl_pintuanxinxi).performClick();
        Activity info = follow(mine);
        waitUntil("team detail", () -> shows(screen(info), "邀请好友") && shows(screen(info), "PT0001"));
    }

    @Test
    public void pointsPageShowsTheBalanceAndWhatChangedIt() throws Exception {
        logIn();
        Activity main = AccountTest.openMine();
        main.findViewById(R.id.ll_title_jifen).performClick();
        Activity points = follow(main);
        // The balance 305 is the sum of the two history rows, 300 + 5; withText looks for views
        // with exactly those amounts.
        waitUntil("balance and history", () -> shows(screen(points), "305") && shows(screen(points), "登录赠送")
                && withText(screen(points), "+5") != null && withText(screen(points), "+300") != null);
        points.findViewById(R.id.tv_sign_in).performClick();
        // A check-in adds 10 points, so the balance goes from 305 to 315 and a check-in row with
        // +10 appears.
        waitUntil("check-in counted", () -> shows(screen(points), "315") && shows(screen(points), "每日签到") && shows(screen(points), "+10"));
    }

    @Test
    public void couponsShowByState() throws Exception {
        logIn();
        Activity coupons = fromMineMenu(6, "我的优惠券");
        // The usable tab must hold the two coupons and the expiry notice, and not the used one, so
        // tabs are told apart by content.
        waitUntil("usable coupons", () -> shows(screen(coupons), "满99立减") && shows(screen(coupons), "满500立减")
                && shows(screen(coupons), "您有1张券即将过期！") && !shows(screen(coupons), "满50立减"));
        coupons.findViewById(R.id.rl_two).performClick();
        // Each tab switch also requires a coupon from the previous tab to be gone, proving the
        // list was replaced.
        waitUntil("used coupons", () -> shows(screen(coupons), "满50立减") && !shows(screen(coupons), "满99立减"));
        coupons.findViewById(R.id.rl_three).performClick();
        waitUntil("expired coupons", () -> shows(screen(coupons), "满199立减") && !shows(screen(coupons), "满50立减"));
    }

    static String latestDialog() {
        // Joins every text in the latest dialog's window with spaces, so callers can test for a
        // phrase anywhere in it.
        return String.join(" ", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void mistakesAreRefused() throws Exception {
        logIn();
        Activity shop = fromHomeMenu(2);
        GridView grid = shop.findViewById(R.id.gridview_shop);
        waitUntil("exchange goods", () -> grid.getCount() == 3);
        for (int i = 0; i < grid.getCount(); i++) {
            // The cookies cost 500 points against the seeded 305, so this exchange is expected to
            // fail at submit.
            if ("手工黄油曲奇 500g".equals(((GoodsJifen) grid.getItemAtPosition(i)).goods_name)) grid.performItemClick(grid.getChildAt(i), i, i);
        }
        Activity detail = follow(shop);
        waitUntil("the exchange goods", () -> shows(screen(detail), "手工黄油曲奇 500g"));
        detail.findViewById(R.id.rl_shop_car_jf).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_queding).performClick();
        waitUntil("exchange checkout", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity checkout = follow(detail);
        waitUntil("points due", () -> shows(screen(checkout), "积分500") && shows(screen(checkout), "李德店"));
        checkout.findViewById(R.id.rl_commite).performClick();
        // The refusal comes as a dialog, not a toast, so the dialog's texts are searched.
        waitUntil("too few points", () -> latestDialog().contains("积分不足"));

        // Team "3" is expected to have ended; the join button must be disabled as well as
        // labelled.
        Activity team = Robolectric.buildActivity(PinTuanActivity.class, new Intent().putExtra(PinTuanActivity.TEAM_ID, "3")).setup().get();
        waitUntil("an ended team", () -> shows(screen(team), "该团已结束") && !team.findViewById(R.id.btn_pindan).isEnabled());

        // Storing an unknown session key makes the next authenticated request come back as
        // expired.
        SharedPreferenceUtil.saveStringData(RuntimeEnvironment.getApplication(), "sesskey", "stale-key");
        Activity coupons = Robolectric.buildActivity(RedPackageActivity.class).setup().get();
        // With "" as the default, isEmpty holds whether the key was cleared to empty or removed
        // outright.
        waitUntil("local logout", () -> SharedPreferenceUtil.getStringData(coupons, "sesskey", "").isEmpty());
        assertTrue(latestDialog().contains("登录过期"));
    }
}
