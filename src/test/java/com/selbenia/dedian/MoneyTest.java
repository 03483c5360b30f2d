package com.selbenia.dedian;

import static com.selbenia.dedian.AccountTest.follow;
import static com.selbenia.dedian.AccountTest.hud;
import static com.selbenia.dedian.AccountTest.openMine;
import static com.selbenia.dedian.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.newall.feature.mine.catcoin.CoinPayActivity;
import com.selbenia.dedian.ui.activity.login.UserPassWordSetActivity;
import com.selbenia.dedian.ui.activity.mine.ChuZhiActivity;
import com.selbenia.dedian.ui.activity.mine.AccoutMXActivity;
import com.selbenia.dedian.ui.activity.mine.MoneyActivity;
import com.selbenia.dedian.ui.activity.mine.TiXianActivity;
import com.selbenia.dedian.ui.activity.mine.TiXianDetailActivity;
import com.selbenia.dedian.ui.activity.mine.TiXianListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J34-J42: money and membership screens against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends AppTestBase {

    static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Taps row i (from 0) of a pull-to-refresh list, whose header takes position 0. */
    static void tapRow(Activity a, int listId, int i) {
        ListView list = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
        list.performItemClick(null, i + 1, i + 1);
    }

    @Test
    public void balanceLedgerWithdrawAndCancel() throws Exception {
        logIn();
        Activity main = openMine();
        main.findViewById(R.id.rl_money).performClick();
        ActivityController<MoneyActivity> back = Robolectric.buildActivity(MoneyActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MoneyActivity money = back.get();
        waitUntil("the ledger", () -> shows(screen(money), "推广VIP会员钱小七佣金") && shows(screen(money), "-10.00"));
        assertTrue(shows(screen(money), "128.50") && shows(screen(money), "138.50"));
        tapRow(money, R.id.lv_jifen, 1);
        Activity entry = follow(money, AccoutMXActivity.class);
        assertTrue(shows(screen(entry), "¥ 30.00") && shows(screen(entry), "变更记录：推广VIP会员钱小七佣金"));

        money.findViewById(R.id.tv_withdrawal).performClick();
        TiXianActivity withdraw = follow(money, TiXianActivity.class);
        waitUntil("the withdrawal terms", () -> shows(screen(withdraw), "最低提现额度为10.00币,当前余额为128.50"));
        withdraw.findViewById(R.id.rl_commite).performClick();
        hud("请开启支付密码");
        withdraw.findViewById(R.id.rl_open_click).performClick();
        Activity set = follow(withdraw, UserPassWordSetActivity.class);
        set.findViewById(R.id.tv_yanzheng).performClick();
        waitUntil("an SMS code", () -> server.textedCode("13800000001") != null);
        type(set, R.id.ed_msg, server.textedCode("13800000001"));
        type(set, R.id.ed_pwd_0, "112233");
        type(set, R.id.ed_pwd_1, "112233");
        set.findViewById(R.id.rl_queding).performClick();
        waitUntil("the password field", () -> withdraw.findViewById(R.id.rl_open).getVisibility() == View.VISIBLE);

        type(withdraw, R.id.ed_money, "50");
        assertEquals("49.00", ((TextView) withdraw.findViewById(R.id.ed_money1)).getText().toString());
        type(withdraw, R.id.ed_hank, "招商银行");
        type(withdraw, R.id.ed_hao, "6225880000000002");
        type(withdraw, R.id.ed_name, "德店会员");
        type(withdraw, R.id.ed_pwd, "999999");
        withdraw.findViewById(R.id.rl_commite).performClick();
        hud("支付密码错误");
        type(withdraw, R.id.ed_pwd, "112233");
        withdraw.findViewById(R.id.rl_commite).performClick();
        hud("提现申请已提交");
        back.pause().resume();
        waitUntil("the new balance", () -> shows(screen(money), "78.50"));

        money.findViewById(R.id.tv_title_right).performClick();
        TiXianListActivity list = follow(money, TiXianListActivity.class);
        waitUntil("two withdrawals", () -> shows(screen(list), "审核中") && shows(screen(list), "已到账"));
        tapRow(list, R.id.lv_jifen, 0);
        TiXianDetailActivity detail = follow(list, TiXianDetailActivity.class);
        assertTrue(shows(screen(detail), "提现金额：50.00") && shows(screen(detail), "收款账号：招商银行 6225880000000002"));
        detail.findViewById(R.id.rl_cancle).performClick();
        hud("已取消提现");
        waitUntil("one withdrawal left", () -> !shows(screen(list), "审核中") && shows(screen(list), "已到账"));
        back.pause().resume();
        waitUntil("the balance back", () -> shows(screen(money), "128.50") && shows(screen(money), "取消提现"));
    }

    /** Taps a view the way a user does, one tap at a time (ButterKnife ignores a second tap until the looper ran). */
    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view whose text is the given one. */
    static View withText(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void topUpGoesToThePaymentServiceWhichAnswersCancelled() throws Exception {
        logIn();
        Activity main = openMine();
        main.findViewById(R.id.rl_money).performClick();
        MoneyActivity money = follow(main, MoneyActivity.class);
        waitUntil("the balance", () -> shows(screen(money), "128.50"));
        money.findViewById(R.id.tv_pay).performClick();
        CoinPayActivity pay = follow(money, CoinPayActivity.class);
        waitUntil("the payment methods", () -> withText(screen(pay), "支付宝") != null && shows(screen(pay), "微信支付"));
        assertTrue(shows(screen(pay), "余额：128.50"));
        tap(pay.findViewById(R.id.btn_submit_order));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.et_money_import, "100.456");
        assertEquals("100.45", ((TextView) pay.findViewById(R.id.et_money_import)).getText().toString());
        tap(pay.findViewById(R.id.btn_submit_order));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        tap(withText(screen(pay), "支付宝"));
        tap(pay.findViewById(R.id.btn_submit_order));
        waitUntil("the payment service's answer", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void storedValueLedger() throws Exception {
        logIn();
        Activity main = openMine();
        main.findViewById(R.id.rl_chuzhika).performClick();
        ChuZhiActivity card = follow(main, ChuZhiActivity.class);
        waitUntil("the card ledger", () -> shows(screen(card), "50.00") && shows(screen(card), "+80.00") && shows(screen(card), "-30.00"));
        tapRow(card, R.id.lv_jifen, 0);
        Activity entry = follow(card, AccoutMXActivity.class);
        assertTrue(shows(screen(entry), "支出金额") && shows(screen(entry), "¥ 30.00") && shows(screen(entry), "变更记录：订单2026120100003消费"));
    }
}
