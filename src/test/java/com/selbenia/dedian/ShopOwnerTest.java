package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selbenia.dedian.newall.feature.mine.shop.MarginMoneyActivity;
import com.selbenia.dedian.newall.feature.mine.shop.MineShopActivity;
import com.selbenia.dedian.ui.activity.login.UserPassWordSetActivity;

import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunCangActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunCangHomeActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J43-J50: the shop owner's screens and the cloud warehouse, on the seeded shops. */
@RunWith(RobolectricTestRunner.class)
public class ShopOwnerTest extends AppTestBase {

    static void logInAs(String phone) throws Exception {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("login", () -> phone.equals(SharedPreferenceUtil.getStringData(login, "mobile_phone", "")));
    }

    /** Waits for the next screen the activity starts and opens it with that intent. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from, Class<?> expected) throws Exception {
        Intent[] started = new Intent[1];
        waitUntil("a started screen", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity((Class<Activity>) expected, started[0]).setup().get();
    }

    static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void j44MiddleButtonRoutesOnTheShopStatus() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.iv_main_cart);
        next(main, UserLoginActivity.class);
        logInAs("13800000001");
        tap(main, R.id.iv_main_cart);
        next(main, YunCangActivity.class);
        logInAs("13900000012");
        tap(main, R.id.iv_main_cart);
        Activity supply = next(main, YunCangHomeActivity.class);
        waitUntil("supply goods", () -> shows(screen(supply), "食品饮料"));
    }

    @Test
    public void j45CloudGoodsShowTheStockByCategoryBestSellersAndRanking() throws Exception {
        logInAs("13800000001");
        Activity yun = Robolectric.buildActivity(YunCangActivity.class).setup().get();
        View s = screen(yun);
        waitUntil("categories and SKU goods", () -> shows(s, "库存：26") && shows(s, "原味香瓜子 500g") && shows(s, "手工黄油曲奇 500g"));
        assertTrue(shows(s, "库存：4") && shows(s, "¥16.00"));
        tap(yun, R.id.ll_sell_well);
        waitUntil("best sellers", () -> shows(s, "薰衣草香洗衣液 2kg") && !shows(s, "原味香瓜子 500g"));
        tap(yun, R.id.ll_rank);
        waitUntil("ranking", () -> shows(s, "原木厨房纸巾 6卷"));
    }

    /** Clicks the list row that shows the text. */
    static void tapRow(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void toast(String text) throws Exception {
        waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    void payBond(Activity margin, String amount, String password) throws Exception {
        ((EditText) margin.findViewById(R.id.et_money_import)).setText(amount);
        tap(margin, R.id.btn_pay);
        waitUntil("the password dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pay_password)).setText(password);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void j43MyShopPaysTheMarginDepositWithThePaymentPassword() throws Exception {
        logIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.ll_main_mine);
        waitUntil("mine", () -> shows(screen(main), "128.50"));
        RecyclerView menu = main.findViewById(R.id.rv);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        waitUntil("my shop row", () -> shows(menu, "我的店铺"));
        tapRow(screen(main), "我的店铺");
        Activity shop = next(main, MineShopActivity.class);
        waitUntil("deposit", () -> shows(screen(shop), "保证金金额：200.00") && shows(screen(shop), "保证金不足"));
        tap(shop, R.id.btn_pay);
        Activity margin = next(shop, MarginMoneyActivity.class);
        waitUntil("records", () -> shows(screen(margin), "余额：128.50") && shows(screen(margin), "开店缴纳保证金") && shows(screen(margin), "售后扣除保证金"));

        tap(margin, R.id.btn_pay);
        Activity set = next(margin, UserPassWordSetActivity.class);
        set.findViewById(R.id.tv_yanzheng).performClick();
        waitUntil("an SMS code", () -> server.textedCode("13800000001") != null);
        ((EditText) set.findViewById(R.id.ed_msg)).setText(server.textedCode("13800000001"));
        ((EditText) set.findViewById(R.id.ed_pwd_0)).setText("112233");
        ((EditText) set.findViewById(R.id.ed_pwd_1)).setText("112233");
        tap(set, R.id.rl_queding);
        waitUntil("password set", set::isFinishing);

        payBond(margin, "100", "112233");
        waitUntil("paid", () -> shows(screen(margin), "余额：28.50") && shows(screen(margin), "缴纳保证金"));
        Activity again = Robolectric.buildActivity(MineShopActivity.class).setup().get();
        waitUntil("deposit raised", () -> shows(screen(again), "保证金金额：300.00"));

        ((EditText) margin.findViewById(R.id.et_money_import)).setText("");
        tap(margin, R.id.btn_pay);
        toast("请输入充值金额");
        payBond(margin, "10", "000000");
        toast("支付密码错误");
        payBond(margin, "50", "112233");
        toast("余额不足");
        assertTrue(shows(screen(margin), "余额：28.50"));
    }
}
