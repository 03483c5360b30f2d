/*
 * Drives the community tab from start to finish under Robolectric. Each test logs in, builds real
 * activities and taps through them, then polls with waitUntil until the screen, a toast or a
 * dialog shows what the server answered. Every tap goes through tap, which first runs the main
 * looper's clock past the app's one-second double-tap guard. The guard's static timestamp is reset
 * before and after each test, so taps in one test never block the next. Screens opened by another
 * screen are built from that screen's next started intent, either through follow or with a kept
 * ActivityController when the test must pause or destroy them later.
 */
package com.selbenia.dedian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.selbenia.dedian.newall.feature.details.share.GoodsShareImgActivity;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selbenia.dedian.ui.activity.yuncang.share.ShareDetailActivity;
import com.selbenia.dedian.ui.activity.yuncang.share.ShareReportctivity;
import com.selbenia.dedian.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The community tab: feed, search, paid articles, reading and commenting, publishing. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends AppTestBase {

    /** A new process: the double-tap guard has seen no tap yet (the clock starts again for each test). */
    @Before
    public void freshTapGuard() {
        // lastClickTime is static, so it outlives a single test; since the clock restarts, a
        // timestamp left by an earlier test could lie ahead of the new time and make the guard
        // drop every tap.
        ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
    }

    /** Lets the last message box close itself and leaves the guard as a new process has it, for the next test. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        freshTapGuard();
    }

    /** Clicks after the app's one-second double-tap guard has passed. */
    static void tap(View v) {
        // 1100 ms is the one-second guard plus a 100 ms margin; advancing the looper's clock this
        // way also runs any delayed work that falls due in that window, such as posted loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
    }

    /**
     * A row that is not laid out has no view holder, so the list scrolls and the looper idles
     * before the holder is fetched; the final idle runs whatever the click posted, such as a
     * dialog or an activity start.
     */
    static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        tap(list.findViewHolderForAdapterPosition(position).itemView);
        shadowOf(Looper.getMainLooper()).idle();
    }
    @Test
    public void feedPagesSwitchesTabsSearchesAndPaysForAnArticle() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_main_business));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rv_list);
        // The hot tab's first page holds 10 rows.
        waitUntil("hot, page 1", () -> list.getAdapter().getItemCount() == 10);
        // Scrolling far past the end leaves the list at its last row, which is where the load-more
        // listener asks for the next page.
        list.scrollBy(0, 100000);
        // the window reports scrolls when it draws; Robolectric draws nothing, so report it as the window would
        ReflectionHelpers.callInstanceMethod(list.getViewTreeObserver(), "dispatchOnScrollChanged");
        // The second page adds 3 rows to the first 10, so 10 + 3 = 13.
        waitUntil("hot, page 2", () -> list.getAdapter().getItemCount() == 13);

        // The search box sits two levels above the list: the list's parent is the
        // SmartRefreshLayout (cast below), and that layout's parent holds et_search.
        tap(((View) list.getParent().getParent()).findViewById(R.id.et_search));
        Activity search = follow(main);
        ((EditText) search.findViewById(R.id.et_search)).setText("清洁");
        tap(search.findViewById(R.id.tv_search));
        View found = follow(search).getWindow().getDecorView();
        // The two checks make this a filter: a matching title must show and a non-matching hot
        // title must not.
        waitUntil("found", () -> shows(found, "家居清洁好物合集") && !shows(found, "一周坚果搭配清单"));

        // rl_three is the merchant-articles tab, with three rows; row 1 is an unbought paid
        // article.
        tap(main.findViewById(R.id.rl_three));
        waitUntil("merchant articles", () -> list.getAdapter().getItemCount() == 3 && shows(list, "开店进货攻略（付费）"));
        tapRow(list, 1);
        // An unbought paid row opens a pay dialog instead of the article, and 9.90 is that
        // article's price.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(shows(pay.getWindow().getDecorView(), "9.90"));
        tap(pay.findViewById(R.id.tv_pay));
        // The first WeChat attempt comes back cancelled, so the article stays unbought and the
        // same row opens the dialog again below.
        waitUntil("WeChat answers", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // payNext readies the next WeChat payment with the shop's notify address, so the second
        // attempt completes.
        WXAPIFactory.payNext("http://shop.example/shopapi/index.php/payment/notify");
        tapRow(list, 1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay));
        // A completed payment returns through a screen that main starts; the success toast appears
        // only after that screen is followed.
        waitUntil("back from WeChat", () -> shadowOf(main).peekNextStartedActivity() != null);
        follow(main);
        waitUntil("paid by WeChat", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        tapRow(list, 2);
        pay = ShadowDialog.getLatestDialog();
        // Tapping the balance icon before pay switches the method, so this second paid article is
        // charged to the account balance.
        tap(pay.findViewById(R.id.iv_balance_pay));
        tap(pay.findViewById(R.id.tv_pay));
        View tag = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_tag);
        // The row's tag turning into icon_have_fee is the purchase's only sign on screen, so the
        // test polls the drawable's resource id.
        waitUntil("paid from the balance", () -> shadowOf(tag.getBackground()).getCreatedFromResId() == R.drawable.icon_have_fee);
        tap(main.findViewById(R.id.rl_one));
        // the feed takes no tab tap while it loads, so wait for the hot articles as a user would
        waitUntil("hot again", () -> list.getAdapter().getItemCount() >= 10 && ((SmartRefreshLayout) list.getParent()).getState() == RefreshState.None);
        tap(main.findViewById(R.id.rl_three));
        // After the reload, both rows must carry the bought tag, which shows the server recorded
        // both purchases and the adapter did not just keep them locally.
        waitUntil("both bought, as the shop says", () -> list.getChildCount() == 3
                && shadowOf(list.getChildAt(1).findViewById(R.id.iv_tag).getBackground()).getCreatedFromResId() == R.drawable.icon_have_fee
                && shadowOf(list.getChildAt(2).findViewById(R.id.iv_tag).getBackground()).getCreatedFromResId() == R.drawable.icon_have_fee);
        // A bought row opens ShareDetailActivity directly, without a pay dialog.
        tapRow(list, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareDetailActivity.class.getName(), detail.getComponent().getClassName());
        main.findViewById(R.id.ll_main_mine).performClick();
        // The balance shown at login, 128.50, less the 5.00 balance payment gives 123.50; the
        // WeChat payment does not touch it.
        waitUntil("the balance less 5.00", () -> shows(main.findViewById(android.R.id.content), "123.50"));
    }

    @Test
    public void readsLikesCommentsRepliesRepostsSharesAndPlays() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_main_business));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rv_list);
        waitUntil("hot articles", () -> list.getAdapter().getItemCount() == 10);
        // Row 1 of the hot feed is an article with one like and one comment; a controller is kept
        // so the detail screen can be paused and resumed later.
        tapRow(list, 1);
        ActivityController<ShareDetailActivity> controller = Robolectric.buildActivity(ShareDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ShareDetailActivity detail = controller.get();
        View screen = detail.getWindow().getDecorView();
        waitUntil("the article", () -> shows(screen, "一周坚果搭配清单") && shows(screen, "点赞(1)") && shows(screen, "同感，已收藏"));
        // The article starts out liked by this user, so the tap removes the like and a cancel
        // toast confirms it.
        tap(detail.findViewById(R.id.tv_like));
        waitUntil("unliked", () -> "已取消".equals(ShadowToast.getTextOfLatestToast()));
        ExpandableListView comments = detail.findViewById(R.id.list_view);
        // getChildAt(0) is the group view of the first comment in the expandable list.
        tap(comments.getChildAt(0).findViewById(R.id.tv_like));
        waitUntil("comment liked", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(comments.getChildAt(0).findViewById(R.id.tv_reply));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_text)).setText("谢谢");
        ((EditText) input.findViewById(R.id.edt_text)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The reply is sent through the keyboard's send action on the dialog's field, not a
        // button; it then shows under the comment and the count reaches 3.
        waitUntil("the reply", () -> shows(screen, "回复 德店会员 ：谢谢") && shows(screen, "评论(3)"));

        tap(detail.findViewById(R.id.iv_edit));
        Activity add = follow(detail);
        ((EditText) add.findViewById(R.id.edt_text)).setText("收藏了");
        tap(add.findViewById(R.id.tv_release));
        waitUntil("comment sent", add::isFinishing);
        // The comment is posted from another screen, and the detail screen picks it up on resume,
        // so the controller is paused and resumed and the count reaches 4.
        controller.pause().resume();
        waitUntil("the new comment", () -> shows(screen, "收藏了") && shows(screen, "评论(4)"));
        tap(detail.findViewById(R.id.tv_comment));
        View all = follow(detail).getWindow().getDecorView();
        // The all-comments screen must list the new comment, the reply and the original comment
        // together.
        waitUntil("all comments", () -> shows(all, "收藏了") && shows(all, "回复 德店会员 ：谢谢") && shows(all, "同感，已收藏"));

        ViewGroup banner = detail.findViewById(R.id.square_banner);
        // The banner's first child is its pager, and that child's first child is the first image;
        // tapping it opens a viewer whose imgList holds both of the article's pictures.
        tap(((ViewGroup) banner.getChildAt(0)).getChildAt(0));
        assertEquals(2, shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("imgList").size());
        tap(detail.findViewById(R.id.iv_share));
        shadowOf(Looper.getMainLooper()).idle();
        // tv_share_wechat_quan is the Moments entry; ShareSDK.lastShare keeps the last share per
        // platform, and its link carries the article's id.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat_quan));
        waitUntil("shared to Moments", () -> ShareSDK.lastShare(WechatMoments.NAME) != null
                && "http://shop.example/mobile/article.php?id=1".equals(ShareSDK.lastShare(WechatMoments.NAME).getUrl()));

        // main's list is still live, so row 2 of the hot feed opens a second detail screen, a
        // video article posted by another user.
        tapRow(list, 2);
        ShareDetailActivity video = Robolectric.buildActivity(ShareDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View tag = video.findViewById(R.id.iv_tag);
        // icon_reprint_to_shop marks a post that can still be reposted to one's own shop; after
        // the tap the tag turns into icon_have_reprint.
        waitUntil("a video by another user", () -> shows(video.getWindow().getDecorView(), "十秒看懂手冲咖啡")
                && shadowOf(tag.getBackground()).getCreatedFromResId() == R.drawable.icon_reprint_to_shop);
        tap(tag);
        waitUntil("reposted", () -> shadowOf(tag.getBackground()).getCreatedFromResId() == R.drawable.icon_have_reprint);
        // sq_image_view is the video's cover; the player receives the video address in the url
        // extra.
        tap(video.findViewById(R.id.sq_image_view));
        Activity player = follow(video);
        assertEquals("http://shop.example/data/upload/file/coffee.mp4", player.getIntent().getStringExtra("url"));
    }

    /** A picture the user picks in the gallery. */
    static Intent picked(String name) throws Exception {
        // The bytes are always a real 40x30 PNG, so the screens can open and decode the file, and
        // any difference in how they treat two files comes from the name's extension alone, as
        // with clip.mp4 and notes.qqq.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker result carries only a file Uri in its data, as a gallery answer does.
        return new Intent().setData(Uri.fromFile(file));
    }

    @Test
    public void publishesAVideoAndAPhotoArticleThatLeadTheNewTab() throws Exception {
        logIn();
        // Storage access is granted before the screen opens, so picking a file goes straight to
        // the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareReportctivity clip = Robolectric.buildActivity(ShareReportctivity.class).setup().get();
        RecyclerView clips = clip.findViewById(R.id.recyclerView);
        // Row 0 of the empty picker is the add cell, and tv_choose_dcim in its dialog starts the
        // gallery pick.
        tapRow(clips, 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_dcim));
        Intent video = picked("clip.mp4");
        // The retriever shadow answers only for data sources registered with it, keyed by the
        // file's path; width 40, height 30, duration 0 and a frame at time 0 let the screen read
        // the clip's size and take its first frame.
        DataSource source = DataSource.toDataSource(video.getData().getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
        ShadowMediaMetadataRetriever.addFrame(source, 0, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // receiveResult hands the picked file to the screen's result callback, as if the gallery
        // had returned it.
        shadowOf(clip).receiveResult(shadowOf(clip).getNextStartedActivity(), Activity.RESULT_OK, video);
        waitUntil("video uploaded", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) clip.findViewById(R.id.edt_title)).setText("煮茶视频");
        tap(clip.findViewById(R.id.btn_commit));
        // A published post closes its screen, so isFinishing marks success.
        waitUntil("video published", clip::isFinishing);

        ShareReportctivity report = Robolectric.buildActivity(ShareReportctivity.class).setup().get();
        RecyclerView photos = report.findViewById(R.id.recyclerView);
        // Each upload adds one item and the add cell stays last, so with n items it sits at n - 1;
        // for two photos the count goes from 1 to 2 to 3.
        for (String name : new String[]{"tea.png", "cup.png"}) {
            int n = photos.getAdapter().getItemCount();
            tapRow(photos, n - 1);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_dcim));
            shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_OK, picked(name));
            waitUntil("uploaded", () -> photos.getAdapter().getItemCount() == n + 1);
        }
        ((EditText) report.findViewById(R.id.edt_title)).setText("午后茶席");
        ((EditText) report.findViewById(R.id.edt_report)).setText("一壶一杯，半日清闲。");
        tap(report.findViewById(R.id.btn_commit));
        waitUntil("published", () -> report.isFinishing() && "添加成功".equals(ShadowToast.getTextOfLatestToast()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_main_business));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rv_list);
        waitUntil("hot articles", () -> list.getAdapter().getItemCount() == 10);
        // rl_two is the new tab, newest first: the photo post published second comes before the
        // video.
        tap(main.findViewById(R.id.rl_two));
        waitUntil("the new articles first", () -> list.getChildCount() > 1 && shows(list.getChildAt(0), "午后茶席") && shows(list.getChildAt(1), "煮茶视频"));
        tapRow(list, 0);
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitUntil("its text", () -> shows(detail.getWindow().getDecorView(), "一壶一杯，半日清闲。"));
        ViewGroup banner = detail.findViewById(R.id.square_banner);
        tap(((ViewGroup) banner.getChildAt(0)).getChildAt(0));
        // Both uploaded photos reach the article's image viewer.
        assertEquals(2, shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("imgList").size());
    }

    @Test
    public void publishesAVideoWhoseFirstFrameCannotBeRead() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShareReportctivity clip = Robolectric.buildActivity(ShareReportctivity.class).setup().get();
        tapRow(clip.findViewById(R.id.recyclerView), 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_dcim));
        // No metadata or frame is registered for this file, so the retriever has nothing to
        // report; the upload and the publish must still succeed.
        shadowOf(clip).receiveResult(shadowOf(clip).getNextStartedActivity(), Activity.RESULT_OK, picked("dim.mp4"));
        waitUntil("video uploaded", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) clip.findViewById(R.id.edt_title)).setText("夜里煮茶");
        tap(clip.findViewById(R.id.btn_commit));
        waitUntil("video published", clip::isFinishing);
    }

    @Test
    public void mistakesAreToldAndChangeNothing() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_main_business));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rv_list);
        tap(((View) list.getParent().getParent()).findViewById(R.id.et_search));
        Activity search = follow(main);
        // An empty query is refused with a toast and no results screen opens.
        tap(search.findViewById(R.id.tv_search));
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("攻略");
        tap(search.findViewById(R.id.tv_search));
        Activity found = follow(search);
        RecyclerView results = found.findViewById(R.id.rv);
        waitUntil("the paid article", () -> results.getChildCount() == 1 && shows(results, "开店进货攻略（付费）"));
        // In search results an unbought paid article does not open; a toast answers the tap.
        tapRow(results, 0);
        assertEquals("该文章需要付费观看", ShadowToast.getTextOfLatestToast());

        // The feed behind the search screens kept loading meanwhile; row 3 is an article with no
        // comments.
        waitUntil("hot articles", () -> list.getAdapter().getItemCount() == 10);
        tapRow(list, 3);
        ShareDetailActivity detail = Robolectric.buildActivity(ShareDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = detail.getWindow().getDecorView();
        waitUntil("an article without comments", () -> shows(screen, "评论(0)"));
        // With zero comments, the all-comments link only shows a toast.
        tap(detail.findViewById(R.id.tv_comment));
        assertEquals("暂无评论", ShadowToast.getTextOfLatestToast());
        tap(detail.findViewById(R.id.iv_edit));
        Activity add = follow(detail);
        tap(add.findViewById(R.id.tv_release));
        assertEquals("请先填写留言", ShadowToast.getTextOfLatestToast());

        ShareReportctivity report = Robolectric.buildActivity(ShareReportctivity.class).setup().get();
        // The title is checked before the content, so the two toasts come in this order.
        tap(report.findViewById(R.id.btn_commit));
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.edt_title)).setText("只有标题");
        tap(report.findViewById(R.id.btn_commit));
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapRow(report.findViewById(R.id.recyclerView), 0);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_dcim));
        // The .qqq extension is not a type the screen accepts, so it refuses the file and stays
        // open.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), Activity.RESULT_OK, picked("notes.qqq"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂不支持该类型文件", ShadowToast.getTextOfLatestToast());
        assertTrue(!report.isFinishing());

        Activity goods = BrowseTest.openGoodsFromHome("每日坚果 750g/30袋");
        choosePoster(goods);
        // The permission is denied before the poster screen starts. Robolectric never answers a
        // permission request by itself, so the denial is delivered through
        // onRequestPermissionsResult with the request's own code and permissions.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity poster = follow(goods);
        ShadowActivity.PermissionsRequest asked = shadowOf(poster).getLastRequestedPermission();
        poster.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Without storage access, saving the poster ends in the failure dialog.
        tap(poster.findViewById(R.id.tv_share_download));
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享参数获取失败！"));
    }

    /** Taps share on a goods page, then the poster in the share sheet. */
    static void choosePoster(Activity goods) throws Exception {
        tap(goods.findViewById(R.id.iv_share_top));
        // The share sheet appears only after the goods' share data has loaded, so the wait looks
        // for the poster entry inside the latest dialog, not just for any dialog.
        waitUntil("the share sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_goods_img) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_goods_img));
    }

    /** Waits until the poster shows its QR code (the code is drawn once the card is laid out). */
    static void waitForQrCode(Activity poster) throws Exception {
        View screen = poster.getWindow().getDecorView();
        ImageView qr = poster.findViewById(R.id.iv_share_qr_code);
        waitUntil("the QR code", () -> {
            // Robolectric lays views out only when asked, so each poll requests a layout to give
            // the card the pass that draws the code.
            screen.requestLayout();
            return qr.getDrawable() != null;
        });
    }

    /** The gallery's insertImage decodes with ImageDecoder, which Robolectric's legacy graphics lacks; the file is kept as it is. */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowGallery {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String imagePath, String name, String description) {
            // Returning the file's own Uri lets saving to the gallery report success while the
            // image stays where the app wrote it.
            return Uri.fromFile(new File(imagePath)).toString();
        }
    }

    @Test
    @Config(shadows = ShadowGallery.class)
    public void sharesAGoodsToWeChatAndAsAPosterWithItsQrCode() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity goods = BrowseTest.openGoodsFromHome("每日坚果 750g/30袋");
        tap(goods.findViewById(R.id.iv_share_top));
        waitUntil("the share sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat));
        // The shared link points at the goods page, and the share title equals the goods name.
        waitUntil("shared to WeChat", () -> ShareSDK.lastShare(Wechat.NAME) != null
                && "http://shop.example/mobile/goods.php?id=1&u=1".equals(ShareSDK.lastShare(Wechat.NAME).getUrl()));
        assertEquals("每日坚果 750g/30袋", ShareSDK.lastShare(Wechat.NAME).getTitle());

        // The first sheet is kept so the wait below can tell the reopened sheet apart; otherwise
        // the old dialog's views would be found.
        Dialog first = ShadowDialog.getLatestDialog();
        tap(goods.findViewById(R.id.iv_share_top));
        waitUntil("the share sheet again", () -> ShadowDialog.getLatestDialog() != first);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_goods_img));
        Activity poster = follow(goods);
        View screen = poster.getWindow().getDecorView();
        // The poster shows the sharing user's name and the same 89.00 price the home screen lists.
        assertTrue(shows(screen, "来自德店会员的分享") && shows(screen, "¥ 89.00"));
        waitForQrCode(poster);
        tap(poster.findViewById(R.id.tv_share_download));
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        tap(poster.findViewById(R.id.tv_share_wechat_friend));
        // The poster share hands ShareSDK an image file that must exist and hold data.
        assertTrue(new File(ShareSDK.lastShare(WechatMoments.NAME).getImagePath()).length() > 0);
    }

    @Test
    @Config(shadows = ShadowGallery.class)
    public void aPosterSharedAndThenSavedStaysInTheGalleryAfterClosing() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity goods = BrowseTest.openGoodsFromHome("每日坚果 750g/30袋");
        choosePoster(goods);
        // Built with a controller so the poster screen can be taken through pause, stop and
        // destroy.
        ActivityController<GoodsShareImgActivity> poster = Robolectric.buildActivity(GoodsShareImgActivity.class, started(goods)).setup();
        waitForQrCode(poster.get());
        tap(poster.get().findViewById(R.id.tv_share_wechat_friend));
        // The shared file's path is read before saving, because saving must leave this file in
        // place.
        File picture = new File(ShareSDK.lastShare(WechatMoments.NAME).getImagePath());
        tap(poster.get().findViewById(R.id.tv_share_download));
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        poster.pause().stop().destroy();
        // The picture written for the share must still have content after the screen is destroyed.
        assertTrue(picture.length() > 0);
    }
}
