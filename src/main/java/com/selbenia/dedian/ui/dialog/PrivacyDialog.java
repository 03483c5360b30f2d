/*
 * Shows a modal privacy-policy notice built from the dialog_privacy layout, with part of its text
 * coloured, and reports agree or decline through OnbtnClickListener. Tapping the text opens the
 * policy page outside the app and leaves the dialog open. Only the two buttons dismiss it.
 */
package com.selbenia.dedian.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selbenia.dedian.R;

public class PrivacyDialog extends Dialog {

    private String title;
    private Context context;


    public PrivacyDialog(@NonNull Context context, String title) {
        super(context);
        this.title = title;
        this.context = context;

    }

    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.btn1)
    TextView btn1;
    @BindView(R.id.btn2)
    TextView btn2;
    OnbtnClickListener listener;

    /**
     * Views are bound after setContentView. Outside taps are disabled, so the notice stays until a
     * button is used.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);

        SpannableString spannableString = new SpannableString("我们依据最新的监管要求更新了《隐私权政策》（点击了解更多的详细内容），特像您说明如下：");
        // Span 14 to 21 is end-exclusive and covers the seven characters 《隐私权政策》, both brackets
        // included, painted blue. Editing the sentence means recounting these indices.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#2086FF")), 14, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(spannableString);
    }

    public interface OnbtnClickListener {
        void buttons(boolean isAgree);
    }

    public void setListener(OnbtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * btn1 reports false and btn2 reports true, and each then dismisses. The listener must be set
     * first, because it is called without a null check.
     */
    @OnClick({R.id.btn1, R.id.btn2, R.id.content})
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
            case R.id.content:

                // Opens the policy page with ACTION_VIEW in whatever app can show it. The dialog
                // is not dismissed, so the user returns to it.
                Uri uri = Uri.parse("https://shop.example/shopapi/index.php/first/text");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                context.startActivity(intent);

                break;
        }
    }
}
