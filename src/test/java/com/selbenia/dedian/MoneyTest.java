/*
 * Walks the money and membership screens reached from the mine tab: balance ledger, withdrawals,
 * top-up, stored-value card, agent grades, invitation QR code, team, earnings, granted grades and
 * the monthly gift. Each screen is reached by clicking in the one before it and following its
 * started intent. Results are read from screen text, toasts and HUD messages, with waitUntil
 * polling until the server's answer shows. tapRow and row add one to every index because a
 * pull-to-refresh list puts its header at position 0, and the tall screen qualifier keeps more
 * rows laid out at once.
 */
package com.selbenia.dedian;

import static com.selbenia.dedian.AccountTest.openMine;
import static com.selbenia.dedian.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.newall.feature.mine.catcoin.CoinPayActivity;
import com.selbenia.dedian.newall.feature.mine.qr_code.MineQRCodeActivity;
import com.selbenia.dedian.ui.activity.PayWaySelectActivity;
import com.selbenia.dedian.ui.activity.PermissionOpenActivity;
import com.selbenia.dedian.ui.activity.VipActivity;
import com.selbenia.dedian.ui.activity.mine.GiftActivity;
import com.selbenia.dedian.ui.activity.mine.JiZhiActivity;
import com.selbenia.dedian.ui.activity.mine.VipDetailActivity;
import com.selbenia.dedian.ui.activity.mine.VipSelectBuyAcitvity;
import com.selbenia.dedian.ui.activity.mine.GiftListActivity;
import com.selbenia.dedian.ui.activity.mine.SubmitGiftActivity;
import com.selbenia.dedian.ui.activity.setting.AddressListActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.ui.activity.goods.HomeItemGoodsActivity;
import com.selbenia.dedian.ui.activity.login.UserPassWordSetActivity;
import com.selbenia.dedian.ui.activity.mine.AccountDetailActivity;
import com.selbenia.dedian.ui.activity.mine.MeTeamListActivity;
import com.selbenia.dedian.ui.activity.mine.MeTeamOrderActivity;
import com.selbenia.dedian.ui.activity.mine.MeTeamProfitActivity;
import com.selbenia.dedian.ui.activity.mine.MineTeamActivity;
import com.selbenia.dedian.ui.activity.mine.ShouYiListActivity;
import com.selbenia.dedian.ui.activity.mine.ChuZhiActivity;
import com.selbenia.dedian.ui.activity.mine.AccoutMXActivity;
import com.selbenia.dedian.ui.activity.mine.MoneyActivity;
import com.selbenia.dedian.ui.activity.mine.TiXianActivity;
import com.selbenia.dedian.ui.activity.mine.TiXianDetailActivity;
import com.selbenia.dedian.ui.activity.mine.TiXianListActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Money and membership screens against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MoneyTest extends AppTestBase {

    /** Taps row i (from 0) of a pull-to-refresh list, whose header takes position 0. */
    static void tapRow(Activity a, int listId, int i) {
        // getRefreshableView is the inner ListView, and performItemClick goes straight to its item
        // listener with a null row view; for example, i = 1 clicks position 2.
        ListView list = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
        list.performItemClick(null, i + 1, i + 1);
    }

    @Test
    public void balanceLedgerWithdrawAndCancel() throws Exception {
        logIn();
        Activity main = openMine();
        main.findViewById(R.id.rl_money).performClick();
        // The controller is kept so the money screen can be paused and resumed, which reloads the
        // balance.
        ActivityController<MoneyActivity> back = Robolectric.buildActivity(MoneyActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MoneyActivity money = back.get();
        waitUntil("the ledger", () -> shows(screen(money), "推广VIP会员钱小七佣金") && shows(screen(money), "-10.00"));
        assertTrue(shows(screen(money), "128.50") && shows(screen(money), "138.50"));
        // Row 1 of the ledger is the 30.00 commission entry.
        tapRow(money, R.id.lv_jifen, 1);
        Activity entry = follow(money, AccoutMXActivity.class);
        assertTrue(shows(screen(entry), "¥ 30.00") && shows(screen(entry), "变更记录：推广VIP会员钱小七佣金"));

        money.findViewById(R.id.tv_withdrawal).performClick();
        TiXianActivity withdraw = follow(money, TiXianActivity.class);
        // The terms show the 10.00 minimum and the current 128.50 balance.
        waitUntil("the withdrawal terms", () -> shows(screen(withdraw), "最低提现额度为10.00币,当前余额为128.50"));
        withdraw.findViewById(R.id.rl_commite).performClick();
        // Without a payment password the submit is refused and the screen asks for one.
        hud("请开启支付密码");
        withdraw.findViewById(R.id.rl_open_click).performClick();
        Activity set = follow(withdraw, UserPassWordSetActivity.class);
        set.findViewById(R.id.tv_yanzheng).performClick();
        // The code is taken from what the server recorded as texted to the user's phone, and the
        // same six digits go into both password fields.
        waitUntil("an SMS code", () -> server.textedCode("13800000001") != null);
        type(set, R.id.ed_msg, server.textedCode("13800000001"));
        type(set, R.id.ed_pwd_0, "112233");
        type(set, R.id.ed_pwd_1, "112233");
        set.findViewById(R.id.rl_queding).performClick();
        // rl_open becomes visible once a password exists, which brings in the field for entering
        // it.
        waitUntil("the password field", () -> withdraw.findViewById(R.id.rl_open).getVisibility() == View.VISIBLE);

        // A bare "." counts as zero, so the amount shown is 0.00.
        type(withdraw, R.id.ed_money, ".");
        assertEquals("0.00", ((TextView) withdraw.findViewById(R.id.ed_money1)).getText().toString());
        type(withdraw, R.id.ed_money, "50");
        // For 50 the screen shows 49.00 as the amount that follows from it.
        assertEquals("49.00", ((TextView) withdraw.findViewById(R.id.ed_money1)).getText().toString());
        type(withdraw, R.id.ed_hank, "招商银行");
        type(withdraw, R.id.ed_hao, "6225880000000002");
        type(withdraw, R.id.ed_name, "德店会员");
        type(withdraw, R.id.ed_pwd, "999999");
        withdraw.findViewById(R.id.rl_commite).performClick();
        // A wrong password is refused and nothing is submitted; the correct one goes through.
        hud("支付密码错误");
        type(withdraw, R.id.ed_pwd, "112233");
        withdraw.findViewById(R.id.rl_commite).performClick();
        hud("提现申请已提交");
        waitUntil("the withdrawal screen closed", withdraw::isFinishing); // a second later it closes the top screen
        back.pause().resume();
        // 128.50 less the 50 withdrawn leaves 78.50, shown once resuming reloads the screen.
        waitUntil("the new balance", () -> shows(screen(money), "78.50"));

        money.findViewById(R.id.tv_title_right).performClick();
        TiXianListActivity list = follow(money, TiXianListActivity.class);
        waitUntil("two withdrawals", () -> shows(screen(list), "审核中") && shows(screen(list), "已到账"));
        // Row 0 is the newest entry, the 50.00 request just made.
        tapRow(list, R.id.lv_jifen, 0);
        TiXianDetailActivity detail = follow(list, TiXianDetailActivity.class);
        assertTrue(shows(screen(detail), "提现金额：50.00") && shows(screen(detail), "收款账号：招商银行 6225880000000002"));
        detail.findViewById(R.id.rl_cancle).performClick();
        hud("已取消提现");
        waitUntil("one withdrawal left", () -> !shows(screen(list), "审核中") && shows(screen(list), "已到账"));
        back.pause().resume();
        // Cancelling returns the 50, so 78.50 + 50 = 128.50, and the ledger gains a cancellation
        // entry.
        waitUntil("the balance back", () -> shows(screen(money), "128.50") && shows(screen(money), "取消提现"));
    }

    /** Row i of a RecyclerView, scrolled to. */
    static View row(RecyclerView list, int i) {
        // A row that is not laid out has no view holder, so the list scrolls and idles before the
        // holder is fetched.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Row i (from 0) of a pull-to-refresh list, scrolled to. */
    static View row(Activity a, int listId, int i) {
        ListView list = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
        list.setSelection(i + 1);
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only visible rows, so list position i + 1 is shifted by the first
        // visible position; for example, i = 3 with the list showing from position 2 gives child
        // 2.
        return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
    }

    /** Taps a view the way a user does, one tap at a time (ButterKnife ignores a second tap until the looper ran). */
    static void tap(View v) {
        v.performClick();
        // Unlike CommunityTest.tap there is no wait before the click, only the idle after it.
        shadowOf(Looper.getMainLooper()).idle();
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
        // An empty amount is refused with a toast before any payment method is checked.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.et_money_import, "100.456");
        // The field keeps two decimals by dropping the third digit: 100.456 becomes 100.45, not
        // the rounded 100.46.
        assertEquals("100.45", ((TextView) pay.findViewById(R.id.et_money_import)).getText().toString());
        tap(pay.findViewById(R.id.btn_submit_order));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        tap(withText(screen(pay), "支付宝"));
        tap(pay.findViewById(R.id.btn_submit_order));
        // The payment service answers cancelled, and the top-up screen stays open.
        waitUntil("the payment service's answer", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void storedValueLedger() throws Exception {
        logIn();
        Activity main = openMine();
        main.findViewById(R.id.rl_chuzhika).performClick();
        ChuZhiActivity card = follow(main, ChuZhiActivity.class);
        // The card balance of 50.00 matches the two entries: +80.00 - 30.00.
        waitUntil("the card ledger", () -> shows(screen(card), "50.00") && shows(screen(card), "+80.00") && shows(screen(card), "-30.00"));
        // Row 0 is the newest entry, the 30.00 spent on an order.
        tapRow(card, R.id.lv_jifen, 0);
        Activity entry = follow(card, AccoutMXActivity.class);
        assertTrue(shows(screen(entry), "支出金额") && shows(screen(entry), "¥ 30.00") && shows(screen(entry), "变更记录：订单2026120100003消费"));
    }

    /** Taps the row of the main screen's menu (a RecyclerView) that shows the text. */
    static void tapMenu(Activity main, String text) {
        // Climbs from the text's view to the row that is a direct child of the RecyclerView, which
        // holds the click listener; if no view shows the text, withText gives null and the loop
        // fails with a NullPointerException.
        View v = withText(screen(main), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        tap(v);
    }

    @Test
    public void agentGradesAndTheUpgradeUpToThePaymentService() throws Exception {
        logIn();
        Activity main = openMine();
        tapMenu(main, "代理资格");
        VipActivity vip = follow(main, VipActivity.class);
        waitUntil("the grades", () -> shows(screen(vip), "VIP会员") && shows(screen(vip), "130.00"));
        assertTrue(shows(screen(vip), "德店会员") && shows(screen(vip), "一级代理"));
        RecyclerView grades = vip.findViewById(R.id.rv_vip);
        // Row 0's grade label is hidden while row 1's shows.
        assertFalse(row(grades, 0).findViewById(R.id.tv_grade).isShown());
        assertTrue(row(grades, 1).findViewById(R.id.tv_grade).isShown());
        // Row 4 offers a way to get in touch instead of a purchase.
        assertTrue(shows(row(grades, 4), "市代") && shows(row(grades, 4), "联系我们"));
        tap(row(grades, 0));
        // Row 0 opens the goods list with the agency_goods tag.
        assertEquals("agency_goods", shadowOf(vip).getNextStartedActivity().getStringExtra(HomeItemGoodsActivity.TAG));

        tap(row(grades, 1));
        Activity detail = follow(vip, VipDetailActivity.class);
        // The detail shows the 999.00 price and a renewal button.
        assertTrue(shows(screen(detail), "充值999.00元") && shows(screen(detail), "续　　费"));
        tap(detail.findViewById(R.id.rl_bottom));
        Activity centre = follow(detail, VipSelectBuyAcitvity.class);
        waitUntil("the business centres", () -> shows(screen(centre), "区域商务中心"));
        tap(centre.findViewById(R.id.tv_commit));
        // Committing without a chosen centre type is refused.
        hud("请选择一种商务中心类型");
        tap(centre.findViewById(R.id.tv_chakan));
        Activity rules = follow(centre, JiZhiActivity.class);
        waitUntil("the reward rules", () -> shows(screen(rules), "直推2人且三级3人"));
        ((ListView) centre.findViewById(R.id.lv_select)).performItemClick(null, 0, 0);
        // The first centre type was picked through the list's item listener, so the commit now
        // opens the pay-method screen.
        tap(centre.findViewById(R.id.tv_commit));
        Activity pay = follow(centre, PayWaySelectActivity.class);
        assertTrue(shows(screen(pay), "¥999.00") && shows(screen(pay), "支付宝"));
        ((ListView) pay.findViewById(R.id.lv_select)).performItemClick(null, 0, 0);
        // The first pay method was picked the same way; the payment service then answers
        // cancelled.
        tap(pay.findViewById(R.id.tv_commit));
        waitUntil("the payment service's answer", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of the QR code in the picture (ZXing). */
    static String qrText(Bitmap picture) throws Exception {
        // Copies the bitmap into ARGB ints with a stride equal to its width; ZXing converts them
        // to luminance, binarizes them and decodes. decode throws if no code is found, which fails
        // the test.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void invitationQrCodeIsDrawnAndSaved() throws Exception {
        logIn();
        Activity main = openMine();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapMenu(main, "邀请码");
        MineQRCodeActivity qr = follow(main, MineQRCodeActivity.class);
        // The file path is read before the wait so the test can watch the saved file fill.
        File saved = new File((String) ReflectionHelpers.getField(qr, "qrFilePath"));
        ImageView code = qr.findViewById(R.id.iv_qr_mine_show);
        ImageView shared = qr.findViewById(R.id.sqiv_qr_code);
        // The placeholder is kept so its replacement can be detected by identity.
        Drawable placeholder = shared.getDrawable();
        waitUntil("the QR code saved and shown", () -> {
            code.requestLayout(); // the screen draws the code on a layout pass after its listener is in place
            return shows(screen(qr), "德店会员") && saved.length() > 0 && code.getDrawable() instanceof BitmapDrawable && shared.getDrawable() != placeholder;
        });
        tap(qr.findViewById(R.id.tv_myshare));
        waitUntil("the share sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat));
        // The shared image decodes to the registration link that carries the user's invitation
        // code.
        assertEquals("http://shop.example/register.html?invitation_code=DD8001", qrText(ShareSDK.lastShare(Wechat.NAME).getImageData()));
        assertTrue(shows(qr.findViewById(R.id.rl_share_code), "德店会员"));
    }

    @Test
    public void teamMembersOrdersCommissionsAndProfit() throws Exception {
        logIn();
        Activity main = openMine();
        main.findViewById(R.id.rl_mine_team).performClick();
        MineTeamActivity team = follow(main, MineTeamActivity.class);
        waitUntil("the team", () -> shows(screen(team), "您的邀请人:陈店长") && shows(screen(team), "社区商务中心"));
        waitUntil("the time left", () -> shows(team.findViewById(R.id.tv_end_to_time), "29 天23 时"));
        // 4 members in total, 2 of them direct; the target still lacks 2, as the text below says.
        assertEquals("4", ((TextView) team.findViewById(R.id.tv_total_user)).getText().toString());
        assertEquals("2", ((TextView) team.findViewById(R.id.tv_first)).getText().toString());
        assertTrue(shows(screen(team), "还缺少2人，继续努力"));

        team.findViewById(R.id.rl_1).performClick();
        MeTeamListActivity members = follow(team, MeTeamListActivity.class);
        waitUntil("the direct members", () -> shows(screen(members), "王大力"));
        assertTrue(shows(row(members, R.id.pullToRefreshListView, 1), "李小花"));
        // A member who is not a direct invitee is missing from the direct list.
        assertFalse(shows(screen(members), "赵小六"));
        // The consumption tab lists members by their latest order: 217.00 at row 0 and 178.00 at
        // row 1, with row 0 opening that order.
        tap(members.findViewById(R.id.tv_consume_one));
        waitUntil("the newest member order", () -> shows(screen(members), "赵小六") && shows(screen(members), "消费：¥217.00"));
        assertTrue(shows(row(members, R.id.pullToRefreshListView, 1), "消费：¥178.00"));
        tapRow(members, R.id.pullToRefreshListView, 0);
        Activity order = follow(members, MeTeamOrderActivity.class);
        waitUntil("the order", () -> shows(screen(order), "明前西湖龙井 250g") && shows(screen(order), "¥217.00"));

        // The third tab lists commissions by shop, and the right-hand link opens the operating
        // profit.
        tap(members.findViewById(R.id.tv_consume_three));
        waitUntil("the shops' commissions", () -> shows(screen(members), "德店自营旗舰店") && shows(screen(members), "1.78"));
        tap(members.findViewById(R.id.tv_right_content));
        Activity profit = follow(members, MeTeamProfitActivity.class);
        waitUntil("the operating profit", () -> shows(screen(profit), "￥9.68") && shows(screen(profit), "收益：¥5.34"));

        team.findViewById(R.id.rl_vips).performClick();
        Activity commissions = follow(team, AccountDetailActivity.class);
        // The commissions screen shows 130.00 for the promoted member.
        waitUntil("the commissions", () -> shows(screen(commissions), "¥ 130.00") && shows(screen(commissions), "钱小七"));
    }

    @Test
    public void earningsOfBothRebateKinds() throws Exception {
        logIn();
        Activity main = openMine();
        main.findViewById(R.id.rl_shou_yi).performClick();
        ShouYiListActivity earnings = follow(main, ShouYiListActivity.class);
        waitUntil("the normal rebates", () -> shows(screen(earnings), "¥ 15.41") && shows(screen(earnings), "佣　　金：¥6.51"));
        // The right tab holds the repeat-purchase rebates: a 2.17 total made of a single 2.17
        // commission.
        tap(earnings.findViewById(R.id.rl_right_click));
        waitUntil("the repeat-purchase rebates", () -> shows(screen(earnings), "¥ 2.17") && shows(screen(earnings), "佣　　金：¥2.17"));
        tap(earnings.findViewById(R.id.rl_left_click));
        // Switching back reloads the normal rebates, and a row with an 8.90 commission shows.
        waitUntil("the normal rebates again", () -> shows(screen(earnings), "佣　　金：¥8.90"));
    }

    @Test
    public void gradeGrantedToADirectInvitee() throws Exception {
        logIn();
        PermissionOpenActivity grant = Robolectric.buildActivity(PermissionOpenActivity.class).setup().get();
        // No grants used yet, out of a quota of 3.
        waitUntil("the members", () -> shows(screen(grant), "已用0/3个名额") && shows(screen(grant), "钱小七"));
        // Row 0 already holds the grade or a higher one; row 3 is not a direct invitee, so neither
        // can be granted.
        assertTrue(shows(row(grant, R.id.pullToRefreshListView, 0), "已拥有身份或更高身份"));
        assertTrue(shows(row(grant, R.id.pullToRefreshListView, 3), "非您直系下级"));
        View wang = row(grant, R.id.pullToRefreshListView, 1);
        assertTrue(shows(wang, "王大力"));
        tap(withText(wang, "开通权限"));
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(sure.getWindow().getDecorView(), "确定开通会员权限吗？"));
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The grant uses one place of the quota, 0/3 becomes 1/3, and row 1 now shows the grade as
        // held.
        waitUntil("one granted", () -> shows(screen(grant), "已用1/3个名额"));
        assertTrue(shows(row(grant, R.id.pullToRefreshListView, 1), "已拥有身份或更高身份"));
        assertEquals("已为王大力开通VIP会员", ShadowToast.getTextOfLatestToast());
        // tv_open_vip switches to the list of grants made, and tapping it again switches back.
        tap(grant.findViewById(R.id.tv_open_vip));
        waitUntil("the granted list", () -> shows(screen(grant), "开通时间:") && shows(screen(grant), "王大力"));

        tap(grant.findViewById(R.id.tv_open_vip));
        // The second tab handles the agent grade, with a quota of 1.
        tap(grant.findViewById(R.id.tv_permission_second));
        waitUntil("the agent tab", () -> shows(screen(grant), "已用0/1个名额") && shows(screen(grant), "李小花"));
        // Seven digits fail the phone-format check before any request; eleven pass it, and the
        // server reports no such user.
        type(grant, R.id.et_search, "1380000");
        tap(grant.findViewById(R.id.iv_search));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(grant, R.id.et_search, "13800000099");
        tap(grant.findViewById(R.id.iv_search));
        hud("此用户不存在！");
        ListView users = ((PullToRefreshListView) grant.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // A layout pass rebuilds the visible rows, so the check reads the list as the failed
        // search left it.
        users.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shows(users, "李小花"));
    }

    @Test
    public void monthlyGiftClaimedWithAnAddressAndListed() throws Exception {
        logIn();
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        waitUntil("the gift", () -> shows(screen(gift), "每月会员礼：手工黄油曲奇") && shows(screen(gift), "¥ 100.00") && shows(screen(gift), "领取礼物"));
        tap(gift.findViewById(R.id.tv_lingqu));
        SubmitGiftActivity submit = follow(gift, SubmitGiftActivity.class);
        // Submitting with an empty form is refused, starting with the receiver's name.
        tap(submit.findViewById(R.id.rl_bottom));
        hud("请填写收货人姓名");
        tap(submit.findViewById(R.id.rl_select_exist));
        AddressListActivity addresses = follow(submit, AddressListActivity.class);
        waitUntil("the addresses", () -> shows(screen(addresses), "李德店"));
        // Tapping a saved address closes the list and fills its street line into the form.
        tapRow(addresses, R.id.lv_tea_distance, 0);
        assertEquals("科技园南区1栋101", ((TextView) submit.findViewById(R.id.ed_address2)).getText().toString());
        type(submit, R.id.ed_liuyan, "请工作日送达");
        tap(submit.findViewById(R.id.rl_bottom));
        hud("领取成功，请等待发货");
        // After claiming, the gift screen shows the gift as claimed.
        waitUntil("claimed", () -> shows(screen(gift), "已领取"));

        gift.findViewById(R.id.tv_title_right).performClick();
        GiftListActivity claimed = follow(gift, GiftListActivity.class);
        waitUntil("the claimed gifts", () -> shows(screen(claimed), "未发货"));
        // Row 1 is a gift already shipped, which offers a parcel lookup.
        assertTrue(shows(row(claimed, R.id.lv_gift_list, 1), "已发货") && shows(row(claimed, R.id.lv_gift_list, 1), "查看物流"));
        row(claimed, R.id.lv_gift_list, 1).findViewById(R.id.tv_one).performClick();
        // The lookup dialog shows the tracking number and the signed-for line.
        waitUntil("the gift's parcel", () -> BuyTest.dialogText().contains("SF1000000001") && BuyTest.dialogText().contains("已签收，签收人：德店会员"));
    }

    @Test
    public void aStaleKeyOnTheMoneyScreensLogsOut() throws Exception {
        SharedPreferenceUtil.saveStringData(RuntimeEnvironment.getApplication(), "sesskey", "stale-key");
        // setup alone starts the screen's first request; the server rejects the key, a HUD reports
        // it and the stored key is cleared.
        Robolectric.buildActivity(ChuZhiActivity.class).setup();
        hud("登录过期");
        assertEquals("", SharedPreferenceUtil.getStringData(RuntimeEnvironment.getApplication(), "sesskey", ""));

        SharedPreferenceUtil.saveStringData(RuntimeEnvironment.getApplication(), "sesskey", "stale-key");
        Robolectric.buildActivity(MineQRCodeActivity.class).setup();
        // The QR code screen clears the rejected key too.
        waitUntil("the local logout", () -> SharedPreferenceUtil.getStringData(RuntimeEnvironment.getApplication(), "sesskey", "").isEmpty());
    }
}
