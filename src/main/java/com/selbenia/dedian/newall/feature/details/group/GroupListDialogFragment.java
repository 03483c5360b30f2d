/*
 * Shows a centered dialog that lists the group-buy teams passed in through the arguments bundle,
 * each with a countdown that updates every second. onCreate reads the list and sets each team's
 * starting rest time. onCreateView binds the adapter and starts countDownTask, which lowers every
 * team's rest time by one and reposts itself each second until onDestroyView removes it. Tapping a
 * child view in a row passes that team to the listener and then dismisses the dialog. The listener
 * and context live only in fields set before show, while the team list travels in the arguments.
 */
package com.selbenia.dedian.newall.feature.details.group;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.network.entity.response.group.GroupTeam;

import java.util.ArrayList;

/**
 * 正在拼团的列表框：每个团显示团长、差几人和剩余时间（每秒刷新），点"去拼单"交给监听再关闭
 */
public class GroupListDialogFragment extends DialogFragment {

    /**
     * Bundle key for the team list: newInstance writes it and onCreate reads it.
     */
    private static final String GROUP_LIST = "GROUP_LIST";

    /**
     * Optional; when it is still null, onCreateView falls back to the inflater's context.
     */
    private Context context;
    /**
     * Starts empty so the loops and the adapter still work if the arguments carry no list.
     * onCreate replaces it, and that one list object is then shared by the adapter, the click
     * handler and countDownTask.
     */
    private ArrayList<GroupTeam> groupTeams = new ArrayList<>();
    private GroupListAdapter groupListAdapter;
    /**
     * Bound to the thread that constructs the fragment, so countDownTask runs on that thread and
     * can touch the adapter from there.
     */
    private final Handler handler = new Handler();
    private OnGroupListClickListener listClickListener;

    /**
     * Puts the list into setArguments so it survives recreation of the fragment. For the bundle to
     * be saved, every GroupTeam element must be Serializable, not just the ArrayList.
     */
    public static GroupListDialogFragment newInstance(ArrayList<GroupTeam> groupTeams) {
        GroupListDialogFragment groupListDialogFragment = new GroupListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GROUP_LIST, groupTeams);
        groupListDialogFragment.setArguments(bundle);
        return groupListDialogFragment;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor; callers should
     * build instances with newInstance.
     */
    public GroupListDialogFragment() {

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListClickListener(OnGroupListClickListener listClickListener) {
        this.listClickListener = listClickListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments exist only when the fragment was created through newInstance. A null list
        // here keeps the empty default.
        ArrayList<GroupTeam> teams = (ArrayList<GroupTeam>) getArguments().getSerializable(GROUP_LIST);
        if (teams != null) {
            groupTeams = teams;
        }
        // 剩余秒数用服务器的时间算（结束时间减当前时间），不受手机时间影响
        for (GroupTeam item : groupTeams) {
            // Example: an end time of 1000 and a current time of 940 give a rest time of 60, which
            // countDownTask then counts down.
            item.setRestTime(item.getEndTime() - item.getCurrentTime());
        }
        // The adapter wraps groupTeams itself, so changes made in place to the items show up after
        // notifyDataSetChanged.
        groupListAdapter = new GroupListAdapter(R.layout.item_group_list, groupTeams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        // A color value of 0 is fully transparent, so only the inflated layout draws a background.
        window.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        Point outSize = new Point();
        // Gets the screen size in pixels. For a screen 1080 px wide, the next line sets the width
        // to 864.
        window.getWindowManager().getDefaultDisplay().getSize(outSize);
        // 宽度为屏幕宽度的80%
        attributes.width = (int) (outSize.x * 0.8f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_group_list_dialog, container, false);
        RecyclerView rvGroupList = view.findViewById(R.id.rv_group_list);
        if (context == null) {
            context = inflater.getContext();
        }
        rvGroupList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvGroupList.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        rvGroupList.setAdapter(groupListAdapter);
        // Fires only for row child views that the adapter registers for clicks, not for clicks on
        // the whole row. The position indexes groupTeams directly because the adapter wraps that
        // same list.
        groupListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (listClickListener != null) {
                    listClickListener.onGroupItemClick(groupTeams.get(position));
                }
                // Dismisses even when no listener has been set.
                dismiss();
            }
        });
        view.findViewById(R.id.iv_group_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The first tick comes one second after the view is built. onDestroyView removes the task,
        // so a rebuilt view starts a fresh loop.
        handler.postDelayed(countDownTask, 1000);
        return view;
    }

    /**
     * 每秒给每个团的剩余时间减1并刷新列表
     */
    private final Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            for (GroupTeam item : groupTeams) {
                item.setRestTime(item.getRestTime() - 1);
            }
            groupListAdapter.notifyDataSetChanged();
            // Reposting itself keeps the loop running; onDestroyView is the only place that stops
            // it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 关闭后不再刷新
        handler.removeCallbacks(countDownTask);
    }

    public void show(BaseActivity activity) {
        // Does nothing when the fragment is already attached, so a second tap does not add another
        // instance under the same tag.
        if (isAdded()) {
            return;
        }
        show(activity.getFragmentManager(), "GroupListDialogFragment");
    }

    public interface OnGroupListClickListener {
        void onGroupItemClick(GroupTeam groupTeam);
    }
}
