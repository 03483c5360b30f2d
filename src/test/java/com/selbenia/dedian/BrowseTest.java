/*
 * Robolectric tests that drive the app's browsing screens (home, categories, search, goods detail,
 * favourites, shop page and reviews) against the test server and check what each screen shows.
 * Each test builds an activity and polls with waitUntil until the expected text appears. It then
 * taps views through tap, which first clears the app's static click throttle and advances the main
 * looper a second. When a tap starts an activity, the test builds that activity itself from the
 * recorded intent. The throttle field in Utils is the one piece of state that outlives a test, so
 * settle drains the looper after every test.
 */
package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.http.Bean.GoodsDetail;
import com.selbenia.dedian.ui.activity.QRCodeScanActivity;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.ui.activity.goods.GoodsDetailActivity;
import com.selbenia.dedian.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.dedian.ui.activity.goods.PingJiaListActivity;
import com.selbenia.dedian.ui.activity.goods.QiangActivity;
import com.selbenia.dedian.ui.activity.goods.SearchActivity;
import com.selbenia.dedian.ui.activity.goods.MapActivity;
import com.selbenia.dedian.ui.activity.goods.ShopDetailNewActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.mine.CollectListActivity;
import com.selbenia.dedian.ui.activity.mine.JiFenActivity;
import com.selbenia.dedian.ui.old.HomeMoreGoodActivity;
import com.selbenia.dedian.ui.old.HomeOldFragment;
import com.selbenia.dedian.utils.Utils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.Dispatcher;

/** Browsing: home, categories, search, goods detail, favourites, shop page, reviews. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTestBase {
    /** Lets what the last tap posted run (ButterKnife re-enables clicks in a post, in a static flag). */
    @After
    public void settle() {
        // idle runs every task already due on the main looper. Without it, a post queued by the
        // last tap could stay pending and leave the static click flag blocking the first tap of
        // the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with the id (a tab's, where hidden tabs have the same ids). */
    static View shown(View root, int id) {
        // A view whose own visibility is not VISIBLE ends the search at once, so nothing inside a
        // GONE or INVISIBLE tab is ever matched, even when it carries the id.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The search is depth-first pre-order: a view is checked before its children, and children
        // are checked in index order. The first visible match found this way wins.
        if (root.getId() == id) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), id);
                // A non-null result from any child is returned at once, so later siblings are not
                // searched.
                if (v != null) return v;
            }
        }
        // Reached for leaves that don't match and for groups where no child holds a shown match.
        return null;
    }

    /** Taps the item (of a list) showing the text, a second after the last tap (the app drops faster ones). */
    static void tap(View root, String text) {
        // Both steps are needed. The field is static, so it can hold a time from an earlier test's
        // clock. Advancing the looper a second also runs any delayed posts before the tap.
        lastClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // If no view shows the text, v is null and the loop below throws NullPointerException,
        // which fails the test.
        View v = withText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The app's time of the last accepted tap (a static, so it outlives the test's clock). */
    static void lastClick(long time) {
        try {
            // The field is read by reflection because it is private; setAccessible lifts the
            // access check.
            Field f = Utils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            // The receiver is null because the field is static. setLong only succeeds if the field
            // is a long or can widen from one.
            f.setLong(null, time);
        } catch (ReflectiveOperationException e) {
            // Covers both a missing field and refused access, and fails the test with the cause
            // attached instead of tapping with the old throttle time.
            throw new AssertionError(e);
        }
    }

    /** The dialog shown after the looper ran. */
    static Dialog dialog() {
        // Idling first lets a dialog whose show() was posted be counted. getLatestDialog returns
        // the most recent dialog ever shown, so it can still be an older one, or null when none
        // was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the home tab, taps the goods and follows to its detail page. */
    static Activity openGoodsFromHome(String name) throws Exception {
        // setup() takes the activity through create, start and resume, so the home tab starts
        // loading from the server.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        // The goods list loads asynchronously, so the tap waits until the name is actually on
        // screen.
        waitUntil("home goods", () -> withText(home, name) != null);
        tap(home, name);
        // Robolectric records the started intent but launches nothing. The detail activity is
        // built here from that same intent, keeping its extras such as the goods id.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(GoodsDetailsActivity.class, detail).setup().get();
    }

    @Test
    public void goodsDetailShowsGradePricesSpecsStockAndParameters() throws Exception {
        // Logging in first is what this test relies on for the grade prices and the points line
        // checked below.
        logIn();
        Activity detail = openGoodsFromHome("每日坚果 750g/30袋");
        View page = detail.getWindow().getDecorView();
        waitUntil("goods detail", () -> shows(page, "德店自营旗舰店") && shows(page, "3条"));
        // containsAll ignores order and position. The leading space in " 规格 包装" must match the
        // shown label exactly.
        assertTrue(texts(page).containsAll(Arrays.asList(" 规格 包装", "¥72.00", "¥68.00", "¥79.00", "3.7分", "购买商品可返9积分")));
        assertTrue(shows(page, "坚果很新鲜"));

        detail.findViewById(R.id.layout_specification).performClick();
        View attr = dialog().getWindow().getDecorView();
        // The picker first shows the whole goods' stock of 500 and asks for both attributes.
        waitUntil("spec picker", () -> shows(attr, "库存500件") && shows(attr, "请选择 规格 包装"));
        tap(attr, "1.5kg/60袋");
        waitUntil("stock of 1.5kg", () -> shows(attr, "库存100件"));
        tap(attr, "礼盒");
        // Choosing 1.5kg and then gift box gives a combination with 0 in stock, so the plus button
        // below is refused with a 库存不足 toast.
        waitUntil("stock of 1.5kg gift box", () -> shows(attr, "库存0件") && shows(attr, "已选 \"1.5kg/60袋\" \"礼盒\""));
        attr.findViewById(R.id.tv_attr_num_plus).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        tap(attr, "袋装");
        // Switching the second attribute to bag brings the stock back to 100, and the page shows
        // the figure 152 for that combination.
        waitUntil("stock of 1.5kg bag", () -> shows(attr, "库存100件") && shows(attr, "152"));
        attr.findViewById(R.id.iv_attr_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the picker writes the chosen combination back to the detail page. The idle above
        // lets that update run first.
        assertTrue(shows(page, " 1.5kg/60袋 袋装"));

        detail.findViewById(R.id.layout_parameter).performClick();
        View params = dialog().getWindow().getDecorView();
        waitUntil("parameters", () -> shows(params, "新疆") && shows(params, "180天"));
    }

    @Test
    public void specPickerAsksForEveryAttributeAndUnknownGoodsIsReported() throws Exception {
        // As a guest (no logIn), the detail shows the retail price label and ¥89.00 instead of the
        // grade prices.
        Activity detail = openGoodsFromHome("每日坚果 750g/30袋");
        View page = detail.getWindow().getDecorView();
        waitUntil("goods detail", () -> shows(page, "零售价：") && shows(page, "¥89.00"));
        detail.findViewById(R.id.layout_specification).performClick();
        Dialog attr = dialog();
        tap(attr.getWindow().getDecorView(), "750g/30袋");
        // Only the size of two attributes is chosen, so OK is refused with a toast that names the
        // missing packaging.
        attr.findViewById(R.id.tv_attr_ok).performClick();
        assertEquals("请选择包装", ShadowToast.getTextOfLatestToast());

        // Goods id 999 does not exist on the server, so the page reports an error.
        Intent unknown = new Intent().putExtra(GoodsDetailsActivity.GOODS_ID, "999");
        Robolectric.buildActivity(GoodsDetailsActivity.class, unknown).setup();
        // The error comes in a new dialog. The comparison with attr skips the picker, which
        // getLatestDialog still returns until another dialog is shown.
        waitUntil("error", () -> ShadowDialog.getLatestDialog() != attr
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "商品不存在"));
    }
    @Test
    public void favouritesAreListedAndARemovedOneLeavesTheList() throws Exception {
        logIn();
        // Both goods are made favourites. For the tea, its shop is also followed, which raises the
        // shop's follower count from 86 to 87.
        for (String name : new String[]{"每日坚果 750g/30袋", "明前西湖龙井 250g"}) {
            Activity detail = openGoodsFromHome(name);
            View page = detail.getWindow().getDecorView();
            waitUntil("detail of " + name, () -> shows(page, "店铺"));
            detail.findViewById(R.id.tv_collect).performClick();
            waitUntil("favourite " + name, () -> shows(page, "已收藏"));
            if (name.startsWith("明前")) {
                detail.findViewById(R.id.tv_shop).performClick();
                Activity shop = follow(detail, ShopDetailNewActivity.class);
                waitUntil("shop", () -> shows(shop.getWindow().getDecorView(), "粉 86"));
                shop.findViewById(R.id.tv_guanzhu).performClick();
                waitUntil("followed", () -> shows(shop.getWindow().getDecorView(), "粉 87"));
            }
        }
        // A fresh MainActivity is built so the mine tab loads the favourites after the changes
        // above.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_mine).performClick();
        waitUntil("mine menu", () -> withText(main.getWindow().getDecorView(), "我的收藏") != null);
        tap(main.getWindow().getDecorView(), "我的收藏");
        Activity favs = follow(main, CollectListActivity.class);
        View list = favs.getWindow().getDecorView();
        waitUntil("favourite goods", () -> shows(list, "每日坚果 750g/30袋") && shows(list, "明前西湖龙井 250g"));
        View row = withText(list, "每日坚果 750g/30袋");
        ((View) row.getParent()).findViewById(R.id.btn_buy).performClick();
        waitUntil("removed", () -> !shows(list, "每日坚果 750g/30袋"));
        assertTrue(shows(list, "明前西湖龙井 250g"));

        // Switches to the followed-shops tab. list is the whole decor view, so shows also finds
        // the shop rows there.
        favs.findViewById(R.id.ll_select1).performClick();
        waitUntil("followed shops", () -> shows(list, "西湖茶香小铺") && shows(list, "产品 2"));
        tap(list, "取消关注");
        waitUntil("unfollowed", () -> !shows(list, "西湖茶香小铺"));
    }

    @Test
    public void shopPageShowsItsGoodsMapAndPhone() throws Exception {
        Activity detail = openGoodsFromHome("明前西湖龙井 250g");
        waitUntil("detail", () -> shows(detail.getWindow().getDecorView(), "西湖茶香小铺"));
        detail.findViewById(R.id.tv_shop).performClick();
        Activity shop = follow(detail, ShopDetailNewActivity.class);
        View page = shop.getWindow().getDecorView();
        waitUntil("shop info", () -> shows(page, "浙江省杭州市西湖区龙井路18号") && shows(page, "原产地直供好茶")
                && shows(page, "产品 2") && shows(page, "销量 618") && shows(page, "4.5"));
        assertTrue(shows(page, "明前西湖龙井 250g") && shows(page, "安溪铁观音 500g"));

        shop.findViewById(R.id.tv_guanzhu).performClick();
        // Following a shop as a guest opens a dialog asking to log in. Each dialog() call idles
        // the looper first.
        waitUntil("guest asked to log in", () -> dialog() != null && shows(dialog().getWindow().getDecorView(), "请登录"));

        shop.findViewById(R.id.tv_more).performClick();
        Activity all = follow(shop, GoodsDetailActivity.GoodsListShopActivity.class);
        View grid = all.getWindow().getDecorView();
        waitUntil("shop goods", () -> shows(grid, "安溪铁观音 500g") && shows(grid, "明前西湖龙井 250g"));
        // The shop's full list holds only its own goods, so goods of another shop never appear.
        assertTrue(!shows(grid, "每日坚果 750g/30袋"));

        shop.findViewById(R.id.rl_address_click).performClick();
        Intent map = shadowOf(shop).getNextStartedActivity();
        assertEquals("30.231", map.getStringExtra(MapActivity.LAT));
        // The device position is set only for building the map, and the finally block clears it so
        // later tests don't inherit it.
        AMapLocationClient.setDevicePosition(new double[]{30.259, 120.130});
        try {
            MapActivity route = Robolectric.buildActivity(MapActivity.class, map).setup().get();
            AMap amap = ((MapView) route.findViewById(R.id.map)).getMap();
            // A drawn route has exactly two screen markers. The first is the start, whose title
            // carries the travel time.
            waitUntil("route drawn", () -> amap.getMapScreenMarkers().size() == 2
                    && amap.getMapScreenMarkers().get(0).getTitle().equals("起点：您的位置\n时长：6分钟"));
        } finally {
            AMapLocationClient.setDevicePosition(null);
        }

        // Granting CALL_PHONE lets the click start the call. The intent's data is a tel: URI with
        // the shop's number.
        shadowOf(shop.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        shop.findViewById(R.id.ll_phone_click).performClick();
        assertEquals("tel:0571-87000002", shadowOf(shop).getNextStartedActivity().getData().toString());
    }

    @Test
    public void homeStripsCategoryGoodsAndMoreListsOpenTheirTargets() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        waitUntil("home", () -> shows(home, "欧迪玛") && shows(home, "热门单品") && shows(home, "个护美妆")
                && shows(home, "原味香瓜子 500g"));
        tap(home, "个护美妆");
        // Tapping a category replaces the home goods with that category's goods.
        waitUntil("goods of a category", () -> shows(home, "补水修护面膜 10片") && !shows(home, "原味香瓜子 500g"));
        tap(home, "秒杀");
        assertEquals(QiangActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.tv_more).performClick();
        // tv_more opens the ODM list, and tv_more_two opens the same activity class with all
        // goods.
        Activity odm = follow(main, HomeMoreGoodActivity.class);
        waitUntil("ODM goods", () -> shows(odm.getWindow().getDecorView(), "53度酱香型白酒 500ml")
                && !shows(odm.getWindow().getDecorView(), "明前西湖龙井 250g"));
        main.findViewById(R.id.tv_more_two).performClick();
        Activity more = follow(main, HomeMoreGoodActivity.class);
        waitUntil("all goods", () -> shows(more.getWindow().getDecorView(), "原木厨房纸巾 6卷"));
        HomeMoreGoodActivity list = (HomeMoreGoodActivity) more;
        int firstPage = list.mAdapter.getData().size();
        // The refresh and the load-more both start before the first page is back. The wait below
        // then needs every HTTP call to end.
        list.refresh.autoRefresh(); // pulled, and the list's end reached before the first page is back
        list.onLoadMoreRequested();
        Dispatcher shop = ShopHttpClient.getOkHttpClient().dispatcher();
        // runningCallsCount counts only executing calls of this OkHttpClient. Zero means every
        // response has been received, and the idle then delivers the posted results.
        waitUntil("the pulled list", () -> shop.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // An unchanged size shows the load-more did not add a page on top of the refreshed first
        // page.
        assertEquals(firstPage, list.mAdapter.getData().size());
        tap(more.getWindow().getDecorView(), "原木厨房纸巾 6卷");
        // The goods opened from the list carries id 12 in the GOODS_ID extra.
        assertEquals("12", shadowOf(more).getNextStartedActivity().getStringExtra(GoodsDetailsActivity.GOODS_ID));
    }

    @Test
    public void homeRefreshedAfterACategoryPagesOnThroughAllGoods() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        waitUntil("home", () -> shows(home, "个护美妆") && shows(home, "原味香瓜子 500g"));
        tap(home, "个护美妆");
        waitUntil("goods of a category", () -> shows(home, "补水修护面膜 10片") && !shows(home, "原味香瓜子 500g"));
        SmartRefreshLayout pull = main.findViewById(R.id.smartRefreshLayout);
        // A pull refresh on home goes back from the category's goods to all goods.
        pull.autoRefresh();
        waitUntil("all goods", () -> shows(home, "原味香瓜子 500g"));
        // Advancing the clock a second lets delayed posts of the refresh run before the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NestedScrollView content = (NestedScrollView) pull.getChildAt(0);
        // Scrolling by the content's full height reaches the bottom, because scrollTo clamps to
        // the largest scroll the view allows.
        content.scrollTo(0, content.getChildAt(0).getHeight());
        // the system reports a scroll when it draws the next frame, and Robolectric draws none
        ReflectionHelpers.callInstanceMethod(content.getViewTreeObserver(), "dispatchOnScrollChanged");
        BaseQuickAdapter goods = (BaseQuickAdapter) ((RecyclerView) main.findViewById(R.id.rv_content)).getAdapter();
        // 12 goods means the second page was appended after the first.
        waitUntil("the second page of all goods", () -> goods.getData().size() == 12);
    }

    @Test
    public void checkInOnceADayFromHomeAndPointsPage() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        HomeOldFragment homeTab = (HomeOldFragment) main.getSupportFragmentManager().getFragments().get(0);
        View checkIn = main.findViewById(R.id.iv_scan);
        // The check-in button is only used once the home fragment has set isCreate.
        waitUntil("home and its open check-in", () -> shows(home, "欧迪玛") && homeTab.isCreate);
        checkIn.performClick();
        hud("恭喜获得10积分");
        // A second check-in on the same day is refused with a toast.
        checkIn.performClick();
        assertEquals("今天已签到，明天再来哦", ShadowToast.getTextOfLatestToast());

        Activity points = Robolectric.buildActivity(JiFenActivity.class).setup().get();
        // The points page refuses too, because the day's check-in was already made from home.
        points.findViewById(R.id.tv_sign_in).performClick();
        waitUntil("refused", () -> "今天已签到，明天再来哦".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void categoryGoodsSortAndOpen() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        main.findViewById(R.id.ll_main_classify).performClick();
        waitUntil("categories", () -> shows(screen, "进入食品饮料频道") && shows(screen, "坚果炒货"));
        shown(screen, R.id.tv_channel).performClick();
        Activity list = follow(main, HomeItemGoodsActivity.class);
        View grid = list.getWindow().getDecorView();
        // The sort bar is the parent of the newest-first button. Scanning only its direct children
        // picks this bar's price button even if the id appears elsewhere.
        ViewGroup sortBar = (ViewGroup) list.findViewById(R.id.tv_new_product).getParent();
        View price = null;
        for (int i = 0; i < sortBar.getChildCount(); i++) {
            if (sortBar.getChildAt(i).getId() == R.id.ll_price) price = sortBar.getChildAt(i);
        }
        waitUntil("channel goods", () -> shows(grid, "食品饮料") && shows(grid, "安溪铁观音 500g") && !shows(grid, "补水修护面膜 10片"));
        price.performClick();
        // The first price tap sorts cheapest first, checked at position 1. The second tap reverses
        // the order.
        waitUntil("cheapest first", () -> goodsAt(list, 1).equals("手工黄油曲奇 500g"));
        price.performClick();
        waitUntil("dearest first", () -> goodsAt(list, 0).equals("53度酱香型白酒 500ml"));
        list.findViewById(R.id.tv_new_product).performClick();
        waitUntil("newest first", () -> goodsAt(list, 0).equals("安溪铁观音 500g"));
        AdapterView<?> goods = list.findViewById(R.id.gridview_shop);
        // Item 0 after the newest-first sort opens the detail of goods 11.
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        assertEquals("11", shadowOf(list).getNextStartedActivity().getStringExtra(GoodsDetailsActivity.GOODS_ID));
        // The price label sorts as well, cheapest first again.
        list.findViewById(R.id.tv_price).performClick();
        waitUntil("cheapest first from the price label", () -> goodsAt(list, 1).equals("手工黄油曲奇 500g"));
    }

    static String goodsAt(Activity list, int position) {
        AdapterView<?> grid = list.findViewById(R.id.gridview_shop);
        // Returns "" while the grid holds too few items, so waitUntil's equals check stays false
        // instead of throwing. Items are read as GoodsDetail.
        return grid.getCount() <= position ? "" : ((GoodsDetail) grid.getItemAtPosition(position)).goods_name;
    }

    @Test
    public void searchGoodsKeepsHistoryAndAnEmptyWordIsRefused() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_classify).performClick();
        waitUntil("categories", () -> shown(main.getWindow().getDecorView(), R.id.et_search) != null);
        shown(main.getWindow().getDecorView(), R.id.et_search).performClick();
        Activity search = follow(main, SearchActivity.class);
        // Searching with an empty word is refused with a toast and starts nothing.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("香");
        search.findViewById(R.id.tv_search).performClick();
        Activity found = follow(search, HomeItemGoodsActivity.class);
        View grid = found.getWindow().getDecorView();
        // The keyword 香 matches goods from several categories and excludes goods without it in the
        // name.
        waitUntil("found", () -> shows(grid, "原味香瓜子 500g") && shows(grid, "薰衣草香洗衣液 2kg") && !shows(grid, "每日坚果 750g/30袋"));

        Activity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A new search page lists the earlier keyword as history.
        assertTrue(shows(again.getWindow().getDecorView(), "香"));
    }

    @Test
    public void reviewsAreFilteredByType() throws Exception {
        Activity detail = openGoodsFromHome("每日坚果 750g/30袋");
        View page = detail.getWindow().getDecorView();
        waitUntil("detail", () -> shows(page, "3条"));
        detail.findViewById(R.id.tv_comment_all).performClick();
        // The list of all reviews holds 3. Each filter tab's label carries its count, so tapping
        // "有图 1" leaves 1 review and "中评 0" shows the empty layout.
        waitUntil("all reviews", () -> shows(page, "全部 3") && shows(page, "有两袋受潮了") && reviews(detail) == 3);
        tap(page, "有图 1");
        waitUntil("reviews with pictures", () -> shows(page, "包装精致，送人也合适") && reviews(detail) == 1);
        tap(page, "中评 0");
        waitUntil("none", () -> detail.findViewById(R.id.layout_comment_empty).getVisibility() == View.VISIBLE);

        // The older review list takes the key "goods_id" as a literal string.
        Intent old = new Intent().putExtra("goods_id", "1");
        View points = Robolectric.buildActivity(PingJiaListActivity.class, old).setup().get().getWindow().getDecorView();
        waitUntil("old review list", () -> shows(points, "(3)") && shows(points, "有两袋受潮了"));

        Activity offline = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent().putExtra(GoodsDetailsActivity.GOODS_ID, "1")).setup().get();
        waitUntil("detail again", () -> shows(screen(offline), "3条"));
        // Stopping the server makes the next request fail, which the app reports in a HUD.
        server.stop(); // the phone goes offline
        offline.findViewById(R.id.tv_comment_all).performClick();
        hud("网络连接失败，请检查网络");
    }

    static int reviews(Activity detail) {
        RecyclerView list = detail.findViewById(R.id.rv_comments);
        // -1 while the review list is not in the layout yet, so comparisons in waitUntil stay
        // false.
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The camera's picture of a QR code holding the text (blank when null). */
    static Intent picture(String text) throws Exception {
        // A 240×240 picture. encode scales the QR code to that size.
        int size = 240;
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, Color.WHITE);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            // Pixels are row-major, as createBitmap expects, so i % size is the column and i /
            // size the row. For example, i = 241 is x 1, y 1.
            for (int i = 0; i < pixels.length; i++) if (code.get(i % size, i / size)) pixels[i] = Color.BLACK;
        }
        // "data" is the extra where the camera's ACTION_IMAGE_CAPTURE result carries its bitmap
        // when no output file was given. With null text the picture stays all white.
        return new Intent().putExtra("data", Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void scanningAGoodsOrShopCodeOpensItAndAPictureWithoutOneIsReported() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_classify).performClick();
        waitUntil("categories", () -> shown(main.getWindow().getDecorView(), R.id.rl_seach) != null);
        shown(main.getWindow().getDecorView(), R.id.rl_seach).performClick();
        // The intent recorded from the search bar's scan button is reused to build a new scanner
        // for each code.
        Intent open = shadowOf(main).getNextStartedActivity();
        String[][] codes = {{"http://shop.example/goods.html?goods_id=3", GoodsDetailsActivity.class.getName()},
                {"http://shop.example/shop.html?supplier_id=2", ShopDetailNewActivity.class.getName()}, {null, null}};
        for (String[] code : codes) {
            Activity scan = Robolectric.buildActivity(QRCodeScanActivity.class, open).setup().get();
            // The scanner starts the camera as soon as it is set up.
            Intent camera = shadowOf(scan).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // receiveResult hands the picture to the scanner's onActivityResult.
            shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, picture(code[0]));
            Intent next = shadowOf(scan).getNextStartedActivity();
            if (code[0] == null) {
                // A picture without a code starts no activity and shows a dialog saying nothing
                // was recognised.
                assertTrue(next == null && shows(dialog().getWindow().getDecorView(), "未识别到条码或二维码"));
            } else {
                assertEquals(code[1], next.getComponent().getClassName());
            }
        }
    }
}
