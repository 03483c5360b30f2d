/*
 * End-to-end Robolectric tests that drive the shop's real activities through cart editing,
 * checkout pricing, buy-now, payment and address management against the test server held by
 * AppTestBase. Small helpers read dialog text, pick regions from picker lists, add goods to the
 * cart from their detail page and build list rows so their buttons can be clicked. Each test logs
 * in first and then moves between activities with follow(), which hands back the next activity a
 * screen started. Most checks poll the screen with waitUntil because the server replies arrive
 * asynchronously.
 */
package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.ui.activity.MineSetActivity;
import com.selbenia.dedian.ui.activity.setting.AddAddressActivity;
import com.selbenia.dedian.ui.activity.setting.AddressCityActivity;
import com.selbenia.dedian.ui.activity.setting.AddressDistrictActivity;
import com.selbenia.dedian.ui.activity.setting.AddressListActivity;
import com.selbenia.dedian.ui.activity.setting.AddressProvinceActivity;
import com.selbenia.dedian.ui.activity.setting.AddressStreetActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.ui.activity.goods.ShopCarActivity;
import com.selbenia.dedian.ui.activity.login.UserPassWordSetActivity;
import com.selbenia.dedian.ui.activity.order.ConfirmOrderActivity;
import com.selbenia.dedian.ui.activity.order.FaPiaoActivity;
import com.selbenia.dedian.ui.activity.order.JieSuanActivity;
import com.selbenia.dedian.ui.activity.order.OrderListActivity;
import com.selbenia.dedian.ui.activity.order.OrderPayActivity;
import com.selbenia.dedian.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selbenia.dedian.view.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Cart, checkout, buy now, pay and addresses on the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BuyTest extends AppTestBase {

    /**
     * Returns "" when no dialog has been shown, so callers can call contains() without a null
     * check; otherwise it joins every text in the latest dialog with "|".
     */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : String.join("|", texts(d.getWindow().getDecorView()));
    }

    /** Taps the region named in the picker list once it has loaded. */
    static void pick(Activity picker, String name) throws Exception {
        // Matching works by serialising each adapter item to JSON and searching it for the name,
        // so a hit on any field counts, and the first match wins.
        ListView list = picker.findViewById(R.id.lv_select);
        // The region list fills in only after the server answers, so an empty adapter would
        // otherwise make every name fail as not offered.
        waitUntil(name, () -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (JSONObject.toJSONString(list.getAdapter().getItem(i)).contains(name)) {
                // The id passed equals the position because the picker's listener receives only
                // these two numbers.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /** Adds the goods to the cart from its detail page (opened from home): spec values, then the plus button. */
    static void addToCart(String goods, int plus, String... specs) throws Exception {
        // The detail page counts as loaded when either of the two shop names shown by the seeded
        // goods appears.
        Activity detail = BrowseTest.openGoodsFromHome(goods);
        waitUntil("goods detail", () -> shows(screen(detail), "德店自营") || shows(screen(detail), "西湖茶香"));
        detail.findViewById(R.id.btn_add_cart).performClick();
        Dialog attr = BrowseTest.dialog();
        for (String spec : specs) BrowseTest.tap(attr.getWindow().getDecorView(), spec);
        // Each plus tap raises the quantity by one, so plus=0 keeps whatever the dialog starts
        // with.
        for (int i = 0; i < plus; i++) attr.findViewById(R.id.tv_attr_num_plus).performClick();
        attr.findViewById(R.id.tv_attr_ok).performClick();
        waitUntil("added", () -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast keeps a later add from being satisfied by this call's success toast.
        ShadowToast.reset();
    }

    /** The view of row i of a list (adapter views bind their listeners to the list's items). */
    static View row(ListView list, int i) {
        // A null convertView makes the adapter inflate a fresh row, so clicks on its children
        // reach the adapter's item listeners even though the row never appears on screen.
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Each shop row of the cart holds its own nested list of goods; shop is the shop row's
     * position and the result is that shop's goods list.
     */
    static ListView goodsOf(ShopCarActivity cart, int shop) {
        return row(cart.findViewById(R.id.lv_shop_car), shop).findViewById(R.id.lv_shop_car_item);
    }

    @Test
    public void cartQuantitiesSelectionAndDelete() throws Exception {
        // Adding the same nuts spec twice merges into one row: one plus tap gives 2, the second
        // add gives 1 more, hence "x3".
        logIn();
        addToCart("每日坚果 750g/30袋", 1, "1.5kg/60袋", "袋装");
        addToCart("明前西湖龙井 250g", 0, "罐装");
        addToCart("每日坚果 750g/30袋", 0, "1.5kg/60袋", "袋装");
        ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        waitUntil("cart rows", () -> shows(screen(cart), "每日坚果 750g/30袋") && shows(screen(cart), "x3") && shows(screen(cart), "明前西湖龙井 250g")
                && shows(screen(cart), "规格:1.5kg/60袋 包装:袋装") && shows(screen(cart), "西湖茶香小铺"));
        cart.findViewById(R.id.rl_select_all).performClick();
        // Selecting all gives 3 nuts plus 1 tea = (4) items for 627.00.
        assertTrue(shows(screen(cart), "627.00") && shows(screen(cart), "(4)"));

        // Edit mode on the tea shop shows the plus and edit-quantity controls that the next lines
        // tap.
        row(cart.findViewById(R.id.lv_shop_car), 1).findViewById(R.id.tv_bianji).performClick();
        row(goodsOf(cart, 1), 0).findViewById(R.id.rl_jia).performClick();
        // One more tea raises the total from 627.00 to 777.00, so a tea costs 150.00 and a bag of
        // nuts 477.00 / 3 = 159.00.
        waitUntil("one more tea", () -> shows(screen(cart), "777.00") && shows(screen(cart), "(5)"));
        row(goodsOf(cart, 1), 0).findViewById(R.id.rl_bianji).performClick();
        Dialog typo = ShadowDialog.getLatestDialog();
        ((EditText) typo.findViewById(R.id.et_dialog_edit)).setText("3件");
        typo.findViewById(android.R.id.button1).performClick();
        // Idling the main looper runs any pending work, so the check right after sees the final
        // state; a non-numeric quantity such as "3件" must leave the 777.00 and (5) totals
        // unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(screen(cart), "777.00") && shows(screen(cart), "(5)"));
        row(goodsOf(cart, 1), 0).findViewById(R.id.rl_bianji).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_dialog_edit)).setText("999");
        edit.findViewById(android.R.id.button1).performClick();
        // A request for 999 is capped at the 80 in stock: 80 × 150.00 + 477.00 = 12477.00, with a
        // dialog naming the limit.
        waitUntil("capped at the stock", () -> dialogText().contains("库存不足，最多可购买80件") && shows(screen(cart), "12477.00"));
        row(goodsOf(cart, 0), 0).findViewById(R.id.rl_select_shop_item).performClick();
        // Deselecting the nuts leaves only the 80 teas: 80 × 150.00 = 12000.00.
        assertTrue(shows(screen(cart), "12000.00") && shows(screen(cart), "(80)"));

        row(goodsOf(cart, 1), 0).findViewById(R.id.rl_del_shop).performClick();
        waitUntil("tea deleted", () -> !shows(screen(cart), "明前西湖龙井 250g"));
        // A fresh cart activity reloads from the server, proving the delete was sent and not only
        // applied locally.
        ShopCarActivity again = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        waitUntil("server cart", () -> shows(screen(again), "每日坚果 750g/30袋") && !shows(screen(again), "明前西湖龙井 250g"));
    }

    @Test
    public void checkoutTurnsTheSelectedRowsIntoAnOrder() throws Exception {
        logIn();
        addToCart("每日坚果 750g/30袋", 0, "1.5kg/60袋", "袋装");
        addToCart("明前西湖龙井 250g", 0, "礼盒");
        addToCart("薰衣草香洗衣液 2kg", 0);
        ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        waitUntil("cart rows", () -> shows(screen(cart), "薰衣草香洗衣液 2kg"));
        // Only the first goods of shops 0 and 1 (nuts and tea) are selected; the laundry liquid
        // stays unselected and must survive checkout.
        row(goodsOf(cart, 0), 0).findViewById(R.id.rl_select_shop_item).performClick();
        row(goodsOf(cart, 1), 0).findViewById(R.id.rl_select_shop_item).performClick();
        cart.findViewById(R.id.rl_jiesuan).performClick();
        JieSuanActivity order = follow(cart, JieSuanActivity.class);
        // The order shows the default consignee, the 2 selected items at ¥339.00 and a delivery
        // option read from the server.
        waitUntil("confirmed order", () -> shows(screen(order), "李德店") && shows(screen(order), "共2件商品") && shows(screen(order), "¥339.00")
                && shows(screen(order), "入库云仓"));

        order.findViewById(R.id.rl_address_click).performClick();
        AddressListActivity addresses = follow(order, AddressListActivity.class);
        ListView rows = ((PullToRefreshListView) addresses.findViewById(R.id.lv_tea_distance)).getRefreshableView();
        // The refreshable view's adapter counts two more rows than there are addresses, so 4 here
        // means 2 addresses; position 2 is the second address because position 0 is a header row.
        waitUntil("addresses", () -> rows.getAdapter().getCount() == 4);
        rows.performItemClick(null, 2, 2);
        waitUntil("other address", () -> shows(screen(order), "周德店") && shows(screen(order), "广东省广州市天河区体育西路2号"));

        row(order.findViewById(R.id.lv_shop), 0).findViewById(R.id.rl_quan_click).performClick();
        ListView coupons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_bonus);
        // Two coupons are offered for this shop; choosing the second takes 10.00 off, 339.00 →
        // 329.00.
        assertEquals(2, coupons.getAdapter().getCount());
        row(coupons, 1).findViewById(R.id.rl_click).performClick();
        assertTrue(shows(screen(order), "329.00"));

        order.findViewById(R.id.rl_fa_piao).performClick();
        FaPiaoActivity invoice = follow(order, FaPiaoActivity.class);
        ((EditText) invoice.findViewById(R.id.ed_name)).setText("德店科技");
        invoice.findViewById(R.id.rl_close).performClick();
        // Closing the invoice page with a title adds 6% tax on the pre-coupon amount: 339.00 ×
        // 0.06 = 20.34, and 329.00 + 20.34 = 349.34.
        assertTrue(shows(screen(order), "普通发票（税额:6.0%）") && shows(screen(order), "¥349.34"));
        ((SwitchButton) order.findViewById(R.id.button_valuecard_switch)).setChecked(true);
        ((SwitchButton) order.findViewById(R.id.button_surplus_switch)).setChecked(true);
        ((SwitchButton) order.findViewById(R.id.button_surplus_switch)).setChecked(false);
        // Turning the balance switch on and off again must leave no balance applied, so only the
        // value card's 50.00 comes off: 349.34 − 50.00 = 299.34.
        assertTrue(shows(screen(order), "¥299.34"));
        ((SwitchButton) order.findViewById(R.id.button_valuecard_switch)).setChecked(false);
        ((SwitchButton) order.findViewById(R.id.button_surplus_switch)).setChecked(true);
        // With the value card off and balance on, the user's 128.5 balance is used: 349.34 −
        // 128.50 = 220.84.
        assertTrue(shows(screen(order), "128.5") && shows(screen(order), "¥220.84"));

        order.findViewById(R.id.rl_commite).performClick();
        OrderPayActivity pay = follow(order, OrderPayActivity.class);
        assertTrue(shows(screen(pay), "¥220.84"));
        // The ordered rows leave the server cart while the unselected laundry liquid stays.
        ShopCarActivity left = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        waitUntil("ordered rows gone", () -> shows(screen(left), "薰衣草香洗衣液 2kg") && !shows(screen(left), "每日坚果"));
    }

    @Test
    public void buyNowWithBalanceAndTheNewPaymentPassword() throws Exception {
        logIn();
        // The goods id is passed directly instead of browsing from home, since this goods is
        // reached only by its id.
        Activity detail = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent().putExtra(GoodsDetailsActivity.GOODS_ID, "5")).setup().get();
        waitUntil("seckill goods detail", () -> shows(screen(detail), "德店自营"));
        detail.findViewById(R.id.btn_buy).performClick();
        Dialog attr = BrowseTest.dialog();
        attr.findViewById(R.id.tv_attr_num_plus).performClick();
        attr.findViewById(R.id.tv_attr_ok).performClick();
        ConfirmOrderActivity order = follow(detail, ConfirmOrderActivity.class);
        // One plus tap gives 2 items for ¥176.00; the 满99减10 promotion takes 10.00 off to give
        // 166.00.
        waitUntil("confirmed", () -> shows(screen(order), "李德店") && shows(screen(order), "共2件商品") && shows(screen(order), "¥176.00")
                && shows(screen(order), "满99减10") && shows(screen(order), "166.00"));

        ((SwitchButton) order.findViewById(R.id.button_surplus_switch)).setChecked(true);
        // The same 128.5 balance as in checkout applies: 166.00 − 128.50 = 37.50 left to pay.
        assertTrue(shows(screen(order), "¥37.50"));
        // This entry is offered while no payment password exists; setting one must hide it.
        order.findViewById(R.id.ll_open1).performClick();
        Activity set = follow(order, UserPassWordSetActivity.class);
        set.findViewById(R.id.tv_yanzheng).performClick();
        // The SMS code comes from the test server's record of what it texted to this phone number,
        // so polling waits for the send to finish.
        waitUntil("an SMS code", () -> server.textedCode("13800000001") != null);
        ((EditText) set.findViewById(R.id.ed_msg)).setText(server.textedCode("13800000001"));
        ((EditText) set.findViewById(R.id.ed_pwd_0)).setText("112233");
        ((EditText) set.findViewById(R.id.ed_pwd_1)).setText("112233");
        set.findViewById(R.id.rl_queding).performClick();
        waitUntil("password set", () -> order.findViewById(R.id.ll_open1).getVisibility() == View.GONE);

        // The order matters: an empty password and a wrong one must each show their own error and
        // keep the order page open, and only the correct one goes on to payment.
        for (String password : new String[]{"", "000000", "112233"}) {
            order.findViewById(R.id.rl_commite).performClick();
            Dialog ask = ShadowDialog.getLatestDialog();
            ((EditText) ask.findViewById(R.id.et_dialog_edit)).setText(password);
            ask.findViewById(android.R.id.button1).performClick();
            // The correct password needs no wait here because follow() below waits for the payment
            // page.
            if (!password.equals("112233")) waitUntil(password, () -> dialogText().contains(password.isEmpty() ? "支付密码不能为空" : "支付密码错误"));
        }
        OrderPayActivity pay = follow(order, OrderPayActivity.class);
        assertTrue(shows(screen(pay), "¥37.50") && shows(screen(pay), "支付宝") && shows(screen(pay), "微信"));
    }

    @Test
    public void payWithAlipayAndWeChatStandIns() throws Exception {
        logIn();
        // One plus tap on the laundry liquid gives the ¥80.00 order checked below.
        addToCart("薰衣草香洗衣液 2kg", 1);
        ShopCarActivity cart = Robolectric.buildActivity(ShopCarActivity.class).setup().get();
        waitUntil("cart", () -> shows(screen(cart), "薰衣草香洗衣液 2kg"));
        cart.findViewById(R.id.rl_select_all).performClick();
        cart.findViewById(R.id.rl_jiesuan).performClick();
        JieSuanActivity order = follow(cart, JieSuanActivity.class);
        waitUntil("confirmed", () -> shows(screen(order), "¥80.00"));
        order.findViewById(R.id.rl_commite).performClick();
        OrderPayActivity pay = follow(order, OrderPayActivity.class);
        assertTrue(shows(screen(pay), "¥80.00"));
        ListView ways = pay.findViewById(R.id.lv_select);

        pay.findViewById(R.id.tv_commit).performClick();
        // Committing before choosing a way to pay shows only this dialog and starts nothing.
        assertTrue(dialogText().contains("请选择支付方式"));
        // Position 0 is the Alipay row and position 1 the WeChat row; each ends in a cancel toast
        // before payWithCurrentSetup changes what the next payment returns.
        ways.performItemClick(null, 0, 0);
        pay.findViewById(R.id.tv_commit).performClick();
        waitUntil("Alipay cancelled", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        ways.performItemClick(null, 1, 1);
        pay.findViewById(R.id.tv_commit).performClick();
        waitUntil("WeChat cancelled", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        // Makes the next WeChat payment complete, so the same commit now reaches the WeChat result
        // activity.
        WXAPIFactory.payNext("http://shop.example/shopapi/index.php/payment/notify");
        pay.findViewById(R.id.tv_commit).performClick();
        follow(pay, WXPayEntryActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // After success the pay page opens the order list at tab index 2.
        Intent list = started(pay);
        assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, list.getIntExtra(OrderListActivity.Index, -1));

        // Reopening the pay page with its original intent and paying again must be refused because
        // the order is already paid.
        OrderPayActivity again = Robolectric.buildActivity(OrderPayActivity.class, pay.getIntent()).setup().get();
        ((ListView) again.findViewById(R.id.lv_select)).performItemClick(null, 0, 0);
        again.findViewById(R.id.tv_commit).performClick();
        waitUntil("already paid", () -> dialogText().contains("订单不存在或已支付"));
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() throws Exception {
        logIn();
        Activity set = Robolectric.buildActivity(MineSetActivity.class).setup().get();
        set.findViewById(R.id.rl_address_click).performClick();
        AddressListActivity list = follow(set, AddressListActivity.class);
        // The seeded default address shows its region and street joined by spaces.
        waitUntil("seeded address", () -> shows(screen(list), "李德店") && shows(screen(list), "广东省 深圳市 南山区 粤海街道 科技园南区1栋101"));

        list.findViewById(R.id.rl_bottom).performClick();
        AddAddressActivity add = follow(list, AddAddressActivity.class);
        ((EditText) add.findViewById(R.id.ed_name)).setText("王小二");
        ((EditText) add.findViewById(R.id.ed_phone)).setText("13900000002");
        add.findViewById(R.id.rl_address).performClick();
        AddressProvinceActivity province = follow(add, AddressProvinceActivity.class);
        // Province, city and district are picked in turn, each picker starting the next one; the
        // chosen names then show together on the add page.
        pick(province, "浙江省");
        AddressCityActivity city = follow(province, AddressCityActivity.class);
        pick(city, "杭州市");
        AddressDistrictActivity district = follow(city, AddressDistrictActivity.class);
        pick(district, "西湖区");
        assertTrue(shows(screen(add), "浙江省 杭州市 西湖区"));
        // The street picker opens only after a district is chosen, since it lists that district's
        // streets.
        add.findViewById(R.id.rl_address1).performClick();
        AddressStreetActivity street = follow(add, AddressStreetActivity.class);
        pick(street, "北山街道");
        ((EditText) add.findViewById(R.id.ed_address2)).setText("断桥路8号");
        // Ticking this box makes the new address the default, which the is_default checks below
        // confirm.
        add.findViewById(R.id.rl_check).performClick();
        add.findViewById(R.id.rl_bottom).performClick();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_tea_distance)).getRefreshableView();
        waitUntil("new address listed", () -> shows(screen(list), "浙江省 杭州市 西湖区 北山街道 断桥路8号"));
        // Minus the two extra header and footer rows, 3 addresses are listed, and the new one sits
        // last at position 3.
        assertEquals(3, rows.getAdapter().getCount() - 2);
        JSONObject added = (JSONObject) JSONObject.toJSON(rows.getAdapter().getItem(3));
        assertEquals(1, added.getIntValue("is_default"));
        // Only one address stays default: the first row, default before, now reads 0.
        assertEquals(0, ((JSONObject) JSONObject.toJSON(rows.getAdapter().getItem(1))).getIntValue("is_default"));

        // The edit page opens filled with the stored address, including its street.
        rows.getAdapter().getView(3, null, rows).findViewById(R.id.btn_bian).performClick();
        AddAddressActivity edit = follow(list, AddAddressActivity.class);
        assertTrue(shows(screen(edit), "北山街道"));
        ((EditText) edit.findViewById(R.id.ed_name)).setText("王小三");
        edit.findViewById(R.id.rl_bottom).performClick();
        waitUntil("edited address", () -> shows(screen(list), "王小三") && !shows(screen(list), "王小二"));

        // Ticking the first row moves the default back to it.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.ll_check).performClick();
        waitUntil("default moved", () -> ((JSONObject) JSONObject.toJSON(rows.getAdapter().getItem(1))).getIntValue("is_default") == 1);
        rows.getAdapter().getView(3, null, rows).findViewById(R.id.btn_del).performClick();
        // The dialog's second button confirms the delete here.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        waitUntil("deleted", () -> !shows(screen(list), "王小三"));
        // A fresh list activity reloads from the server to prove the delete was stored.
        Activity again = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        waitUntil("server list", () -> shows(screen(again), "李德店") && !shows(screen(again), "王小三"));
    }

    @Test
    public void addressMistakesAreShown() throws Exception {
        logIn();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // Saving an empty form stops at the first missing field, the consignee name.
        add.findViewById(R.id.rl_bottom).performClick();
        assertTrue(dialogText().contains("请填写收货人姓名"));
        // The street picker is refused until a region is chosen.
        add.findViewById(R.id.rl_address1).performClick();
        assertTrue(dialogText().contains("请选择地区"));
        add.findViewById(R.id.rl_address).performClick();
        AddressProvinceActivity province = follow(add, AddressProvinceActivity.class);
        pick(province, "广东省");
        AddressCityActivity city = follow(province, AddressCityActivity.class);
        pick(city, "深圳市");
        pick(follow(city, AddressDistrictActivity.class), "福田区");
        add.findViewById(R.id.rl_address1).performClick();
        follow(add, AddressStreetActivity.class);
        // A district with no streets opens the picker and shows a dialog instead of a list.
        waitUntil("no streets", () -> dialogText().contains("暂无街道信息"));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        // After dismissing, the street field shows the no-street text instead of the prompt, so
        // the address can still be saved without a street.
        waitUntil("street left empty", () -> shows(screen(add), "暂无街道") && !shows(screen(add), "请选择街道"));
    }
}
