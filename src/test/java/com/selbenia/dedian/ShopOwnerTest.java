/*
 * Drives the shop owner's screens under Robolectric: the main screen's middle button,
 * cloud-warehouse goods and stock, the margin deposit paid with a payment password, the balance
 * and star-bean pages, the shop report by date range, monthly income and shop energy, applying for
 * a shop with photos, and shop skins with the QR code. Helpers such as logInAs, tapRow, slowTap,
 * payBond, pickDate and pickPhoto bundle repeated gestures; slowTap, tapRow and pickDate idle the
 * main looper 1100 ms first, since the screens drop taps within a second of the last. Tests follow
 * started activities by class and often reopen a screen afterwards to confirm a change stuck, such
 * as deposit total, bought beans or the default skin.
 */
package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.dedian.newall.feature.mine.shop.MarginMoneyActivity;
import com.selbenia.dedian.newall.feature.mine.shop.MineShopActivity;
import com.selbenia.dedian.ui.activity.login.UserPassWordSetActivity;
import com.selbenia.dedian.ui.activity.mine.MoneyActivity;
import com.selbenia.dedian.ui.activity.setting.MineShopSkinActivity;

import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.ui.activity.home.ImageActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.order.ConfirmOrderActivity;
import com.selbenia.dedian.ui.activity.order.OrderActivity;
import com.selbenia.dedian.ui.activity.order.ShopOrderListActivity;
import com.selbenia.dedian.ui.activity.order.YuncangOrderListActivity;
import com.selbenia.dedian.ui.activity.yuncang.BeanPayListActivity;
import com.selbenia.dedian.ui.activity.yuncang.KindTypeEnergyListActivity;
import com.selbenia.dedian.ui.activity.yuncang.ShopPersonListActivity;
import com.selbenia.dedian.ui.activity.yuncang.TiXianBeanListActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunBalanceDetailActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunBalanceListActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunBalancePayActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunBeanIncomeDetailActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunCangActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunCangHomeActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunExchangeBeanActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunIncomeListActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunOpenResultActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunOpenShopActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunMonthIncomeActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunShopEnergyActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunStarBeanPayActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.view.switchbutton.SwitchButton;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;

/** The shop owner's screens and the cloud warehouse, on the seeded shops. */
@RunWith(RobolectricTestRunner.class)
public class ShopOwnerTest extends AppTestBase {

    /**
     * Every seeded account used here shares the same password; login counts as done only once the
     * stored mobile_phone equals the phone entered, not when the screen changes.
     */
    static void logInAs(String phone) throws Exception {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("login", () -> phone.equals(SharedPreferenceUtil.getStringData(login, "mobile_phone", "")));
    }
    static void tap(Activity a, int id) {
        // A missing view id makes this throw, so the id must belong to the activity's current
        // layout.
        a.findViewById(id).performClick();
    }

    @Test
    public void middleButtonRoutesOnTheShopStatus() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged out, the middle button opens the login screen; the same MainActivity is reused,
        // so each later tap reflects whoever is logged in at that moment.
        tap(main, R.id.iv_main_cart);
        follow(main, UserLoginActivity.class);
        logInAs("13800000001");
        tap(main, R.id.iv_main_cart);
        // The first seeded account, which already has a shop, is routed to the cloud warehouse.
        follow(main, YunCangActivity.class);
        logInAs("13900000012");
        tap(main, R.id.iv_main_cart);
        // Another seeded account is routed to the supply home instead, which lists a goods
        // category.
        Activity supply = follow(main, YunCangHomeActivity.class);
        waitUntil("supply goods", () -> shows(screen(supply), "食品饮料"));
    }

    @Test
    public void cloudGoodsByCategoryRankingBestSellersAndStockBoughtIn() throws Exception {
        logIn();
        Activity yun = Robolectric.buildActivity(YunCangActivity.class).setup().get();
        View s = screen(yun);
        // Stock figures, a price and named goods all have to appear, so both categories and SKU
        // rows have loaded.
        waitUntil("categories and SKU goods", () -> shows(s, "库存：26") && shows(s, "原味香瓜子 500g") && shows(s, "手工黄油曲奇 500g"));
        assertTrue(shows(s, "库存：4") && shows(s, "¥16.00"));
        tap(yun, R.id.ll_rank);
        waitUntil("ranking", () -> shows(s, "原木厨房纸巾 6卷"));
        tap(yun, R.id.ll_sell_well);
        // The best-sellers tab must drop goods that only the ranking tab lists.
        waitUntil("best sellers", () -> shows(s, "薰衣草香洗衣液 2kg") && !shows(s, "原木厨房纸巾 6卷"));

        // Starting from the text view, the loop just below climbs to the RecyclerView's direct
        // child, the whole row, so row-scoped ids like tv_sku_stock resolve within that row.
        View row = withText(s, "薰衣草香洗衣液 2kg");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The goods start with zero cloud stock, so the later check of 1 shows exactly the one
        // piece bought here.
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_sku_stock)).getText().toString());
        row.findViewById(R.id.iv_goods).performClick();
        Activity detail = follow(yun, GoodsDetailsActivity.class);
        waitUntil("goods detail", () -> shows(screen(detail), "薰衣草香洗衣液 2kg"));
        tap(detail, R.id.btn_buy);
        // The attribute dialog is confirmed with its default choice, one piece.
        BrowseTest.dialog().findViewById(R.id.tv_attr_ok).performClick();
        ConfirmOrderActivity order = follow(detail, ConfirmOrderActivity.class);
        // This order is marked for storing in the cloud warehouse rather than shipping.
        waitUntil("stored in the cloud warehouse", () -> shows(screen(order), "入库云仓") && shows(screen(order), "李德店"));
        ((SwitchButton) order.findViewById(R.id.button_surplus_switch)).setChecked(true);
        // The surplus switch on the line above is turned on before submitting, so the order is
        // placed with it on.
        tap(order, R.id.rl_commite);
        waitUntil("ordered", () -> shadowOf(order).peekNextStartedActivity() != null);

        // The warehouse screen is rebuilt before the stock is read, so it loads the stock as it is
        // after the order.
        Activity again = Robolectric.buildActivity(YunCangActivity.class).setup().get();
        Activity cloudOrders = Robolectric.buildActivity(YuncangOrderListActivity.class).setup().get();
        waitUntil("the cloud-stock order", () -> shows(screen(cloudOrders), "薰衣草香洗衣液 2kg"));
        RecyclerView categories = again.findViewById(R.id.rv_yuncang_title);
        // Three categories must be loaded before scrolling; the bought goods sit in the third, at
        // index 2.
        waitUntil("categories", () -> categories.getAdapter().getItemCount() == 3);
        // Scrolling to index 2 lays that row out so its stock text can be found.
        categories.scrollToPosition(2);
        waitUntil("stock bought in", () -> shows(categories, "库存：1"));
    }

    /** Clicks the list row that shows the text, after a pause. */
    static void tapRow(View root, String text) {
        // 1100 ms is just over the one-second window in which repeat taps are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // A null result, when no view shows the text, makes the climb below throw.
        View v = withText(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    static void toast(String text) throws Exception {
        // Only the latest toast is compared, so a toast with the same text left from an earlier
        // step would satisfy this at once.
        waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    void payBond(Activity margin, String amount, String password) throws Exception {
        ((EditText) margin.findViewById(R.id.et_money_import)).setText(amount);
        tap(margin, R.id.btn_pay);
        // The dialog must be showing and hold the password field, so an older dialog, or one
        // without the field, is not mistaken for it.
        waitUntil("the password dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pay_password)).setText(password);
        // The result of the payment is not awaited; callers check a toast or the screen.
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void myShopPaysTheMarginDepositWithThePaymentPassword() throws Exception {
        logIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.ll_main_mine);
        // 128.50 is the member balance the deposit is paid from.
        waitUntil("mine", () -> shows(screen(main), "128.50"));
        RecyclerView menu = main.findViewById(R.id.rv);
        // The shop row sits near the end of the menu, so the list is scrolled to its last item
        // before the row is looked for.
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        waitUntil("my shop row", () -> shows(menu, "我的店铺"));
        tapRow(screen(main), "我的店铺");
        Activity shop = follow(main, MineShopActivity.class);
        waitUntil("deposit", () -> shows(screen(shop), "保证金金额：200.00") && shows(screen(shop), "保证金不足"));
        tap(shop, R.id.btn_pay);
        Activity margin = follow(shop, MarginMoneyActivity.class);
        waitUntil("records", () -> shows(screen(margin), "余额：128.50") && shows(screen(margin), "开店缴纳保证金") && shows(screen(margin), "售后扣除保证金"));

        // With no payment password set yet, the pay button opens the password setup screen instead
        // of the payment dialog.
        tap(margin, R.id.btn_pay);
        Activity set = follow(margin, UserPassWordSetActivity.class);
        set.findViewById(R.id.tv_yanzheng).performClick();
        // The SMS code is read from the test server, since it cannot be seen on any screen.
        waitUntil("an SMS code", () -> server.textedCode("13800000001") != null);
        ((EditText) set.findViewById(R.id.ed_msg)).setText(server.textedCode("13800000001"));
        ((EditText) set.findViewById(R.id.ed_pwd_0)).setText("112233");
        ((EditText) set.findViewById(R.id.ed_pwd_1)).setText("112233");
        tap(set, R.id.rl_queding);
        // The setup screen finishing marks the password as saved, so the payment that follows can
        // use it.
        waitUntil("password set", set::isFinishing);

        payBond(margin, "100", "112233");
        // Paying 100 leaves 128.50 - 100 = 28.50 and adds a deposit record.
        waitUntil("paid", () -> shows(screen(margin), "余额：28.50") && shows(screen(margin), "缴纳保证金"));
        Activity again = Robolectric.buildActivity(MineShopActivity.class).setup().get();
        // A fresh shop screen shows the deposit raised from 200 to 200 + 100 = 300.
        waitUntil("deposit raised", () -> shows(screen(again), "保证金金额：300.00"));

        ((EditText) margin.findViewById(R.id.et_money_import)).setText("");
        // The amount field is emptied on the line above; paying with no amount is refused by a
        // toast before any dialog opens.
        tap(margin, R.id.btn_pay);
        toast("请输入充值金额");
        payBond(margin, "10", "000000");
        toast("支付密码错误");
        // 50 is more than the 28.50 left, so it is refused; the balance afterwards is unchanged.
        payBond(margin, "50", "112233");
        toast("余额不足");
        assertTrue(shows(screen(margin), "余额：28.50"));
    }

    /** A tap after a pause, as the screens drop taps that come within a second of the last. */
    static void slowTap(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        tap(a, id);
    }

    /** Logs in as the seeded shop owner and opens the shop report tab of the cloud warehouse. */
    static Activity shopReport() throws Exception {
        logIn();
        Activity yun = Robolectric.buildActivity(YunCangActivity.class).setup().get();
        tap(yun, R.id.tv_yuncang_form);
        // Both report figures must show before the report counts as loaded.
        waitUntil("the report", () -> shows(screen(yun), "40.50") && shows(screen(yun), "18.00"));
        return yun;
    }

    @Test
    public void shopFinancesShowBalanceIncomeExpensesAndStarBeans() throws Exception {
        Activity yun = shopReport();
        slowTap(yun, R.id.ll_balance);
        Activity balance = follow(yun, YunBalanceListActivity.class);
        // The balance page repeats the 40.50 shown in the report.
        assertTrue(shows(screen(balance), "￥40.50"));
        slowTap(balance, R.id.ll_exchange);
        toast("暂未开通");
        slowTap(balance, R.id.rl_income);
        Activity income = follow(balance, YunIncomeListActivity.class);
        waitUntil("days", () -> shows(screen(income), "￥50.00") && shows(screen(income), "月"));
        // The row showing the screen's third text is tapped, which is expected to be a day entry
        // in the income list.
        tapRow(screen(income), texts(screen(income)).get(2));
        Activity day = follow(income, YunBalanceDetailActivity.class);
        waitUntil("the day's income", () -> shows(screen(day), "商品销售收入") && shows(screen(day), "￥24.50"));
        // The balance list is still there under the opened screens, so its expenses row can be
        // tapped next.
        slowTap(balance, R.id.rl_expenses);
        Activity out = follow(balance, YunBalancePayActivity.class);
        waitUntil("expenses", () -> shows(screen(out), "￥70.00") && shows(screen(out), "10.00颗") && shows(screen(out), "￥40.00"));
        slowTap(out, R.id.rl_tixian);
        Activity drawn = follow(out, TiXianBeanListActivity.class);
        waitUntil("withdrawals", () -> shows(screen(drawn), "0.20") && shows(screen(drawn), "9.80"));

        slowTap(yun, R.id.tv_start_bean);
        Activity beans = follow(yun, YunBalanceListActivity.class);
        // The star-bean mode of the balance list is expected to show 8 beans left, as an exact
        // text.
        waitUntil("star beans", () -> shows(screen(beans), "剩余星豆") && texts(screen(beans)).contains("8"));
        slowTap(beans, R.id.ll_exchange);
        Activity buy = follow(beans, YunExchangeBeanActivity.class);
        ((EditText) buy.findViewById(R.id.edt_exchange_bean_number)).setText("7");
        // The payment option is picked before paying; the first payment below ends cancelled.
        slowTap(buy, R.id.iv_zfb_pay);
        slowTap(buy, R.id.tv_pay);
        toast("支付取消");
        PayTask.payNext();
        slowTap(buy, R.id.tv_pay);
        toast("支付成功");
        // Reopening in star-bean mode with flag 1 shows the beans after the purchase: 8 + 7 = 15.
        Activity bought = Robolectric.buildActivity(YunBalanceListActivity.class, new Intent().putExtra("flag", 1)).setup().get();
        waitUntil("the bought beans", () -> texts(screen(bought)).contains("15"));
        slowTap(bought, R.id.rl_income);
        Activity days = follow(bought, YunIncomeListActivity.class);
        waitUntil("days", () -> shows(screen(days), "月"));
        tapRow(screen(days), texts(screen(days)).get(2));
        Activity today = follow(days, YunBeanIncomeDetailActivity.class);
        waitUntil("the bought beans' row", () -> shows(screen(today), "星豆：7颗"));
        // Buying beans must not touch the member balance, which stays 128.50.
        Activity member = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        waitUntil("the member's balance as it was", () -> shows(screen(member), "128.50"));
        slowTap(beans, R.id.rl_expenses);
        Activity spent = follow(beans, YunStarBeanPayActivity.class);
        // Spending rows of 5 and 3 beans are expected on the expenses page.
        waitUntil("beans spent", () -> shows(screen(spent), "5颗") && shows(screen(spent), "3颗"));
        slowTap(spent, R.id.rl_sku_enter);
        Activity sku = follow(spent, BeanPayListActivity.class);
        waitUntil("SKU bean payments", () -> shows(screen(sku), "明前西湖龙井 250g") && shows(screen(sku), "￥35.00"));
    }

    /** Sets the date picker the tap opened and confirms it. */
    static void pickDate(Activity a, int id, LocalDate date) throws Exception {
        slowTap(a, id);
        // Both the type and the showing state are checked, since an older dialog could still be
        // the latest one.
        waitUntil("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so the LocalDate month is lowered by one: March, value 3,
        // becomes 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void shopReportByDateRangeWithMembers() throws Exception {
        Activity yun = shopReport();
        // The range is set relative to today, so the members and the order fall inside it whatever
        // day the test runs.
        LocalDate today = LocalDate.now();
        pickDate(yun, R.id.tv_start_time, today.minusDays(30));
        pickDate(yun, R.id.tv_end_time, today.plusDays(2));
        TextView newMembers = yun.findViewById(R.id.tv_new_member);
        // Two members are new within the range and they placed one order.
        waitUntil("both members new in the range", () -> "2".equals(newMembers.getText().toString()));
        assertEquals("1", ((TextView) yun.findViewById(R.id.tv_order_number)).getText().toString());
        slowTap(yun, R.id.ll_new_member);
        Activity members = follow(yun, ShopPersonListActivity.class);
        waitUntil("members", () -> shows(screen(members), "小李") && shows(screen(members), "云仓供货商"));
        slowTap(yun, R.id.ll_order_number);
        Activity orders = follow(yun, ShopOrderListActivity.class);
        waitUntil("the members' orders", () -> shows(screen(orders), "原味香瓜子 500g") && shows(screen(orders), "￥49.80"));
        // The order row is found by its item-count text and opens the order's detail.
        tapRow(screen(orders), "共1件商品");
        Activity order = follow(orders, OrderActivity.class);
        waitUntil("the order", () -> shows(screen(order), "小李") && shows(screen(order), "福华路8号"));

        // A start three days ahead lies after the end set two days ahead, so it is refused.
        pickDate(yun, R.id.tv_start_time, today.plusDays(3));
        toast("开始时间不能大于截止时间");
        // The refused pick keeps the earlier start, shown in the same yyyy-MM-dd form that
        // LocalDate.toString gives.
        assertEquals(today.minusDays(30).toString(), ((TextView) yun.findViewById(R.id.tv_start_time)).getText().toString());
    }

    @Test
    public void monthlyIncomeAndShopEnergy() throws Exception {
        Activity yun = shopReport();
        slowTap(yun, R.id.tv_month_income);
        Activity month = follow(yun, YunMonthIncomeActivity.class);
        // Income and star-bean figures for the months must show before the refresh is tested.
        waitUntil("months", () -> shows(screen(month), "3200.00") && shows(screen(month), "160.00星豆") && shows(screen(month), "235.0星豆"));
        YunMonthIncomeActivity months = (YunMonthIncomeActivity) month;
        months.mAdapter.setNewData(null); // what the pull brings is what is seen
        // autoRefresh starts a pull, so the next wait passes only if the refresh itself fills the
        // emptied list.
        months.refresh.autoRefresh();
        waitUntil("the pulled months", () -> shows(screen(month), "3200.00"));
        slowTap(yun, R.id.tv_shop_energy);
        Activity energy = follow(yun, YunShopEnergyActivity.class);
        waitUntil("energy", () -> shows(screen(energy), "萌芽的店能量") && shows(screen(energy), "升级繁星店铺所需：500"));
        // 281 and 100 must appear as exact texts, not inside longer ones.
        assertTrue(texts(screen(energy)).contains("281") && texts(screen(energy)).contains("100"));
        slowTap(energy, R.id.ll_ll3);
        Activity sources = follow(energy, KindTypeEnergyListActivity.class);
        // The energy list shows the shop opened by another seeded account and the energy it
        // brought.
        waitUntil("energy from shops opened", () -> shows(screen(sources), "开店账户：13900000012") && shows(screen(sources), "能量：100"));
    }

    /** Chooses "from the album" in the photo sheet the tap opened and answers the picker with a new picture. */
    static void pickPhoto(Activity a, int id) throws Exception {
        tap(a, id);
        waitUntil("the photo sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_dcim) != null);
        // Choosing the album starts a picker with startActivityForResult.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_dcim).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker start also sits in the plain started-activity queue; taking it off here keeps
        // a later follow from picking it up.
        shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A small 40×30 JPEG is written to the cache directory as the picked file.
        File photo = File.createTempFile("photo", ".jpg", a.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Clearing toasts first matters because every upload shows the same success toast, which
        // would otherwise let the wait pass at once.
        ShadowToast.reset();
        // The result goes back with the same intent the picker was started with, so the screen
        // matches it to its pending request.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        toast("上传成功");
    }

    @Test
    public void applyForAShopWithPhotosThenItIsUnderReview() throws Exception {
        // This account has no shop, so the middle button opens the application form, which shows
        // its phone.
        logInAs("13900000011");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.iv_main_cart);
        Activity apply = follow(main, YunOpenShopActivity.class);
        assertTrue(shows(screen(apply), "13900000011"));
        tap(apply, R.id.btn_commit);
        // The shop name is checked first, then the ID front photo, so each empty field is refused
        // in turn.
        toast("请输入店铺名字");
        ((EditText) apply.findViewById(R.id.edt_shop_name_main)).setText("小李的店");
        tap(apply, R.id.btn_commit);
        toast("请上传身份证人像面");
        pickPhoto(apply, R.id.iv_add_pos);
        pickPhoto(apply, R.id.iv_add_neg);
        pickPhoto(apply, R.id.iv_add_data);
        // The data photo slot is used twice to add two extra documents.
        pickPhoto(apply, R.id.iv_add_data);
        assertTrue(shows(screen(apply), "资料3"));
        tap(apply, R.id.btn_commit);
        Activity result = follow(apply, YunOpenResultActivity.class);
        assertTrue(shows(screen(result), "3S"));
        // Once the application is sent, the middle button only reports it as under review.
        tap(main, R.id.iv_main_cart);
        toast("审核中");
    }

    @Test
    public void shopSkinQrCodeAndUpgradeConditions() throws Exception {
        logIn();
        Activity shop = Robolectric.buildActivity(MineShopActivity.class).setup().get();
        tap(shop, R.id.tv_shop_skin);
        Activity skins = follow(shop, MineShopSkinActivity.class);
        RecyclerView list = skins.findViewById(R.id.recyclerView);
        // Three skins must be listed, with a button to make one the default.
        waitUntil("skins", () -> list.getAdapter().getItemCount() == 3 && shows(list, "设为默认"));
        // The tap comes after the one-second window in which repeated taps are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        list.getChildAt(1).findViewById(R.id.tv_use).performClick();
        toast("设置成功");
        String key = SharedPreferenceUtil.getStringData(shop, "sesskey", "");
        // The server is asked directly with the session key, so the check covers the stored
        // default skin, not only the screen's toast.
        String answer = new OkHttpClient().newCall(new Request.Builder()
                .url("http://shop.example/shopapi/index.php/Supplier/getSupplierFignerImgs?key=" + key).build()).execute().body().string();
        // The answer is the failure message, so a failing run shows the whole reply; the blue skin
        // must be the default.
        assertTrue(answer, answer.contains("blue.png\",\"is_default\":1"));

        tap(shop, R.id.tv_shop_code);
        ImageActivity code = follow(shop, ImageActivity.class);
        ImageView qr = code.findViewById(R.id.iv_code);
        // The QR screen needs its title and a drawable in iv_code, so the code image has been
        // produced.
        waitUntil("the QR code", () -> shows(screen(code), "店铺二维码") && qr.getDrawable() != null);
        tap(shop, R.id.tv_shop_upgrade);
        Activity upgrade = follow(shop, ImageActivity.class);
        // The upgrade button opens the same image screen, titled with the upgrade conditions.
        assertTrue(shows(screen(upgrade), "店铺升级条件"));
    }
}
