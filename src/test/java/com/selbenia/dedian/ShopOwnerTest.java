package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunCangActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunCangHomeActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
}
