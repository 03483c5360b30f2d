/*
 * Dialog for joining a group team, centered at 80% of the screen width. newInstance stores the
 * team in the arguments and onCreate reads it back. onCreateView binds the views and starts a
 * once-per-second countdown that rewrites the content line with the remaining time. The join
 * button passes the team id to an optional listener, then dismisses. The close button only
 * dismisses. onDestroy cancels the timer before releasing the bindings.
 */
package com.selbenia.dedian.newall.feature.details.group;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.network.entity.response.group.GroupTeam;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

public class GroupJoinDialogFragment extends DialogFragment {

    @BindView(R.id.tv_group_join_title)
    TextView mTvTitle;
    @BindView(R.id.tv_group_join_content)
    TextView mTvContent;
    @BindView(R.id.iv_group_head_master)
    CircleImageView mIvHeader;
    private Unbinder unbinder;

    private GroupTeam groupTeam;
    private CountDownTimer countDownTimer;
    /**
     * Held only in a field, not in the arguments, so it has to be set on each instance that is
     * shown.
     */
    private OnGroupJoinClickListener groupJoinListener;

    private static final String GROUP_DATA = "GROUP_DATA";

    /**
     * onCreate reads the team from these arguments. An instance made with the bare constructor has
     * no arguments, so getArguments() returns null there.
     */
    public static GroupJoinDialogFragment newInstance(GroupTeam groupTeam){
        GroupJoinDialogFragment groupJoinDialogFragment = new GroupJoinDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GROUP_DATA,groupTeam);
        groupJoinDialogFragment.setArguments(bundle);
        return groupJoinDialogFragment;

    }

    public GroupJoinDialogFragment() {

    }

    public void setGroupJoinListener(OnGroupJoinClickListener groupJoinListener) {
        this.groupJoinListener = groupJoinListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupTeam = (GroupTeam) this.getArguments().getSerializable(GROUP_DATA);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        // Color 0 is fully transparent, so the window's default background does not show around
        // the layout.
        window.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;

        Point outSize = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(outSize);
        attributes.width = outSize.x;


        // Keeps 80% of the screen width, truncated. For example, 1080 px becomes 864.
        attributes.width = (int) (attributes.width * 0.8f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(attributes);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_group_join_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Must run after binding, since it writes to mTvTitle, mTvContent and mIvHeader.
        initGroup(groupTeam);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops ticks that would otherwise keep writing to views that are about to be unbound.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        unbinder.unbind();
        unbinder = null;
    }

    @OnClick({R.id.iv_group_join_close, R.id.tv_group_join})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_group_join_close:
                dismiss();
                break;
            case R.id.tv_group_join:

                // The listener is optional. The dialog is dismissed whether or not one is set.
                if (groupJoinListener != null) {
                    groupJoinListener.onGroupJoinClick(groupTeam.getTeamId());
                }

                dismiss();
                break;
        }
    }

    public void show(BaseActivity activity) {
        if (isAdded()) {
            return;
        }
        show(activity.getFragmentManager(), "GroupJoinDialogFragment");
    }

    private void initGroup(GroupTeam groupTeam) {
        mTvTitle.setText(String.format("参与%s的拼单", groupTeam.getUserName()));
        // The remaining time is multiplied by 1000 to get milliseconds, with a tick every 1000 ms.
        // The timer calls onFinish once time runs out, showing all zeros.
        countDownTimer = new CountDownTimer(groupTeam.getRestTime() * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                String timeStr = timeToStr(millisUntilFinished);
                setGroupContent(timeStr);
            }

            public void onFinish() {
                setGroupContent("00:00:00:00");
            }
        };
        countDownTimer.start();

        ImageLoaderProxy.getInstance().loadImage(groupTeam.getHeadUrl(), mIvHeader);
    }

    /**
     * Unlike the adapters' versions, this takes milliseconds and first divides by 1000, dropping
     * the remainder. For example, 90061500 ms becomes 90061 s, which gives 01:01:01:01.
     */
    private String timeToStr(long time) {

        time /= 1000;
        long restSecond = time;
        int restDay = (int) (restSecond / (24 * 60 * 60));//天
        int restHour = (int) (restSecond % (24 * 60 * 60) / (60 * 60));//小时
        int restMinute = (int) (restSecond % (60 * 60) / 60);//分钟
        int restSec = (int) (restSecond % 60);//秒

        String day = restDay < 10 ? 0 + "" + restDay : "" + restDay;
        String hour = restHour < 10 ? 0 + "" + restHour : "" + restHour;
        String minute = restMinute < 10 ? 0 + "" + restMinute : "" + restMinute;
        String second = restSec < 10 ? 0 + "" + restSec : "" + restSec;

        return day + ":" + hour + ":" + minute + ":" + second;
    }

    private void setGroupContent(String content) {

        // As in GroupCentralAdapter, the spans style only index 2, the first character of the diff
        // number.
        String contentStr = String.format("仅剩%s个名额.剩余%s后结束", groupTeam.getDiffNum(), content);
        SpannableString spannable = new SpannableString(contentStr);
        spannable.setSpan(new ForegroundColorSpan(mTvContent.getContext().getResources().getColor(R.color.subject)), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(1.2f), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvContent.setText(spannable);
    }


    /**
     * Receives the id of the team this dialog was created for.
     */
    public interface OnGroupJoinClickListener {
        void onGroupJoinClick(String teamId);
    }
}
