/*
 * A bottom sheet offering camera, album, video and cancel rows. Each tap is passed to onChoose and
 * then the dialog dismisses. Listeners must be set before the view is created, because
 * onCreateView reads videoListener once to decide whether the video row is shown. When both
 * listeners are set, camera and album taps notify both. Cancel and any other id only dismiss.
 */
package com.selbenia.dedian.ui.activity.yuncang.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selbenia.dedian.R;

/**
 * 底部弹出的选择框：拍照、从相册选择；设置了 VideoListener 时多一项拍摄视频。
 * 选中后交给监听（打开相机、相册由调用方做），然后关闭。
 */
public class PhotoChooseDialog extends DialogFragment {

    /**
     * Either listener may stay null; every call through them is null-checked.
     */
    private Listener listener;
    private VideoListener videoListener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // ActionSheetDialogStyle gives the sheet its look, while the gravity and width set below
        // pin it full-width to the bottom edge.
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_photo_choose, container, false);
        // 只有拍视频的调用方才显示"拍摄视频"
        if (videoListener == null) {
            view.findViewById(R.id.tv_choose_video).setVisibility(View.GONE);
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is reported first and then the dialog closes, for every row including
                // cancel.
                onChoose(v.getId());
                dismiss();
            }
        };
        view.findViewById(R.id.tv_choose_camera).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_choose_dcim).setOnClickListener(clickListener);
        // The video row gets the listener even when it is gone; a gone view never receives taps.
        view.findViewById(R.id.tv_choose_video).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_choose_cancel).setOnClickListener(clickListener);
        return view;
    }

    private void onChoose(int id) {
        // A switch on R.id values needs them to be compile-time constants. That holds in an
        // application module but not in a library module.
        switch (id) {
            case R.id.tv_choose_camera:
                if (listener != null) {
                    listener.onSelectedCamera();
                }
                if (videoListener != null) {
                    videoListener.onSelectedCamera();
                }
                break;
            case R.id.tv_choose_dcim:
                if (listener != null) {
                    listener.onSelectedDCIM();
                }
                if (videoListener != null) {
                    videoListener.onSelectedDCIM();
                }
                break;
            // Only VideoListener has a video callback, so a plain Listener never hears about this
            // row.
            case R.id.tv_choose_video:
                if (videoListener != null) {
                    videoListener.onSelectedVideo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选照片：拍照 / 相册
     */
    public interface Listener {
        void onSelectedCamera();

        void onSelectedDCIM();
    }

    /**
     * 选照片或视频：拍照 / 相册 / 拍摄视频
     */
    public interface VideoListener {
        void onSelectedCamera();

        void onSelectedDCIM();

        void onSelectedVideo();
    }
}
