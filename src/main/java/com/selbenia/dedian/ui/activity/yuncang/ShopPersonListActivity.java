/*
 * Lists shop members in one of two modes chosen by the "flag" intent extra: 0 fetches the full
 * member list, and 1 fetches members added between the start_time and end_time extras. initViews
 * reads the flag and sets the title, initDatas reads the time range, and getListData dispatches to
 * the matching request. Both requests return a ShopPersonBean whose list reaches ShopPersonAdapter
 * through setNewData.
 */
package com.selbenia.dedian.ui.activity.yuncang;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseAdapter;
import com.selbenia.dedian.base.BaseRVActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.yuncang.bean.ShopPersonBean;
import com.selbenia.dedian.utils.TimeUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

public class ShopPersonListActivity extends BaseRVActivity {

    /**
     * 0: 店铺会员
     * 1：新增会员列表
     */
    private int flag;


    /**
     * Date bounds passed unchanged to my_team_user. They are null when the intent lacks them, and
     * mode 0 never uses them.
     */
    private String start_time;
    private String end_time;

    @Override
    protected void initViews() {
        flag = getIntent().getIntExtra("flag", 0);
        switch (flag) {
            case 0:
                setTitleText("店铺会员");
                break;
            case 1:
                setTitleText("新增会员");
                break;
        }
    }

    @Override
    protected void initDatas() {
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
    }

    @Override
    public BaseQuickAdapter getAdapter() {
        return new ShopPersonAdapter(R.layout.item_shop_person, rv);
    }

    @Override
    public void getListData() {
        // Any flag other than 0 or 1 loads nothing.
        switch (flag) {
            case 0:
                my_team_list();
                break;
            case 1:
                my_team_user();
                break;
        }
    }

    @Override
    public void onClick(BaseQuickAdapter adapter, View view, int position) {

    }

    public class ShopPersonAdapter extends BaseAdapter<ShopPersonBean.PersonBean, BaseViewHolder> {

        ShopPersonAdapter(int itemRes, RecyclerView recyclerView) {
            super(itemRes, recyclerView);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShopPersonBean.PersonBean item) {

            // Loads the avatar with default_head as the fallback image, then fills in the name and
            // the registration time formatted by TimeUtils.longToString.
            ImageLoaderProxy.getInstance().loadImage(item.headimg_url, (CircleImageView) helper.getView(R.id.civ_head), R.drawable.default_head);
            helper.setText(R.id.tv_name, item.user_name)
                    .setText(R.id.tv_time, TimeUtils.longToString(item.reg_time));
        }


    }


    /**
     * Requests the member list page by page using only the user key. A failure reports the error
     * and ends the refresh.
     */
    private void my_team_list() {
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().my_team_list(UserUtils.getUserKey(this), page), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                ShopPersonBean shopPersonBean = (ShopPersonBean) response.getData();
                setNewData(shopPersonBean.list, response.isHasMore());
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                refresh.finishRefresh();

            }
        });
    }

    /**
     * Same handling as my_team_list, with the date range sent before the page number.
     */
    private void my_team_user() {
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi().my_team_user(UserUtils.getUserKey(this), start_time, end_time, page), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                ShopPersonBean shopPersonBean = (ShopPersonBean) response.getData();
                setNewData(shopPersonBean.list, response.isHasMore());
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
                refresh.finishRefresh();

            }
        });
    }

}
