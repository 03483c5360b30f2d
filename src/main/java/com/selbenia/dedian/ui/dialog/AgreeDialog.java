/*
 * Shows a modal two-button dialog built from the dialog_agree layout and reports the choice
 * through OnbtnClickListener. btn1 reports false and btn2 reports true, and either click then
 * dismisses the dialog. Views are bound in onCreate, so the buttons only respond once the dialog
 * has been shown.
 */
package com.selbenia.dedian.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbenia.dedian.R;

public class AgreeDialog extends Dialog {
    private Context context;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.btn1)
    TextView btn1;
    @BindView(R.id.btn2)
    TextView btn2;
    private String title;
    private String btntext;
    OnbtnClickListener listener;
    private int buttonsum;

    public AgreeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    public interface OnbtnClickListener {
        void buttons(boolean isAgree);
    }


    /**
     * The content must be set before ButterKnife.bind, because the binding searches the window's
     * decor view. Outside taps are disabled, so they cannot close the dialog.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);

    }


    /**
     * The listener is called before dismiss. It must be set through setListener beforehand,
     * because it is invoked without a null check.
     */
    @OnClick({R.id.btn1, R.id.btn2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                listener.buttons(false);
                dismiss();
                break;
            case R.id.btn2:
                listener.buttons(true);
                dismiss();
                break;
        }
    }

    public void setListener(OnbtnClickListener listener) {
        this.listener = listener;
    }
}
