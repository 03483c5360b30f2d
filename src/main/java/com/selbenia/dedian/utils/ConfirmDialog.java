/*
 * Shows a confirmation dialog whose title, content, cancel and OK views come from
 * R.layout.utils_confirm_dialog. The views are looked up once in the constructor and the setters
 * write straight into them, so the setters work before or after show(). Cancel always dismisses.
 * OK passes control to the Listener when one is set and otherwise dismisses.
 */
package com.selbenia.dedian.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selbenia.dedian.R;

/**
 * 标题 + 内容 + 取消/确定 的确认框；由 DialogUtils.showDialog(Context) 创建
 */
public class ConfirmDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private View viewLine;
    private Listener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.UtilsConfirmDialog);
        setContentView(R.layout.utils_confirm_dialog);
        tvTitle = (TextView) findViewById(R.id.tv_confirm_title);
        tvContent = (TextView) findViewById(R.id.tv_confirm_content);
        tvCancel = (TextView) findViewById(R.id.tv_confirm_cancel);
        viewLine = findViewById(R.id.view_confirm_line);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确定后是否关闭由监听者决定
                if (listener != null) {
                    listener.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * This is an overload taking String, so a CharSequence argument would go to Dialog.setTitle
     * and leave the layout's title view unchanged.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    /**
     * 是否显示取消按钮；不显示时只剩“确定”
     */
    public void setShow(boolean show) {
        tvCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        // The divider is hidden together with cancel, so the lone OK button has no stray line
        // beside it.
        viewLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOnClikeListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * 点击“确定”的回调，子类按需覆写
     */
    public static class Listener {
        public void onConfirm() {
            // 默认不做处理
        }
    }
}
