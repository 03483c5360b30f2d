/*
 * Shows a coupon list in a dialog pinned to the bottom of the screen at full width and about half
 * the screen height. setData swaps the list reference. onCreate hands whatever list is held at
 * that moment to a CouponAdapter, so setData must be called before the fragment is created for its
 * coupons to appear. onCreateView inflates the coupon layout, binds views with ButterKnife and
 * attaches the adapter. onDestroy releases that binding, and the close view dismisses the dialog.
 */
package com.selbenia.dedian.newall.feature.details.coupon;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.network.entity.response.Coupon;

import java.util.ArrayList;

public class CouponDialogFragment extends DialogFragment {


    @BindView(R.id.rv_coupon)
    RecyclerView mRvCoupon;
    private Unbinder unbinder;

    private CouponAdapter couponAdapter;
    private ArrayList<Coupon> couponArrayList = new ArrayList<>();
    /**
     * Only replaces the field. After onCreate the adapter keeps the earlier list, so a later call
     * does not change what is shown.
     */
    public void setData(ArrayList<Coupon> couponArrayList){
        this.couponArrayList = couponArrayList;
    }

    public CouponDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        // The adapter keeps the list reference held at this point, which is either the setData
        // list or the empty default.
        couponAdapter = new CouponAdapter(R.layout.item_coupon,couponArrayList);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        //将布局设置给Dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // DialogFragment later sets the view returned by onCreateView as the dialog content, so
        // the coupon layout replaces this one on screen.
        dialog.setContentView(R.layout.layout_share_dialog);

        dialog.setCanceledOnTouchOutside(true);
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        //设置dialog在屏幕底部
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        //设置dialog宽度为屏幕的宽度
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;

        //获得显示器对象
        Display display = window.getWindowManager().getDefaultDisplay();
        //获得显示器高度
        lp.height = display.getHeight();
        // Scales the display height to a fraction of itself, truncated. For example, 1920 px
        // becomes (int) 1008.25, which is 1008.
        lp.height = (int) (lp.height * 0.5251313f);

        // The modified attributes take effect only once they are written back to the window.
        window.setAttributes(lp);

        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_coupon_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Lays the coupon rows out in a vertical, non-reversed list.
        mRvCoupon.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));
        mRvCoupon.setAdapter(couponAdapter);
        // Refreshes the rows so they match the list contents at the time the view is created.
        couponAdapter.notifyDataSetChanged();

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the view and listener bindings made in onCreateView.
        unbinder.unbind();
        unbinder = null;
    }

    @OnClick(R.id.iv_close)
    void onClick() {
        dismiss();
    }

    /**
     * Returns early when this instance is already attached, so it is not added to the fragment
     * manager a second time.
     */
    public void show(BaseActivity activity) {
        if (isAdded()) {
            return;
        }
        show(activity.getFragmentManager(), "ShareDialogFragment");
    }
}
