/*
 * Lets the user write a comment on an article: the article and user ids come from the intent, and
 * the release button sends the typed text through article_comment, closing the screen only when
 * the request succeeds. Cancel hides the keyboard and closes without sending anything.
 */
package com.selbenia.dedian.ui.activity.yuncang.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.Utils;

public class ShareAddCommentActivity extends BaseActivity {

    private String article_id, user_id;

    @BindView(R.id.edt_text)
    EditText edt_text;

    @Override
    protected int setContentView() {
        return R.layout.activity_share_add_comment;
    }

    @Override
    protected void initView() {
        setWhiteStatus();
    }

    @Override
    protected void initData() {
        article_id = getIntent().getStringExtra("article_id");
        user_id = getIntent().getStringExtra("user_id");
    }

    @OnClick({R.id.tv_cancel, R.id.tv_release})
    public void onViewClick(View v) {
        // Rapid repeat taps are dropped here before either button is handled, on top of the
        // debouncing the click binding applies.
        if (Utils.isFastClick()) return;

        switch (v.getId()) {
            case R.id.tv_cancel:
                hideSoftKeyboard();
                finishActivity();
                break;
            case R.id.tv_release:
                // Empty text is rejected with a toast and no request is made; text of only spaces
                // is not empty and is sent.
                if (TextUtils.isEmpty(edt_text.getText().toString())) {
                    ToastUtils.show(this, "请先填写留言");
                    return;
                }
                article_comment();
                break;
        }
    }

    public void hideSoftKeyboard() {
        // Uses the edit field's window token, so edt_text must already be bound.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void article_comment() {
        // The request carries the user key, both intent ids, a fixed "0" and the typed text; on
        // failure the error is shown and the screen stays open with the text still in the field.
        CatkingClient.netRequest(CatkingClient.getsInstance().getCatkingApi()
                .article_comment(UserUtils.getUserKey(this), article_id, user_id, "0", edt_text.getText().toString()),
                new CatkingClient.requestListener() {
                    @Override
                    public void success(Response response) {
                        ToastUtils.show(ShareAddCommentActivity.this, "添加评论成功");
                        hideSoftKeyboard();
                        finishActivity();
                    }

                    @Override
                    public void fail(Response response) {
                        errorMsg(response);
                    }
                });
    }
}
