/*
 * Shows a list of goods parameters in a dialog pinned to the bottom of the screen; the OK button
 * or a touch outside closes it. Data comes in through setData before show and is given to the
 * adapter in onCreateView. Nothing goes through the arguments bundle, so an instance recreated by
 * the system starts with the empty default list.
 */
package com.selbenia.dedian.newall.feature.details.parameters;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.network.entity.response.GoodsParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品参数框：从底部弹出，每行一个参数名和参数内容
 */
public class ParametersDialogFragment extends DialogFragment {

    /**
     * Empty default, so the adapter still gets a list if setData is never called.
     */
    private ArrayList<GoodsParameters> parameters = new ArrayList<>();

    public ParametersDialogFragment() {

    }

    /**
     * 在显示前调用；列表按引用保存
     */
    public void setData(ArrayList<GoodsParameters> parameters) {
        this.parameters = parameters;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds its own Dialog with the ActionSheetDialogStyle theme instead of calling
        // super.onCreateDialog.
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //底部弹出，宽度为屏幕宽度，高度为屏幕高度的一半
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        Display display = window.getWindowManager().getDefaultDisplay();
        // Example: a display 1920 px tall gives a dialog height of 960.
        lp.height = (int) (display.getHeight() * 0.5f);
        window.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_parameters_dialog, container, false);
        RecyclerView rvParameters = view.findViewById(R.id.rv_parameters);
        rvParameters.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter wraps the same list object that setData stored.
        rvParameters.setAdapter(new ParametersAdapter(R.layout.item_lv_goodsparam, parameters));
        view.findViewById(R.id.tv_parameters_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public void show(BaseActivity activity) {
        if (isAdded()) {
            return;
        }
        // Reached only when the fragment is not attached yet, so repeated calls do not stack
        // copies under this tag.
        show(activity.getFragmentManager(), "ParametersDialogFragment");
    }

    /**
     * Binds each GoodsParameters to one row, with its type in the name view and its content in the
     * value view. Because the class is static, it holds no reference to the fragment.
     */
    private static class ParametersAdapter extends BaseQuickAdapter<GoodsParameters, BaseViewHolder> {

        ParametersAdapter(int layoutResId, @Nullable List<GoodsParameters> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsParameters item) {
            // setText returns the holder, which is what lets the two calls chain.
            helper.setText(R.id.tv_param_name, item.getParametersType())
                    .setText(R.id.tv_param_vlaue, item.getParametersContent());
        }
    }
}
