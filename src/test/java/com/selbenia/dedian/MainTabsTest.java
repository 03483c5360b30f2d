/*
 * Checks that each tab of the main screen shows data the shop server computed: home goods,
 * categories and community articles. On the mine tab it checks a login prompt without a session
 * key, the user's data with one, and a local logout when the server rejects the key. Each test
 * builds a new MainActivity through openMain, which also sets main, and polls the screen with
 * waitUntil.
 */
package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's tabs show what the shop server computed. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppTestBase {

    /**
     * Set by openMain; each call replaces it, so clicks go to the screen opened last.
     */
    private Activity main;

    private View openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main.getWindow().getDecorView();
    }

    @Test
    public void homeShowsTheSeedGoods() throws Exception {
        View screen = openMain();
        waitUntil("home goods", () -> shows(screen, "每日坚果 750g/30袋") && shows(screen, "89.00"));
    }

    @Test
    public void categoriesShowTheSeedCategories() throws Exception {
        View screen = openMain();
        main.findViewById(R.id.ll_main_classify).performClick();
        waitUntil("categories", () -> shows(screen, "个护美妆") && shows(screen, "进入食品饮料频道"));
    }

    @Test
    public void communityShowsTheArticles() throws Exception {
        View screen = openMain();
        main.findViewById(R.id.ll_main_business).performClick();
        waitUntil("articles", () -> shows(screen, "一周坚果搭配清单"));
    }

    @Test
    public void mineAsksForLoginWithoutKeyAndShowsTheUserWithOne() throws Exception {
        openMain();
        main.findViewById(R.id.ll_main_mine).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());

        Activity loginActivity = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
        ((EditText) loginActivity.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) loginActivity.findViewById(R.id.et_login_password)).setText("123456");
        loginActivity.findViewById(R.id.btn_login).performClick();
        // Login counts as done once a non-empty session key is stored under "sesskey".
        waitUntil("login", () -> !SharedPreferenceUtil.getStringData(main, "sesskey", "").isEmpty());

        // A new MainActivity reads the stored key, so the mine tab opens in place instead of
        // starting the login screen.
        View screen = openMain();
        main.findViewById(R.id.ll_main_mine).performClick();
        assertFalse(shadowOf(main).getNextStartedActivity() != null);
        // 128.50 is the same figure the money screens show as the balance.
        waitUntil("the user's data", () -> shows(screen, "德店会员") && shows(screen, "128.50"));
    }

    @Test
    public void aStaleKeyIsLoggedOutLocally() throws Exception {
        SharedPreferenceUtil.saveStringData(RuntimeEnvironment.getApplication(), "sesskey", "stale-key");
        openMain();
        main.findViewById(R.id.ll_main_mine).performClick();
        // The server rejects the key; the app clears it locally and then shows the expired dialog.
        waitUntil("local logout", () -> SharedPreferenceUtil.getStringData(main, "sesskey", "").isEmpty());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录过期"));
    }
}
