package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.ui.activity.yuncang.share.ShareDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The community tab: feed, search, paid articles, reading and commenting, publishing. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CommunityTest extends AppTestBase {

    /** Clicks after the app's one-second double-tap guard has passed. */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
    }

    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        tap(list.findViewHolderForAdapterPosition(position).itemView);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen the activity asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    @Test
    public void feedPagesSwitchesTabsSearchesAndPaysForAnArticle() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_main_business));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rv_list);
        waitUntil("hot, page 1", () -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        // the window reports scrolls when it draws; Robolectric draws nothing, so report it as the window would
        ReflectionHelpers.callInstanceMethod(list.getViewTreeObserver(), "dispatchOnScrollChanged");
        waitUntil("hot, page 2", () -> list.getAdapter().getItemCount() == 12);

        tap(main.findViewById(R.id.rl_three));
        waitUntil("merchant articles", () -> list.getAdapter().getItemCount() == 2 && shows(list, "开店进货攻略（付费）"));
        tapRow(list, 1);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(shows(pay.getWindow().getDecorView(), "9.90"));
        tap(pay.findViewById(R.id.tv_pay));
        waitUntil("WeChat answers", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        tapRow(list, 1);
        pay = ShadowDialog.getLatestDialog();
        tap(pay.findViewById(R.id.iv_balance_pay));
        tap(pay.findViewById(R.id.tv_pay));
        View tag = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_tag);
        waitUntil("paid from the balance", () -> shadowOf(tag.getBackground()).getCreatedFromResId() == R.drawable.icon_have_fee);
        tapRow(list, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), detail.getComponent().getClassName());
        main.findViewById(R.id.ll_main_mine).performClick();
        waitUntil("the balance less 9.90", () -> shows(main.findViewById(android.R.id.content), "118.60"));
    }

    @Test
    public void readsLikesCommentsRepliesRepostsSharesAndPlays() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_main_business));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rv_list);
        waitUntil("hot articles", () -> list.getAdapter().getItemCount() == 10);
        tapRow(list, 1);
        ActivityController<ShareDetailActivity> controller = Robolectric.buildActivity(ShareDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ShareDetailActivity detail = controller.get();
        View screen = detail.getWindow().getDecorView();
        waitUntil("the article", () -> shows(screen, "一周坚果搭配清单") && shows(screen, "点赞(1)") && shows(screen, "同感，已收藏"));
        tap(detail.findViewById(R.id.tv_like));
        waitUntil("unliked", () -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
        ExpandableListView comments = detail.findViewById(R.id.list_view);
        tap(comments.getChildAt(0).findViewById(R.id.tv_like));
        waitUntil("comment liked", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(comments.getChildAt(0).findViewById(R.id.tv_reply));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_text)).setText("谢谢");
        ((EditText) input.findViewById(R.id.edt_text)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil("the reply", () -> shows(screen, "回复 德店会员 ：谢谢") && shows(screen, "评论(3)"));

        tap(detail.findViewById(R.id.iv_edit));
        Activity add = next(detail);
        ((EditText) add.findViewById(R.id.edt_text)).setText("收藏了");
        tap(add.findViewById(R.id.tv_release));
        waitUntil("comment sent", add::isFinishing);
        controller.pause().resume();
        waitUntil("the new comment", () -> shows(screen, "收藏了") && shows(screen, "评论(4)"));
        tap(detail.findViewById(R.id.tv_comment));
        View all = next(detail).getWindow().getDecorView();
        waitUntil("all comments", () -> shows(all, "收藏了") && shows(all, "回复 德店会员 ：谢谢") && shows(all, "同感，已收藏"));

        ViewGroup banner = detail.findViewById(R.id.square_banner);
        tap(((ViewGroup) banner.getChildAt(0)).getChildAt(0));
        assertEquals(2, shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("imgList").size());
        tap(detail.findViewById(R.id.iv_share));
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat_quan));
        waitUntil("shared to Moments", () -> ShareSDK.lastShare(WechatMoments.NAME) != null);
        assertEquals("http://shop.example/mobile/article.php?id=1", ShareSDK.lastShare(WechatMoments.NAME).getUrl());
        StartApp.show("j53-detail", screen);

        tapRow(list, 2);
        ShareDetailActivity video = Robolectric.buildActivity(ShareDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View tag = video.findViewById(R.id.iv_tag);
        waitUntil("a video by another user", () -> shows(video.getWindow().getDecorView(), "十秒看懂手冲咖啡")
                && shadowOf(tag.getBackground()).getCreatedFromResId() == R.drawable.icon_reprint_to_shop);
        tap(tag);
        waitUntil("reposted", () -> shadowOf(tag.getBackground()).getCreatedFromResId() == R.drawable.icon_have_reprint);
        tap(video.findViewById(R.id.sq_image_view));
        Activity player = next(video);
        assertEquals("http://shop.example/data/upload/file/coffee.mp4", player.getIntent().getStringExtra("url"));
        StartApp.show("j53-video", player.getWindow().getDecorView());
    }
}
