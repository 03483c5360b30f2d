/*
 * Shows a string passed in the arguments as a QR code image. onCreateView wires the close button
 * and starts image creation: the hosting BaseActivity is asked for storage access, the code is
 * written to a file on a background thread, and that file is then decoded into the ImageView on
 * the UI thread. onStart makes the window background transparent.
 */
package com.selbenia.dedian.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbenia.dedian.R;
import com.selbenia.dedian.bale.interf.CheckSDListener;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.ui.adapter.PinHeadListAdapter;
import com.selbenia.dedian.utils.QRCodeUtil;
import com.selbenia.dedian.utils.Utils;

import java.io.File;
import java.util.Timer;

public class DialogEQFragment extends DialogFragment {
    public static String EQ_STRING = "EQ_STRING";
    private Context context;
    private String teamlist;
    private PullToRefreshListView listView;
    private PinHeadListAdapter teamAdapter;
    private int curPage = 1;
    public static DialogEQFragment intance;
    private ImageView imgEQ;
    private ImageView imgClose;
    private Timer timer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutContainer = inflater.inflate(R.layout.dialog_eq_layout, container);
        intance = this;
        // The host activity must be a BaseActivity, because createQRCodeImage casts the context to
        // it.
        context = getActivity();
        // The arguments must hold a String under EQ_STRING; it is the text encoded into the code.
        teamlist = (String) getArguments().getSerializable(EQ_STRING);
        imgEQ = (ImageView) layoutContainer.findViewById(R.id.img_code);
        imgClose = (ImageView) layoutContainer.findViewById(R.id.img_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        createQRCodeImage(imgEQ, teamlist);
        // Window features must be requested before content goes into the dialog window, which is
        // why this is done here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return layoutContainer;
    }

    @Override
    public void onStart() {
        super.onStart();
        // ColorDrawable(0) is fully transparent, so only the layout's own backgrounds show.
        getDialog().getWindow().setBackgroundDrawable((new ColorDrawable(0)));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void createQRCodeImage(final ImageView imageView, final String eqString) {
        // The file name is fixed, so each generated code overwrites the previous image.
        final String filePath = getFileRoot(context) + File.separator
                + "sm_img.jpg";
        ((BaseActivity) context).sdWithCheck(new CheckSDListener() {
            @Override
            public void openSD() {
                // Generation and file writing run on a new thread, away from the UI thread; width
                // and height are the same value, so the image is square.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean success = QRCodeUtil.createQRImage(eqString, Utils.dip2px(context, context
                                .getResources().getDimension(R.dimen.w_dp_140)), Utils.dip2px(context, context
                                .getResources().getDimension(R.dimen.w_dp_140)), null, filePath, true);

                        // When createQRImage returns false nothing is posted and the image view
                        // stays empty.
                        if (success) {
                            ((BaseActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                                }
                            });
                        }
                    }
                }).start();
            }

            // If storage access is refused nothing is generated and the image stays blank.
            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Uses the app-specific external files directory when storage is mounted and that directory is
     * available, otherwise internal app storage.
     */
    private String getFileRoot(Context context) {
        //external storage
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File external = context.getExternalFilesDir(null);
            if (external != null) {
                return external.getAbsolutePath();
            }
        }
        //internal storage
        return context.getFilesDir().getAbsolutePath();
    }
}
