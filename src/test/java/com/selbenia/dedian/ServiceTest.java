package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selbenia.dedian.ui.activity.WebViewActivity;
import com.selbenia.dedian.ui.activity.home.ArticleDetailActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.mine.ChuZhiActivity;
import com.selbenia.dedian.ui.activity.mine.MineMessageActivity;
import com.selbenia.dedian.ui.activity.mine.MineMessageDetailActivity;
import com.selbenia.dedian.ui.activity.mine.MoneyActivity;
import com.selbenia.dedian.ui.activity.order.OrderActivity;
import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.api.JPushInterface;

/** J55-J58: messages and push, customer-service chat, help and agreements, applications. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ServiceTest extends AppTestBase {

    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void messagesListOpenRedirectDeleteAndPush() throws Exception {
        logIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_code).performClick();
        MineMessageActivity list = follow(main, MineMessageActivity.class);
        View screen = list.getWindow().getDecorView();
        ListView lv = list.findViewById(R.id.lv_mine_msg).findViewById(android.R.id.list);
        waitUntil("messages", () -> shows(screen, "欢迎来到德店") && shows(screen, "商品通知") && lv.getAdapter().getCount() == 6 + 2);
        assertFalse(shows(screen, "暂无消息"));
        lv.performItemClick(null, 2, 0);
        MineMessageDetailActivity detail = follow(list, MineMessageDetailActivity.class);
        waitUntil("detail", () -> shows(detail.getWindow().getDecorView(), "限时特价"));
        detail.findViewById(R.id.rl_msg_layout_all).performClick();
        assertEquals("1", shadowOf(detail).getNextStartedActivity().getStringExtra("goods_id"));

        Class<?>[] targets = {WebViewActivity.class, GoodsDetailsActivity.class, ArticleDetailActivity.class, MoneyActivity.class,
                ChuZhiActivity.class, OrderActivity.class};
        for (int i = 0; i < targets.length; i++) {
            Intent open = new Intent(list, MineMessageDetailActivity.class).putExtra("message_id", String.valueOf(i + 1));
            Activity d = Robolectric.buildActivity(MineMessageDetailActivity.class, open).setup().get();
            waitUntil("info " + (i + 1), () -> d.findViewById(R.id.iv_right).getVisibility() == View.VISIBLE);
            d.findViewById(R.id.rl_msg_layout_all).performClick();
            assertEquals(targets[i].getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        }

        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil("deleted", () -> !shows(screen, "欢迎来到德店"));

        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), "德店", "{}");
        waitUntil("push", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("MyReceiver", opened.getAction());
        Activity fromPush = Robolectric.buildActivity(MineMessageActivity.class, opened).setup().get();
        View pushed = fromPush.getWindow().getDecorView();
        waitUntil("list after push", () -> shows(pushed, "限时特价") && !shows(pushed, "欢迎来到德店"));
        StartApp.show("j55-messages", pushed);
    }
}
