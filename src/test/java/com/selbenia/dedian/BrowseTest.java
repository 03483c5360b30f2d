package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** Browsing: home, categories, search, goods detail, favourites, shop page, reviews. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTestBase {

    /** The shown view whose text is exactly the given one. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the item (of a list) showing the text, a second after the last tap (the app drops faster ones). */
    static void tap(View root, String text) {
        lastClick(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View v = withText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** The app's time of the last accepted tap (a static, so it outlives the test's clock). */
    static void lastClick(long time) {
        try {
            Field f = Utils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, time);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The dialog shown after the looper ran. */
    static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the home tab, taps the goods and follows to its detail page. */
    static Activity openGoodsFromHome(String name) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.getWindow().getDecorView();
        waitUntil("home goods", () -> withText(home, name) != null);
        tap(home, name);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(GoodsDetailsActivity.class, detail).setup().get();
    }

    @Test
    public void goodsDetailShowsGradePricesSpecsStockAndParameters() throws Exception {
        logIn();
        Activity detail = openGoodsFromHome("每日坚果 750g/30袋");
        View page = detail.getWindow().getDecorView();
        waitUntil("goods detail", () -> shows(page, "德店自营旗舰店") && shows(page, "3条"));
        assertTrue(texts(page).containsAll(Arrays.asList(" 规格 包装", "¥72.00", "¥68.00", "¥79.00", "3.7分", "购买商品可返9积分")));
        assertTrue(shows(page, "坚果很新鲜"));

        detail.findViewById(R.id.layout_specification).performClick();
        View attr = dialog().getWindow().getDecorView();
        waitUntil("spec picker", () -> shows(attr, "库存500件") && shows(attr, "请选择 规格 包装"));
        tap(attr, "1.5kg/60袋");
        waitUntil("stock of 1.5kg", () -> shows(attr, "库存100件"));
        tap(attr, "礼盒");
        waitUntil("stock of 1.5kg gift box", () -> shows(attr, "库存0件") && shows(attr, "已选 \"1.5kg/60袋\" \"礼盒\""));
        attr.findViewById(R.id.tv_attr_num_plus).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        tap(attr, "袋装");
        waitUntil("stock of 1.5kg bag", () -> shows(attr, "库存100件") && shows(attr, "152"));
        attr.findViewById(R.id.iv_attr_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(page, " 1.5kg/60袋 袋装"));

        detail.findViewById(R.id.layout_parameter).performClick();
        View params = dialog().getWindow().getDecorView();
        waitUntil("parameters", () -> shows(params, "新疆") && shows(params, "180天"));
    }

    @Test
    public void specPickerAsksForEveryAttributeAndUnknownGoodsIsReported() throws Exception {
        Activity detail = openGoodsFromHome("每日坚果 750g/30袋");
        View page = detail.getWindow().getDecorView();
        waitUntil("goods detail", () -> shows(page, "零售价："));
        assertTrue(shows(page, "¥89.00"));
        detail.findViewById(R.id.layout_specification).performClick();
        Dialog attr = dialog();
        tap(attr.getWindow().getDecorView(), "750g/30袋");
        attr.findViewById(R.id.tv_attr_ok).performClick();
        assertEquals("请选择包装", ShadowToast.getTextOfLatestToast());

        Intent unknown = new Intent().putExtra(GoodsDetailsActivity.GOODS_ID, "999");
        Robolectric.buildActivity(GoodsDetailsActivity.class, unknown).setup();
        waitUntil("error", () -> ShadowDialog.getLatestDialog() != attr
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "商品不存在"));
    }
}
