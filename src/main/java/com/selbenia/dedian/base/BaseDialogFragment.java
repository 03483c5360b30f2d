/*
 * Dialog fragment base whose initWindow places the dialog, sets whether it can be cancelled, and
 * sizes its window as a fraction of the screen.
 */
package com.selbenia.dedian.base;

import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * getDialog must already return the dialog, otherwise this throws. For example, a widthPercent
     * of 0.8 on a 1080-pixel-wide screen gives a width of 864. Zero or a negative value keeps the
     * current size, and a gravity of 0 means centred.
     */
    public void initWindow(float widthPercent, float heightPercent, int gravity, boolean isCancel) {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置窗口显示的位置
        if (gravity == 0) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(gravity);
        }
        // 是否可取消
        setCancelable(isCancel);
        // 参数是百分比大小
        if (widthPercent > 0f)
            lp.width = (int) (widthPercent * getActivity().getResources().getDisplayMetrics().widthPixels);

        if (heightPercent > 0f)
            lp.height = (int) (heightPercent * getActivity().getResources().getDisplayMetrics().heightPixels);

        window.setAttributes(lp);
    }
}
