/*
 * Bottom action sheet with sharing entries and a cancel button. Each entry reports a fixed integer
 * to the registered OnClickShareListener and then dismisses the sheet; the caller decides what
 * each integer means. A "flag" argument of 1 or 2 hides the goods-image entry.
 */
package com.selbenia.dedian.newall.feature.details.share;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;

public class ShareDialogFragment extends DialogFragment {
    /**
     * Optional: without a listener, entries still dismiss the sheet.
     */
    private OnClickShareListener shareListener;
    /**
     * Set in onCreateView and released in onDestroy.
     */
    private Unbinder unbinder ;

    public void setShareListener(OnClickShareListener shareListener) {
        this.shareListener = shareListener;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_share_dialog, container, false);
        unbinder = ButterKnife.bind(this, v);
        Bundle bundle = getArguments();
        if (bundle != null){
            //区别分享下单分享
            int extra = bundle.getInt("flag");
            if (extra == 1){
                v.findViewById(R.id.tv_share_goods_img).setVisibility(View.INVISIBLE);
            }else if (extra == 2){
                v.findViewById(R.id.tv_share_goods_img).setVisibility(View.INVISIBLE);
            }
        }

        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Full-width sheet pinned to the bottom of the screen, with no title; a touch outside
        // closes it.
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_share_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onCreateView.
        unbinder.unbind();
        unbinder = null;
    }

    @OnClick({R.id.tv_share_wechat, R.id.tv_share_wechat_quan, R.id.tv_share_weibo,R.id.tv_share_goods_img,R.id.tv_cancel})
    void onClick(View v) {
        // Sends 0 for tv_share_wechat, 1 for tv_share_wechat_quan, 4 for tv_share_weibo and 5 for
        // tv_share_goods_img; cancel only dismisses.
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                if (shareListener != null) {
                    shareListener.onShareClick(0);
                }
                dismiss();
                break;
            case R.id.tv_share_wechat_quan:
                if (shareListener != null) {
                    shareListener.onShareClick(1);
                }
                dismiss();
                break;
            case R.id.tv_share_weibo:
                if (shareListener != null) {
                    shareListener.onShareClick(4);
                }
                dismiss();
                break;
            case R.id.tv_share_goods_img:
                if (shareListener != null) {
                    shareListener.onShareClick(5);
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:

        }
    }

    public void show(BaseActivity activity) {
        // Guards against adding the fragment twice when show is called while it is already added;
        // it is shown under a fixed tag on the activity's framework FragmentManager.
        if (isAdded()) return;
        String TAG = "ShareDialogFragment";
        FragmentManager fragmentManager = activity.getFragmentManager();
        this.show(fragmentManager, TAG);
    }


    /**
     * Receives the integer flag of the chosen entry.
     */
    public interface OnClickShareListener {
        void onShareClick(int shareFlag);
    }


}
