/*
 * Shows a horizontal menu of text items in a popup centred above an anchor view and reports which
 * item was tapped. Callers chain addItem to fill the list, then call initPopWindow. initPopWindow
 * inflates a RecyclerView, shows a new PopupWindow built around it, and binds the items through
 * JMessageAdapter. A tap passes the item's position to the listener and then dismisses the popup.
 */
package com.selbenia.dedian.ui.activity.jchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;

import java.util.ArrayList;
import java.util.List;

class PopUpWindowUtil extends PopupWindow {

    /**
     * Items keep the order they were added in, so the position passed to the click listener
     * indexes this list.
     */
    private List<String> itemList = new ArrayList<>();

    /**
     * Returns this so calls can be chained. Duplicates are kept as separate items.
     */
    PopUpWindowUtil addItem(String item) {
        itemList.add(item);
        return this;
    }

    /**
     * The anchor must already be measured, because its measured width and height set the popup's
     * offset.
     */
    void initPopWindow(View v, Context mActivity, final popMessageClickListener clickListener) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_popup, null, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        // This new window is the one shown and dismissed; the object itself only holds the item
        // list. The last argument makes the popup focusable.
        final PopupWindow popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popWindow.setTouchable(true);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });

        // 设置background后在外部点击才会dismiss popupwindow
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popWindow.setBackgroundDrawable(dw);

        /**
         * v.getMeasuredWidth() 表示锚点控件的宽度
         * 每项60dp加0.5dp分隔线，为弹框的宽度
         *   /2 表示在锚点控件中间弹出，并显示在其上方45dp处
         */
        double itemCount = itemList.size() * 0.5;
        // With 3 items the width is 3*60 + 1.0 = 181dp, which is 60dp per item plus 0.5dp for each
        // of the 2 dividers. The x offset is half of the anchor width minus that width in pixels.
        popWindow.showAsDropDown(v, (v.getMeasuredWidth() - dip2px(mActivity, itemList.size() * 60 + (float) (itemCount - 0.5))) / 2, -v.getMeasuredHeight() - dip2px(mActivity, 45));

        JMessageAdapter adapter = new JMessageAdapter(R.layout.item_popup_message);

        RecycleviewUtils.getInstance(mActivity)
                .setLayoutManager(new LinearLayoutManager(mActivity))
                .setOrientation(LinearLayoutManager.HORIZONTAL)
                .init(recyclerView, adapter);

        adapter.setNewData(itemList);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener runs before the dismiss, so it still sees the popup as open.
                clickListener.popMessageClick(position);
                popWindow.dismiss();
            }
        });
    }

    public interface popMessageClickListener {
        void popMessageClick(int position);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 60.3dp at density 2.0 gives 120.6 + 0.5 = 121.1,
        // which becomes 121.
        return (int) (dpValue * scale + 0.5f);
    }

    public class JMessageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        JMessageAdapter(int layoutResId) {
            super(layoutResId);

        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_key, item);
            View item_line = helper.getView(R.id.v_line);
            // The first item has no divider, so dividers fall only between items.
            if (helper.getLayoutPosition() == 0) {
                item_line.setVisibility(View.GONE);
            } else {
                item_line.setVisibility(View.VISIBLE);
            }
        }
    }

}
