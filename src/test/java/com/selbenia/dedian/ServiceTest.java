/*
 * Robolectric tests for the service side of the app: the message list and detail redirects, an
 * opened push, customer-service chat, help articles, about and agreement pages, feedback, the mine
 * menu's outside links, and screens reached without a valid session. Each test taps through
 * screens, follows the started intent with its expected class and waits on text from asynchronous
 * loads. The chat test injects incoming messages through JMessageClient.receiveMessage and checks
 * them, with sent ones, in the chat list. The last test runs without logIn, so it sees the login
 * redirects and the expired-session dialogs.
 */
package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbenia.dedian.newall.feature.details.GoodsDetailsActivity;
import com.selbenia.dedian.ui.activity.InBusinessActivity;
import com.selbenia.dedian.ui.activity.MineSetActivity;
import com.selbenia.dedian.ui.activity.WebViewActivity;
import com.selbenia.dedian.ui.activity.home.ArticleDetailActivity;
import com.selbenia.dedian.ui.activity.jchat.ChatActivity;
import com.selbenia.dedian.ui.activity.jchat.KeFuListActivity;
import com.selbenia.dedian.ui.activity.login.UserLoginActivity;
import com.selbenia.dedian.ui.activity.login.UserRegisterProtocolActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.mine.ChuZhiActivity;
import com.selbenia.dedian.ui.activity.mine.MineMessageActivity;
import com.selbenia.dedian.ui.activity.mine.MineMessageDetailActivity;
import com.selbenia.dedian.ui.activity.mine.MoneyActivity;
import com.selbenia.dedian.ui.activity.order.OrderActivity;
import com.selbenia.dedian.ui.activity.setting.AboutUsActivity;
import com.selbenia.dedian.ui.activity.setting.FeedBackActivity;
import com.selbenia.dedian.ui.activity.setting.HelpActivity;
import com.selbenia.dedian.ui.activity.yuncang.YunOpenShopActivity;
import com.selbenia.dedian.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Messages and push, customer-service chat, help and agreements, applications. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends AppTestBase {

    @Test
    public void messagesListOpenRedirectDeleteAndPush() throws Exception {
        logIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The iv_code button on the home screen opens the message list.
        main.findViewById(R.id.iv_code).performClick();
        MineMessageActivity list = follow(main, MineMessageActivity.class);
        View screen = list.getWindow().getDecorView();
        // The ListView inside lv_mine_msg is the one with android.R.id.list.
        ListView lv = list.findViewById(R.id.lv_mine_msg).findViewById(android.R.id.list);
        // The adapter count expected is 6 + 2, that is 8 entries; the empty-state text must be
        // absent.
        waitUntil("messages", () -> shows(screen, "欢迎来到德店") && shows(screen, "商品通知") && lv.getAdapter().getCount() == 6 + 2);
        assertFalse(shows(screen, "暂无消息"));
        // Position 2 opens a message with a goods target, and tapping its body starts the goods
        // with id "1".
        lv.performItemClick(null, 2, 0);
        MineMessageDetailActivity detail = follow(list, MineMessageDetailActivity.class);
        waitUntil("detail", () -> shows(detail.getWindow().getDecorView(), "限时特价"));
        detail.findViewById(R.id.rl_msg_layout_all).performClick();
        assertEquals("1", shadowOf(detail).getNextStartedActivity().getStringExtra("goods_id"));

        Class<?>[] targets = {WebViewActivity.class, GoodsDetailsActivity.class, ArticleDetailActivity.class, MoneyActivity.class,
                ChuZhiActivity.class, OrderActivity.class};
        // Message ids run from 1, so message i + 1 must open targets[i]; message 1 opens the
        // WebView screen, and message 6 opens the orders.
        for (int i = 0; i < targets.length; i++) {
            Intent open = new Intent(list, MineMessageDetailActivity.class).putExtra("message_id", String.valueOf(i + 1));
            Activity d = Robolectric.buildActivity(MineMessageDetailActivity.class, open).setup().get();
            // The tap waits until iv_right is visible, and then until a second of main-looper time
            // has passed.
            waitUntil("info " + (i + 1), () -> d.findViewById(R.id.iv_right).getVisibility() == View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            d.findViewById(R.id.rl_msg_layout_all).performClick();
            assertEquals(targets[i].getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        }

        // The long-click listener is called directly at position 1, and choosing item 0 of the
        // dialog deletes that message.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitUntil("deleted", () -> !shows(screen, "欢迎来到德店"));

        // Opening a notification with empty JSON extras must queue an application-level start,
        // with the action "MyReceiver".
        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), "德店", "{}");
        waitUntil("push", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("MyReceiver", opened.getAction());
        Activity fromPush = Robolectric.buildActivity(MineMessageActivity.class, opened).setup().get();
        View pushed = fromPush.getWindow().getDecorView();
        // A list built from that intent reloads, and still lacks the deleted message, so the
        // deletion held.
        waitUntil("list after push", () -> shows(pushed, "限时特价") && !shows(pushed, "欢迎来到德店"));
        StartApp.show("messages", pushed);
    }

    @Test
    public void helpArticlesAboutUsAgreementsAndFeedback() throws Exception {
        logIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_mine).performClick();
        // The mine tab's member label shows that the user data has loaded and the settings row can
        // be used.
        waitUntil("the user", () -> shows(main.getWindow().getDecorView(), "德店会员"));
        main.findViewById(R.id.rl_setting).performClick();
        MineSetActivity set = follow(main, MineSetActivity.class);

        set.findViewById(R.id.rl_mine_help).performClick();
        HelpActivity help = follow(set, HelpActivity.class);
        waitUntil("help list", () -> shows(help.getWindow().getDecorView(), "如何下单") && shows(help.getWindow().getDecorView(), "配送说明"));
        ((ListView) help.findViewById(R.id.lv_help)).performItemClick(null, 1, 1);
        ArticleDetailActivity article = follow(help, ArticleDetailActivity.class);
        waitUntil("article", () -> shows(article.getWindow().getDecorView(), "如何申请售后") && shows(article.getWindow().getDecorView(), "6"));
        assertTrue(shadowOf((WebView) article.findViewById(R.id.web_article_context)).getLastLoadDataWithBaseURL().data.contains("申请售后"));

        set.findViewById(R.id.rl_about).performClick();
        AboutUsActivity about = follow(set, AboutUsActivity.class);
        waitUntil("about", () -> shadowOf((WebView) about.findViewById(R.id.web_about)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) about.findViewById(R.id.web_about)).getLastLoadDataWithBaseURL().data.contains("关于德店"));
        about.findViewById(R.id.rl_service).performClick();
        // One protocol screen serves both pages, and its title and content depend on where it was
        // opened: "服务条款" from about, "用户协议" from login.
        UserRegisterProtocolActivity terms = follow(about, UserRegisterProtocolActivity.class);
        assertTrue(shows(terms.getWindow().getDecorView(), "服务条款"));
        waitUntil("terms", () -> shadowOf((WebView) terms.findViewById(R.id.web_protocol)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.web_protocol)).getLastLoadDataWithBaseURL().data.contains("七天无理由"));

        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register_pro).performClick();
        UserRegisterProtocolActivity agreement = follow(login, UserRegisterProtocolActivity.class);
        assertTrue(shows(agreement.getWindow().getDecorView(), "用户协议"));
        waitUntil("agreement", () -> shadowOf((WebView) agreement.findViewById(R.id.web_protocol)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.web_protocol)).getLastLoadDataWithBaseURL().data.contains("本人手机号"));

        set.findViewById(R.id.rl_suggestion).performClick();
        FeedBackActivity feedback = follow(set, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText("希望增加夜间模式");
        // The counter counts characters: the eight characters typed give "8/200".
        assertTrue(shows(feedback.getWindow().getDecorView(), "8/200"));
        feedback.findViewById(R.id.btn_commite).performClick();
        // A successful submit finishes the screen and shows "提交成功".
        waitUntil("sent", feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceChatFromTheGoodsPage() throws Exception {
        logIn();
        Activity goods = BrowseTest.openGoodsFromHome("每日坚果 750g/30袋");
        waitUntil("goods detail", () -> shows(goods.getWindow().getDecorView(), "德店自营旗舰店"));
        goods.findViewById(R.id.tv_customer_service).performClick();
        Intent toList = shadowOf(goods).getNextStartedActivity();
        // The list is kept as a controller so that it can later be paused and resumed.
        ActivityController<KeFuListActivity> listController = Robolectric.buildActivity(KeFuListActivity.class, toList).setup();
        View agents = listController.get().getWindow().getDecorView();
        waitUntil("agents", () -> shows(agents, "售前客服·小德") && shows(agents, "售后客服·小店"));

        BrowseTest.tap(agents, "售前客服·小德");
        ChatActivity chat = follow(listController.get(), ChatActivity.class);
        View talk = chat.getWindow().getDecorView();
        // The chosen agent's id is passed to the chat as TargetId.
        assertEquals("didian_9001", chat.getIntent().getStringExtra("TargetId"));
        ((EditText) chat.findViewById(R.id.et_chat)).setText("请问什么时候发货？");
        chat.findViewById(R.id.btn_send).performClick();
        // An injected reply arrives as an incoming message, so both directions show in the chat.
        JMessageClient.receiveMessage("didian_9001", new TextContent("今天下午发出"));
        waitUntil("text both ways", () -> shows(talk, "请问什么时候发货？") && shows(talk, "今天下午发出"));

        File picture = new File(chat.getCacheDir(), "goods.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 40 PNG is written to the cache so that there is a real file to pick.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Storage permissions are granted before the picker is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.btn_multimedia).performClick();
        // The first child of ly_kvml is the grid of extras; its item 0 starts an ACTION_PICK
        // request.
        GridView apps = (GridView) ((ViewGroup) chat.findViewById(R.id.ly_kvml)).getChildAt(0);
        apps.performItemClick(null, 0, 0);
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Sending the pick result with the file's URI makes the chat send the picture.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The same file becomes an image that is injected as a received message once its content
        // is built.
        ImageContent.createImageContentAsync(picture, new ImageContent.CreateImageContentCallback() {
            @Override
            public void gotResult(int code, String msg, ImageContent content) {
                JMessageClient.receiveMessage("didian_9001", content);
            }
        });
        ListView messages = chat.findViewById(R.id.list_view);
        // Four messages, two texts and two pictures, must be listed.
        waitUntil("pictures both ways", () -> messages.getCount() == 4 && images(messages) == 2);

        chat.findViewById(R.id.jmui_return_btn).performClick();
        JMessageClient.receiveMessage("didian_9001", new TextContent("已为您备注加急"));
        // A reply arriving while the chat is closed must show as the agent's latest message, with
        // an unread count of 1, after the list is paused and resumed.
        listController.pause().resume();
        waitUntil("latest and unread", () -> shows(agents, "已为您备注加急")
                && "1".equals(((TextView) agents.findViewById(R.id.new_msg_number)).getText().toString()));
    }

    @Test
    public void creditCardPageAndMerchantApplicationFromMine() throws Exception {
        logIn();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = main.getWindow().getDecorView();
        main.findViewById(R.id.ll_main_mine).performClick();
        waitUntil("the menu", () -> shows(mine, "德店会员"));
        RecyclerView menu = main.findViewById(R.id.rv);
        // Scrolling to row 3 lays out the credit card entry so it can be tapped; the bank page's
        // loaded URL is checked by its prefix.
        menu.scrollToPosition(3);
        waitUntil("credit card entry", () -> shows(mine, "信用卡申请"));
        BrowseTest.tap(mine, "信用卡申请");
        WebViewActivity bank = follow(main, WebViewActivity.class);
        assertTrue(shadowOf((WebView) bank.findViewById(R.id.web_view)).getLastLoadedUrl().startsWith("https://xyk.richwealth.cn/apply/banklist/"));

        // Row 8 brings the last entries, including the merchant application, into layout.
        menu.scrollToPosition(8);
        waitUntil("the last entries", () -> shows(mine, "商家入驻申请"));
        BrowseTest.tap(mine, "商家入驻申请");
        InBusinessActivity apply = follow(main, InBusinessActivity.class);
        assertTrue(shows(apply.getWindow().getDecorView(), "商家入驻申请"));
        apply.findViewById(R.id.tv_apply).performClick();
        assertEquals(YunOpenShopActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutOrWithAStaleSessionTheScreensSendToLoginOrSayExpired() throws Exception {
        // With no session, the message screen sends the user to login as soon as it is set up.
        Activity messages = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());
        Activity goods = BrowseTest.openGoodsFromHome("每日坚果 750g/30袋");
        waitUntil("goods detail", () -> shows(goods.getWindow().getDecorView(), "德店自营旗舰店"));
        // Customer service from the goods page also needs a login.
        goods.findViewById(R.id.tv_customer_service).performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        feedback.findViewById(R.id.btn_commite).performClick();
        // An empty submit is refused with a dialog before any request is sent.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请填写建议"));
        // A rejected session key makes the submit show "登录过期", and the screen stays open instead
        // of finishing as it does on success.
        SharedPreferenceUtil.saveStringData(feedback, "sesskey", "stale-key");
        ((EditText) feedback.findViewById(R.id.edit_feedback)).setText("好用");
        feedback.findViewById(R.id.btn_commite).performClick();
        waitUntil("expired", () -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录过期"));
        assertFalse(feedback.isFinishing());
    }

    static int images(ListView list) {
        // Every list item is cast to Message and counted when its content type is image.
        int n = 0;
        for (int i = 0; i < list.getCount(); i++) {
            if (((Message) list.getItemAtPosition(i)).getContentType() == ContentType.image) n++;
        }
        return n;
    }
}
