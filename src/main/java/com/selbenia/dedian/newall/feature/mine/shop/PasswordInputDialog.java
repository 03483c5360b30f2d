/*
 * Collects a payment password and hands it to the callback registered with setSubmitPwd.
 * onTextChange tracks the text and enables OK only while it is non-empty. OK passes the text on
 * and closes, Cancel just closes, and back presses or outside taps do not dismiss the dialog. On
 * start the window is sized to 80% of the screen width.
 */
package com.selbenia.dedian.newall.feature.mine.shop;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;

public class PasswordInputDialog extends DialogFragment {

    @BindView(R.id.et_pay_password)
    EditText mEtPassword;
    @BindView(R.id.btn_ok)
    Button mBtnPay;

    private SubmitPwd mSubmitPwd;

    private String strInputPwd;
    private Unbinder mUnbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks dismissal by the back key and outside touches, so only the two buttons close the
        // dialog.
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(displayMetrics);
            // Example: a 1080 px wide screen gives 864 px; the height wraps the content.
            int width = (int) (displayMetrics.widthPixels * 0.8);
            dialog.getWindow()
                    .setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_password_input, container, false);
        mUnbinder = ButterKnife.bind(this, contentView);
        // Requested here, before the fragment attaches this view to the dialog, because window
        // features must be requested before content is set.
        getDialog()
                .requestWindowFeature(Window.FEATURE_NO_TITLE);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreateView.
        mUnbinder.unbind();
        mUnbinder = null;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                if (mSubmitPwd != null) {
                    // The callback runs before dismiss; with no callback set, OK only closes the
                    // dialog.
                    mSubmitPwd.submit(strInputPwd);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @OnTextChanged(R.id.et_pay_password)
    void onTextChange() {
        strInputPwd = mEtPassword.getText().toString();
        // The OK button's enabled state follows whether the field currently holds any text.
        mBtnPay.setEnabled(!TextUtils.isEmpty(strInputPwd));
    }

    public interface SubmitPwd {
        void submit(String password);
    }

    public void setSubmitPwd(SubmitPwd submitPwd) {
        this.mSubmitPwd = submitPwd;
    }

    public void show(BaseActivity activity) {
        // Returns without effect if this instance is already added, since adding an already added
        // fragment again throws.
        if (isAdded()) return;
        show(activity.getFragmentManager(), "PasswordInputDialog");
    }
}
