package com.selbenia.dedian;

import static com.selbenia.dedian.BuyTest.dialogText;
import static com.selbenia.dedian.BuyTest.next;
import static com.selbenia.dedian.BuyTest.row;
import static com.selbenia.dedian.BuyTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.selbenia.dedian.http.Bean.Order;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.alipay.sdk.app.PayTask;
import com.selbenia.dedian.ui.activity.goods.PingJiaOrderActivity;
import com.selbenia.dedian.ui.activity.order.OrderActivity;
import com.selbenia.dedian.ui.activity.order.OrderListActivity;
import com.selbenia.dedian.ui.activity.order.OrderPayActivity;
import com.selbenia.dedian.ui.activity.order.TuiGoodsActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders, refunds, after-sales and reviews on the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h5000dp")
public class OrderTest extends AppTestBase {

    static OrderListActivity orders(int shortcut) throws Exception {
        logIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_mine).performClick();
        waitUntil("mine", () -> shows(screen(main), "德店会员"));
        main.findViewById(shortcut).performClick();
        return next(main, OrderListActivity.class);
    }

    static ListView rows(Activity list, int id) {
        return ((PullToRefreshListView) list.findViewById(id)).getRefreshableView();
    }

    /** The state names of the listed orders, newest order first. */
    static String states(ListView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 1; i < rows.getAdapter().getCount() - 1; i++) out.add(((Order) rows.getAdapter().getItem(i)).order_state_name);
        return out.toString();
    }

    @Test
    public void orderListByStateCancelReceiveAndTrack() throws Exception {
        OrderListActivity list = orders(R.id.rl_all_orders);
        waitUntil("all orders", () -> shows(screen(list), "原味香瓜子 500g") && shows(screen(list), "安溪铁观音 500g") && shows(screen(list), "麦饭石不粘炒锅 32cm")
                && shows(screen(list), "待收货") && shows(screen(list), "已完成") && shows(screen(list), "(含运费:¥10.0)"));
        ListView rows = rows(list, R.id.refresh_list_view);

        list.findViewById(R.id.rl_click3).performClick();
        waitUntil("to receive", () -> shows(screen(list), "53度酱香型白酒 500ml") && !shows(screen(list), "原味香瓜子 500g"));
        row(rows, 1).findViewById(R.id.tv_wuliu).performClick();
        waitUntil("parcel track", () -> dialogText().contains("快件正在派送中") && dialogText().contains("SF1234567890"));
        ShadowDialog.getLatestDialog().dismiss();
        row(rows, 1).findViewById(R.id.rl_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil("received", () -> shows(screen(list), "暂无待收货订单"));

        list.findViewById(R.id.rl_click1).performClick();
        waitUntil("to pay", () -> shows(screen(list), "原味香瓜子 500g") && shows(screen(list), "¥45.00"));
        row(rows, 1).findViewById(R.id.rl_canlce).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        row(rows, 1).findViewById(R.id.rl_canlce).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil("cancelled", () -> shows(screen(list), "暂无待付款订单"));

        list.findViewById(R.id.rl_click4).performClick();
        waitUntil("to review", () -> shows(screen(list), "53度酱香型白酒 500ml") && shows(screen(list), "氨基酸控油洗发水 500ml"));
        list.findViewById(R.id.rl_click0).performClick();
        waitUntil("all again", () -> states(rows).equals("[已取消, 待发货, 待评价, 待评价, 已完成]"));
    }

    @Test
    public void orderDetailShowsAmountsAddressParcelAndActs() throws Exception {
        OrderListActivity list = orders(R.id.rl_to_receive_click);
        ListView rows = rows(list, R.id.refresh_list_view);
        waitUntil("to receive", () -> shows(screen(list), "53度酱香型白酒 500ml"));
        row(rows, 1).findViewById(R.id.ll_toOrder).performClick();
        OrderActivity detail = next(list, OrderActivity.class);
        View page = screen(detail);
        waitUntil("detail", () -> shows(page, "收货人:李德店") && shows(page, "收货地址:广东省深圳市南山区粤海街道科技园南区1栋101")
                && shows(page, "快递配送：SF1234567890") && shows(page, "订单编号：DD2026000001") && shows(page, "¥269.0") && shows(page, "待收货"));
        detail.findViewById(R.id.tv_copy).performClick();
        assertEquals("复制SF1234567890", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.tv_wuliu).performClick();
        waitUntil("parcel track", () -> dialogText().contains("快件已到达深圳转运中心"));
        ShadowDialog.getLatestDialog().dismiss();
        ListView goods = detail.findViewById(R.id.elv_orders_item);
        row(goods, 0).findViewById(R.id.rl_tuikuan).performClick();
        assertEquals(TuiGoodsActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        detail.findViewById(R.id.rl_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil("received", () -> shows(page, "待评价") && detail.findViewById(R.id.rl_pingjia).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.rl_sure).getVisibility() == View.GONE);
        detail.findViewById(R.id.rl_pingjia).performClick();
        assertEquals(PingJiaOrderActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        list.findViewById(R.id.rl_click1).performClick();
        waitUntil("to pay", () -> shows(screen(list), "原味香瓜子 500g"));
        row(rows, 1).findViewById(R.id.ll_toOrder).performClick();
        OrderActivity unpaid = next(list, OrderActivity.class);
        waitUntil("unpaid detail", () -> shows(screen(unpaid), "¥10.0") && unpaid.findViewById(R.id.rl_fukuan).getVisibility() == View.VISIBLE);
        unpaid.findViewById(R.id.rl_fukuan).performClick();
        waitUntil("pay screen", () -> shadowOf(unpaid).peekNextStartedActivity() != null);
        OrderPayActivity pay = next(unpaid, OrderPayActivity.class);
        assertTrue(shows(screen(pay), "¥45.0"));
        ((ListView) pay.findViewById(R.id.lv_select)).performItemClick(null, 0, 0);
        PayTask.payNext();
        pay.findViewById(R.id.tv_commit).performClick();
        waitUntil("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, shadowOf(pay).getNextStartedActivity().getIntExtra(OrderListActivity.Index, -1));
        Activity unpaidAgain = Robolectric.buildActivity(OrderActivity.class, unpaid.getIntent()).setup().get();
        waitUntil("now to ship", () -> shows(screen(unpaidAgain), "待发货") && shows(screen(unpaidAgain), "付款时间："));
    }
}
