/*
 * Shows a two-column grid of share articles found by searching for the title passed in the intent,
 * with flag choosing the search scope and the tags drawn on each row. getListData picks the search
 * variant, and search sends the request with the base class page and hands the result to
 * setNewData. The adapter's convert then draws each row. A tap posts the article as a sticky
 * EventBus event before opening ShareDetailActivity, and onResume redraws the row at
 * clickPosition.
 */
package com.selbenia.dedian.ui.activity.yuncang.share;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.base.BaseRVActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShareArticleBean;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.Utils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyShareSearchActivity extends BaseRVActivity {

    private String title;
    /**
     * 0, also the default when the extra is missing, selects the plain search and the copy tags; 1
     * selects the "all" search, the fee tags and the paid-article block; any other value loads
     * nothing and draws no tag.
     */
    private int flag;
    /**
     * Index of the last opened row; it starts at 0, so the first onResume, before any tap, redraws
     * row 0.
     */
    private int clickPosition;

    @Override
    protected void initViews() {
        title = getIntent().getStringExtra("title");
        flag = getIntent().getIntExtra("flag", 0);
        setTitleText(title);
        setLayoutManager(new GridLayoutManager(this, 2));
        setPadding();
    }

    @Override
    protected void initDatas() {
        setBackgroundColor();
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new MyShareAdapter(R.layout.item_yun_share, rv);
    }

    @Override
    public void getListData() {
        // The empty string makes search call the shorter API overload, without the scope argument.
        if (flag == 0){
            search("");
        } else if (flag == 1){
            search("all");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdapter.notifyItemChanged(clickPosition);
    }

    @Override
    public void onClick(BaseQuickAdapter adapter, View view, int position) {
        ShareArticleBean bean = (ShareArticleBean) adapter.getData().get(position);
        // Only in flag 1 mode are unbought paid articles blocked; clickPosition is then left as it
        // was and no detail screen opens.
        if (flag == 1 && "1".equals(bean.is_fee) && "0".equals(bean.is_buy)){
            ToastUtils.showToast("该文章需要付费观看");
            return;
        }
        clickPosition = position;
        // Sticky, so a subscriber that registers after this call, such as one in the screen about
        // to start, still receives the bean.
        EventBus.getDefault().postSticky(bean);
        startActivity(new Intent(this, ShareDetailActivity.class)
                .putExtra("article_id", bean.article_id)
                .putExtra("is_image", bean.is_image));
    }

    public class MyShareAdapter extends BaseAdapter<ShareArticleBean, BaseViewHolder> {

        MyShareAdapter(int layoutResId, RecyclerView recyclerView) {
            super(layoutResId, recyclerView);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareArticleBean item) {
            // Rows with user_id "0" take their picture from the content text: a video path wins,
            // else the first image path; with neither, the image view keeps whatever the recycled
            // view showed.
            if ("0".equals(item.user_id)) {
                String video = Utils.getVideoPath(item.content);
                if (!TextUtils.isEmpty(video)) {
                    ImageLoaderProxy.getInstance().loadWaterImage(video, (ImageView) helper.getView(R.id.iv_pic));
                } else {
                    List<String> images = Utils.getImagePath(item.content);
                    if (images.size() > 0) {
                        ImageLoaderProxy.getInstance().loadImage(images.get(0), (ImageView) helper.getView(R.id.iv_pic), R.drawable.default_goods_pic_middle);
                    }
                }
            } else {
                // Other rows use file_url: is_image 0 or 1 treats it as a comma list and shows the
                // first entry, while 2 loads the whole value with loadWaterImage, as the video
                // branch above does.
                if ("0".equals(item.is_image) || "1".equals(item.is_image)) {
                    String[] url = item.file_url.split(",");
                    if (url.length > 0) {
                        ImageLoaderProxy.getInstance().loadImage("http://shop.example/" + url[0],
                                (ImageView) helper.getView(R.id.iv_pic), R.drawable.default_goods_pic_middle);
                    }
                } else if ("2".equals(item.is_image)){
                    ImageLoaderProxy.getInstance().loadWaterImage("http://shop.example/" + item.file_url, (ImageView) helper.getView(R.id.iv_pic));
                }
            }
            // add_time is scaled by 1000 as a long, e.g. 1500000000 becomes 1500000000000, so the
            // product cannot overflow int.
            helper.setText(R.id.tv_title, item.title)
                    .setText(R.id.tv_time, "发表时间：" + TimeUtils.longToStrDayBar(item.add_time * 1000L))
                    .setText(R.id.tv_evaluate, item.commented)
                    .setText(R.id.tv_like, item.liked);
            ImageView imgTag = helper.getView(R.id.iv_tag);
            // The tag is cleared first and then set only for known values, so recycled views show
            // no tag from the previous row.
            imgTag.setBackgroundResource(0);
            // In flag 0, is_copy 0 or 1 picks one of two icons; in flag 1, only articles with
            // is_fee "1" get a tag, chosen by is_buy.
            if (flag == 0){
                if ("0".equals(item.is_copy)){
                    imgTag.setBackgroundResource(R.drawable.icon_self_create);
                } else if ("1".equals(item.is_copy)){
                    imgTag.setBackgroundResource(R.drawable.icon_reprint);
                }
            } else if (flag == 1){
                if ("1".equals(item.is_fee)){
                    if ("0".equals(item.is_buy)){
                        imgTag.setBackgroundResource(R.drawable.icon_pay_yellow);
                    } else if ("1".equals(item.is_buy)){
                        imgTag.setBackgroundResource(R.drawable.icon_have_fee);
                    }
                }
            }
            TextView tvLike = helper.getView(R.id.tv_like);
            // The like icon is set only for is_like 0 or 1; other values keep the drawable the
            // recycled view already had.
            if ("0".equals(item.is_like)) {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_not_like, 0, 0, 0);
            } else if ("1".equals(item.is_like)) {
                tvLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like, 0, 0, 0);
            }
        }
    }

    /**
     * all is the scope argument: empty sends the request without it, otherwise it goes before
     * title. Both variants send the title and the current page from the base class.
     */
    private void search(String all) {
        CatkingClient.netRequest(TextUtils.isEmpty(all) ?
                CatkingClient.getsInstance().getCatkingApi().search(UserUtils.getUserKey(this), title, page) :
                CatkingClient.getsInstance().getCatkingApi().search(UserUtils.getUserKey(this), all, title, page), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                // The cast relies on this API returning a list of ShareArticleBean; isHasMore is
                // passed on so the base class knows whether more pages follow.
                List<ShareArticleBean> data = (List<ShareArticleBean>) response.getData();
                setNewData(data, response.isHasMore());
            }

            @Override
            public void fail(Response response) {
                // On failure the error is reported and the refresh indicator is stopped;
                // setNewData is not called, so the list keeps its rows.
                errorMsg(response);
                refresh.finishRefresh();
            }
        });
    }
}
