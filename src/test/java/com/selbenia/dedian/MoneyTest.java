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
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.ui.activity.login.UserPassWordSetActivity;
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
}
