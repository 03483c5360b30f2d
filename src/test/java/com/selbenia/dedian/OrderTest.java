/*
 * Drives the app's order screens end to end under Robolectric. Each test logs in, opens an order
 * list through one of the profile page's shortcuts, and then clicks rows, dialog buttons and the
 * activities they start. After each action it waits on the text that the server's answers put on
 * screen. Shared helpers reach the rows inside the pull-to-refresh lists, summarise order states,
 * serve given files as the device gallery, and step through the photo picker and option dialogs.
 * Within one test, later waits rely on server changes made by earlier steps, so the steps must
 * keep their order.
 */
package com.selbenia.dedian;

import static com.selbenia.dedian.BuyTest.dialogText;
import static com.selbenia.dedian.BuyTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.view.View;
import android.widget.ListView;

import com.selbenia.dedian.http.Bean.Order;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.alipay.sdk.app.PayTask;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.ui.activity.PhotoPickerActivity;
import com.selbenia.dedian.ui.activity.PreviewPhotoActivity;
import com.selbenia.dedian.ui.activity.goods.PingJiaOrderActivity;
import com.selbenia.dedian.ui.activity.order.OrderActivity;
import com.selbenia.dedian.ui.activity.order.OrderBackActivity;
import com.selbenia.dedian.ui.activity.order.OrderBackDeliveryActivity;
import com.selbenia.dedian.ui.activity.order.OrderBackListActiity;
import com.selbenia.dedian.ui.activity.order.OrderListActivity;
import com.selbenia.dedian.ui.activity.order.OrderPayActivity;
import com.selbenia.dedian.ui.activity.order.TuiGoodsActivity;
import com.selbenia.dedian.ui.activity.order.TuiOrderActivity;
import com.selbenia.dedian.ui.activity.order.XiuGoodsActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders, refunds, after-sales and reviews on the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h5000dp")
public class OrderTest extends AppTestBase {

    /**
     * Clicks the profile tab and waits for its member header before clicking the shortcut, so the
     * click does not land before the tab has loaded. follow then returns the order list activity
     * that the click started.
     */
    static OrderListActivity orders(int shortcut) throws Exception {
        logIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_mine).performClick();
        waitUntil("mine", () -> shows(screen(main), "德店会员"));
        main.findViewById(shortcut).performClick();
        return follow(main, OrderListActivity.class);
    }

    /**
     * The lists are PullToRefreshListView widgets, whose adapter and row views live on the wrapped
     * ListView that this returns.
     */
    static ListView rows(Activity list, int id) {
        return ((PullToRefreshListView) list.findViewById(id)).getRefreshableView();
    }

    /** The state names of the listed orders, newest order first. */
    static String states(ListView rows) {
        List<String> out = new ArrayList<>();
        // The wrapped list counts a header at position 0 and a footer at the last position. For an
        // adapter count of 7, the loop reads only positions 1 to 5, which is why the tests treat
        // row 1 as the newest order.
        for (int i = 1; i < rows.getAdapter().getCount() - 1; i++) out.add(((Order) rows.getAdapter().getItem(i)).order_state_name);
        return out.toString();
    }

    @Test
    public void orderListByStateCancelReceiveAndTrack() throws Exception {
        OrderListActivity list = orders(R.id.rl_all_orders);
        waitUntil("all orders", () -> shows(screen(list), "原味香瓜子 500g") && shows(screen(list), "安溪铁观音 500g") && shows(screen(list), "麦饭石不粘炒锅 32cm")
                && shows(screen(list), "待收货") && shows(screen(list), "已完成") && shows(screen(list), "(含运费:¥10.0)"));
        ListView rows = rows(list, R.id.refresh_list_view);

        // rl_click3 is the waiting-for-receipt tab; the filter is proven by the absence of an
        // order that is listed only under another state.
        list.findViewById(R.id.rl_click3).performClick();
        waitUntil("to receive", () -> shows(screen(list), "53度酱香型白酒 500ml") && !shows(screen(list), "原味香瓜子 500g"));
        row(rows, 1).findViewById(R.id.tv_wuliu).performClick();
        waitUntil("parcel track", () -> dialogText().contains("快件正在派送中") && dialogText().contains("SF1234567890"));
        ShadowDialog.getLatestDialog().dismiss();
        // Confirming receipt needs the dialog's positive button. Once the server moves the order
        // on, the tab has nothing left and shows its empty text.
        row(rows, 1).findViewById(R.id.rl_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil("received", () -> shows(screen(list), "暂无待收货订单"));

        list.findViewById(R.id.rl_click1).performClick();
        waitUntil("to pay", () -> shows(screen(list), "原味香瓜子 500g") && shows(screen(list), "¥45.00"));
        // The first cancel is answered with the negative button. The order must still be listed
        // after it, so the second click on row 1 reaches the same order, and only the positive
        // answer cancels it.
        row(rows, 1).findViewById(R.id.rl_canlce).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        row(rows, 1).findViewById(R.id.rl_canlce).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil("cancelled", () -> shows(screen(list), "暂无待付款订单"));

        list.findViewById(R.id.rl_click4).performClick();
        waitUntil("to review", () -> shows(screen(list), "53度酱香型白酒 500ml") && shows(screen(list), "氨基酸控油洗发水 500ml"));
        list.findViewById(R.id.rl_click0).performClick();
        // After the receipt and the cancel, the all tab must show exactly these five states in
        // this order. This checks both state changes and the newest-first ordering in a single
        // comparison.
        waitUntil("all again", () -> states(rows).equals("[已取消, 待发货, 待评价, 待评价, 已完成]"));
    }

    @Test
    public void orderDetailShowsAmountsAddressParcelAndActs() throws Exception {
        OrderListActivity list = orders(R.id.rl_to_receive_click);
        ListView rows = rows(list, R.id.refresh_list_view);
        waitUntil("to receive", () -> shows(screen(list), "53度酱香型白酒 500ml"));
        row(rows, 1).findViewById(R.id.ll_toOrder).performClick();
        OrderActivity detail = follow(list, OrderActivity.class);
        View page = screen(detail);
        waitUntil("detail", () -> shows(page, "收货人:李德店") && shows(page, "收货地址:广东省深圳市南山区粤海街道科技园南区1栋101")
                && shows(page, "快递配送：SF1234567890") && shows(page, "订单编号：DD2026000001") && shows(page, "¥269.0") && shows(page, "待收货"));
        detail.findViewById(R.id.tv_copy).performClick();
        // The copy button reports the tracking number it copied in a toast, which is read back
        // here exactly.
        assertEquals("复制SF1234567890", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.tv_wuliu).performClick();
        waitUntil("parcel track", () -> dialogText().contains("快件已到达深圳转运中心"));
        ShadowDialog.getLatestDialog().dismiss();
        ListView goods = detail.findViewById(R.id.elv_orders_item);
        row(goods, 0).findViewById(R.id.rl_tuikuan).performClick();
        // The refund button's intent is only checked, not followed, so no refund screen is built
        // in this test.
        assertEquals(TuiGoodsActivity.class.getName(), BuyTest.started(detail).getComponent().getClassName());

        detail.findViewById(R.id.rl_sure).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Receipt changes which actions the detail offers. The review button becomes visible and
        // the confirm button goes away, so both visibilities are part of the wait.
        waitUntil("received", () -> shows(page, "待评价") && detail.findViewById(R.id.rl_pingjia).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.rl_sure).getVisibility() == View.GONE);
        detail.findViewById(R.id.rl_pingjia).performClick();
        assertEquals(PingJiaOrderActivity.class.getName(), BuyTest.started(detail).getComponent().getClassName());

        list.findViewById(R.id.rl_click1).performClick();
        waitUntil("to pay", () -> shows(screen(list), "原味香瓜子 500g"));
        row(rows, 1).findViewById(R.id.ll_toOrder).performClick();
        OrderActivity unpaid = follow(list, OrderActivity.class);
        // The unpaid order shows its delivery fee and a pay button, which is not shown on the
        // received order above.
        waitUntil("unpaid detail", () -> shows(screen(unpaid), "¥10.0") && unpaid.findViewById(R.id.rl_fukuan).getVisibility() == View.VISIBLE);
        unpaid.findViewById(R.id.rl_fukuan).performClick();
        OrderPayActivity pay = follow(unpaid, OrderPayActivity.class);
        assertTrue(shows(screen(pay), "¥45.0"));
        ((ListView) pay.findViewById(R.id.lv_select)).performItemClick(null, 0, 0);
        PayTask.payNext();
        pay.findViewById(R.id.tv_commit).performClick();
        waitUntil("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful payment, the pay screen opens the order list at tab index 2.
        assertEquals(2, BuyTest.started(pay).getIntExtra(OrderListActivity.Index, -1));
        // A new detail built from the old intent fetches the order again. This shows the server
        // now has the order waiting for shipping, with a payment time.
        Activity unpaidAgain = Robolectric.buildActivity(OrderActivity.class, unpaid.getIntent()).setup().get();
        waitUntil("now to ship", () -> shows(screen(unpaidAgain), "待发货") && shows(screen(unpaidAgain), "付款时间："));
    }

    @Test
    public void parcelTrackStaysOpenWhenTheScreenIsRecreated() throws Exception {
        OrderListActivity list = orders(R.id.rl_to_receive_click);
        waitUntil("to receive", () -> shows(screen(list), "53度酱香型白酒 500ml"));
        row(rows(list, R.id.refresh_list_view), 1).findViewById(R.id.ll_toOrder).performClick();
        // The detail is built from the list's started intent as a controller, because only a
        // controller can recreate it later.
        ActivityController<OrderActivity> detail = Robolectric.buildActivity(OrderActivity.class, started(list)).setup();
        waitUntil("detail", () -> shows(screen(detail.get()), "快递配送：SF1234567890"));
        detail.get().findViewById(R.id.tv_wuliu).performClick();
        waitUntil("parcel track", () -> dialogText().contains("快件已到达深圳转运中心"));
        // recreate destroys and rebuilds the activity. The wait proves the tracking dialog is
        // shown again with its parcel label, and not merely left behind.
        detail.recreate();
        waitUntil("parcel track again", () -> dialogText().contains("包裹1/1") && dialogText().contains("快件已到达深圳转运中心"));
    }

    /** The gallery's stand-in: MediaStore's images are the files given. */
    static void gallery(File... photos) {
        // Any query to the MediaStore authority, whatever its URI, projection, selection or order,
        // returns one DATA row per given file in argument order. The other operations change
        // nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                for (File f : photos) c.addRow(new Object[]{f.getPath()});
                return c;
            }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String where, String[] args) { return 0; }
            @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        // The storage permission is granted up front, so checks for it pass without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The file is written into the app's cache directory because the gallery hands out only its
     * path, and that path has to exist on disk.
     */
    static File photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        return f;
    }

    /** Picks the gallery's first photo in the picker the screen opened. */
    static void pickPhoto(Activity screen, View add) throws Exception {
        // An add control that is itself a GridView is triggered by an item click at position 0;
        // any other view gets a plain click.
        if (add instanceof GridView) ((GridView) add).performItemClick(null, 0, 0);
        else add.performClick();
        Intent open;
        // Other activities may already be queued as started for a result, so the loop drains them
        // until it reaches the picker's intent. If the picker never started, the loop ends in an
        // exception instead of returning.
        do open = shadowOf(screen).getNextStartedActivityForResult().intent;
        while (open.getComponent() == null || !open.getComponent().getClassName().equals(PhotoPickerActivity.class.getName()));
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, open).setup().get();
        ((GridView) picker.findViewById(R.id.gv_photos)).performItemClick(null, 1, 1);
        picker.findViewById(R.id.tv_commit).performClick();
        // The two activities are built separately, so the picker's result is handed back to the
        // opening screen by hand as RESULT_OK.
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /**
     * Searches the latest dialog's option list by visible text and clicks the first match. A
     * missing option raises AssertionError naming the text, so a changed option list fails loudly
     * instead of silently picking nothing.
     */
    static void choose(String text) {
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog_list);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            if (shows(row(options, i), text)) {
                options.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    @Test
    public void refundTheOrderReturnAnItemWithAPhotoAndAskForRepair() throws Exception {
        // The gallery is registered before any screen opens the picker, so the picker lists only
        // this file.
        gallery(photo("bottle.png"));
        OrderListActivity list = orders(R.id.rl_fahuo_click);
        ListView rows = rows(list, R.id.refresh_list_view);
        waitUntil("to ship", () -> shows(screen(list), "安溪铁观音 500g"));
        row(rows, 1).findViewById(R.id.rl_tuikuan).performClick();
        TuiOrderActivity refund = follow(list, TuiOrderActivity.class);
        // The whole-order refund screen shows this order's refundable amount before anything is
        // entered.
        waitUntil("refund amount", () -> shows(screen(refund), "105.00"));
        ((EditText) refund.findViewById(R.id.et_commit_content)).setText("买错了");
        refund.findViewById(R.id.tv_commit).performClick();
        hud("退款申请已提交");

        list.findViewById(R.id.rl_click3).performClick();
        waitUntil("to receive", () -> shows(screen(list), "53度酱香型白酒 500ml"));
        row(rows, 1).findViewById(R.id.ll_toOrder).performClick();
        OrderActivity detail = follow(list, OrderActivity.class);
        ListView goods = detail.findViewById(R.id.elv_orders_item);
        // One goods row means the detail has loaded; row 0 is its only item.
        waitUntil("detail", () -> goods.getAdapter().getCount() == 1);
        row(goods, 0).findViewById(R.id.rl_tuikuan).performClick();
        TuiGoodsActivity back = follow(detail, TuiGoodsActivity.class);
        waitUntil("goods refund", () -> shows(screen(back), "269.0"));
        back.findViewById(R.id.rl_select_5).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.et_dialog_edit)).setText("两瓶");
        // The text entered is not a number, so the return count stays at 1 after confirming.
        count.findViewById(android.R.id.button1).performClick();
        assertEquals("1", ((TextView) back.findViewById(R.id.tv_tuihuo_num)).getText().toString());
        back.findViewById(R.id.tv_commit).performClick();
        // Submitting with no return reason is refused with a prompt, which is checked before the
        // reason is chosen.
        waitUntil("no reason", () -> dialogText().contains("请选择退货原因"));
        back.findViewById(R.id.rl_select_1).performClick();
        choose("退货退款");
        back.findViewById(R.id.rl_select_3).performClick();
        choose("商品质量问题");
        pickPhoto(back, back.findViewById(R.id.gv_discuss_img));
        ((EditText) back.findViewById(R.id.et_commit_content)).setText("瓶盖漏酒");
        back.findViewById(R.id.tv_commit).performClick();
        hud("申请已提交");
        // A detail rebuilt from the same intent fetches again and shows that the return has been
        // applied for.
        Activity again = Robolectric.buildActivity(OrderActivity.class, detail.getIntent()).setup().get();
        waitUntil("return shown", () -> shows(screen(again), "退货退款已申请"));

        list.findViewById(R.id.rl_click0).performClick();
        waitUntil("all", () -> states(rows).contains("退款中") && shows(screen(list), "麦饭石不粘炒锅 32cm"));
        // In the all tab, positions shift after the refund, so the completed order is found by its
        // state rather than by row number.
        for (int i = 1; i < rows.getAdapter().getCount() - 1; i++) {
            if (((Order) rows.getAdapter().getItem(i)).order_state_name.equals("已完成")) row(rows, i).findViewById(R.id.ll_toOrder).performClick();
        }
        OrderActivity done = follow(list, OrderActivity.class);
        ListView doneGoods = done.findViewById(R.id.elv_orders_item);
        waitUntil("done detail", () -> doneGoods.getAdapter().getCount() == 1);
        row(doneGoods, 0).findViewById(R.id.rl_weixiu).performClick();
        XiuGoodsActivity repair = follow(done, XiuGoodsActivity.class);
        // The repair screen is ready once it shows the item's quantity of 1.
        waitUntil("repair screen", () -> shows(screen(repair), "1"));
        ((EditText) repair.findViewById(R.id.et_commit_content)).setText("涂层脱落");
        repair.findViewById(R.id.tv_commit).performClick();
        hud("申请已提交");
    }

    @Test
    public void afterSalesListDetailCancelAndReturnParcel() throws Exception {
        OrderListActivity orders = orders(R.id.rl_all_orders);
        // The title bar's right button on the order list leads to the after-sales list.
        orders.findViewById(R.id.tv_title_right).performClick();
        OrderBackListActiity list = follow(orders, OrderBackListActiity.class);
        ListView rows = rows(list, R.id.refresh_list_view);
        waitUntil("after-sales", () -> shows(screen(list), "原木厨房纸巾 6卷") && shows(screen(list), "待寄回") && shows(screen(list), "氨基酸控油洗发水 500ml")
                && shows(screen(list), "待审核") && shows(screen(list), "¥52.00") && shows(screen(list), "最多退款:"));

        row(rows, 1).findViewById(R.id.ll_toOrder).performClick();
        OrderBackActivity detail = follow(list, OrderBackActivity.class);
        waitUntil("after-sale detail", () -> shows(screen(detail), "退货退款") && shows(screen(detail), "商家已同意") && shows(screen(detail), "申请退货退款"));

        row(rows, 1).findViewById(R.id.rl_chakan).performClick();
        OrderBackDeliveryActivity parcel = follow(list, OrderBackDeliveryActivity.class);
        parcel.findViewById(R.id.tv_commit).performClick();
        waitUntil("no company", () -> dialogText().contains("请选择物流公司"));
        // The click is repeated on each poll until the dialog offers the company, so a click made
        // before the companies load does not end the test.
        waitUntil("companies", () -> { parcel.findViewById(R.id.rl_select_1).performClick(); return dialogText().contains("中通快递"); });
        choose("中通快递");
        parcel.findViewById(R.id.tv_commit).performClick();
        // With a company but no number, submit is refused with its own prompt, so the two checks
        // run in this order.
        waitUntil("no number", () -> dialogText().contains("请填写快递单号"));
        ((EditText) parcel.findViewById(R.id.tv_order_no)).setText("ZT7788990011");
        parcel.findViewById(R.id.tv_commit).performClick();
        waitUntil("parcel sent", () -> dialogText().contains("提交成功"));

        // Row 2 is the application waiting for review; row 1 was used above for the return parcel.
        row(rows, 2).findViewById(R.id.rl_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitUntil("cancelled", () -> dialogText().contains("已取消"));
        // A fresh after-sales list shows the server's updated states. Once its parcel is sent, the
        // first application no longer waits to be sent back.
        Activity again = Robolectric.buildActivity(OrderBackListActiity.class).setup().get();
        waitUntil("states", () -> shows(screen(again), "待收货") && shows(screen(again), "已取消") && !shows(screen(again), "待寄回"));
        // The rebuilt after-sales detail now carries the company and tracking number entered
        // above.
        Activity track = Robolectric.buildActivity(OrderBackActivity.class, detail.getIntent()).setup().get();
        waitUntil("parcel in detail", () -> shows(screen(track), "承运商家:中通快递") && shows(screen(track), "运单编号:ZT7788990011"));
    }

    @Test
    public void reviewWithStarsTextPhotoAndAnonymityShowsUnderTheGoods() throws Exception {
        gallery(photo("foam.png"));
        OrderListActivity list = orders(R.id.rl_to_judge_click);
        ListView rows = rows(list, R.id.refresh_list_view);
        waitUntil("to review", () -> shows(screen(list), "氨基酸控油洗发水 500ml"));
        row(rows, 1).findViewById(R.id.rl_pingjia).performClick();
        PingJiaOrderActivity review = follow(list, PingJiaOrderActivity.class);
        ListView goods = review.findViewById(R.id.lv_goods);
        // The order under review has two goods, each with its own rating bar, text box and photo
        // grid.
        waitUntil("goods to review", () -> goods.getAdapter().getCount() == 2);
        review.findViewById(R.id.tv_title_right).performClick();
        // Submitting with no ratings is refused with a prompt before any stars are set.
        waitUntil("no stars", () -> dialogText().contains("请给商品打分！"));

        String[] words = {"泡沫很多，洗完清爽", "吸水性好"};
        for (int i = 0; i < 2; i++) {
            View item = row(goods, i);
            ((RatingBar) item.findViewById(R.id.ratingbar_goods)).setRating(5 - i);
            ((EditText) item.findViewById(R.id.et_commit_content)).setText(words[i]);
        }
        GridView grid = row(goods, 0).findViewById(R.id.gv_discuss_img);
        // In a photo grid with nothing picked, position 0 is the add cell. Its view is built
        // through the adapter because the grid's own children may not be laid out.
        pickPhoto(review, grid.getAdapter().getView(0, null, grid).findViewById(R.id.riv_photo_item));
        GridView photos = row(goods, 0).findViewById(R.id.gv_discuss_img);
        // After the pick, position 0 holds the photo, and tapping it starts the preview for a
        // result.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.riv_photo_item).performClick();
        Intent preview = shadowOf(review).getNextStartedActivityForResult().intent;
        assertEquals(PreviewPhotoActivity.class.getName(), preview.getComponent().getClassName());
        // A cancelled preview is answered with no data. The assertion below checks that this
        // leaves the picked photo in place.
        shadowOf(review).receiveResult(preview, Activity.RESULT_CANCELED, null);
        GridView kept = row(goods, 0).findViewById(R.id.gv_discuss_img);
        assertEquals("the picked photo and the add button", 2, kept.getAdapter().getCount());
        // This toggle makes the review anonymous, which is what later makes the goods page show an
        // anonymous author.
        review.findViewById(R.id.img_niming).performClick();
        for (int bar : new int[]{R.id.ratingbar_shop1, R.id.ratingbar_shop2, R.id.ratingbar_shop3}) ((RatingBar) review.findViewById(bar)).setRating(5);
        review.findViewById(R.id.tv_title_right).performClick();
        waitUntil("reviewed", () -> dialogText().contains("评价成功"));

        // Goods id 7 is the reviewed shampoo; its detail page must show the new text under the
        // goods.
        Activity detail = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent().putExtra(GoodsDetailsActivity.GOODS_ID, "7")).setup().get();
        waitUntil("review under the goods", () -> shows(screen(detail), "泡沫很多，洗完清爽") && shows(screen(detail), "匿名用户"));
        // Index 4 opens the list directly on the to-review tab. This confirms the reviewed order
        // has left the tab and no other order is waiting for review.
        Activity done = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra(OrderListActivity.Index, 4)).setup().get();
        waitUntil("nothing left to review", () -> shows(screen(done), "53度酱香型白酒 500ml") == false && shows(screen(done), "暂无待评价订单"));
    }
}
