/*
 * Bottom-sheet dialog for choosing one value per goods attribute and a purchase quantity. The
 * attribute list arrives through the newInstance arguments and is read in onCreate. The caller
 * sets the current selection, buy count and first image, price and stock before showing it. Each
 * tag click updates attrSelect, recomputes the price and hint text, and sends the partial
 * attribute string to the listener, which can answer through updateAttrData with that
 * combination's image and stock. Confirm checks that every attribute is chosen and the count is
 * within stock before reporting, and every close hands the selection and count back to the
 * listener.
 */
package com.selbenia.dedian.newall.feature.details.attr;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.newall.base.utils.TextDealUtils;
import com.selbenia.dedian.newall.base.wrappers.ToastWrapper;
import com.selbenia.dedian.newall.network.entity.response.attr.Attribute;
import com.selbenia.dedian.newall.network.entity.response.attr.AttributeValue;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.flowlayout.FlowLayout;
import com.selbenia.dedian.view.flowlayout.TagAdapter;
import com.selbenia.dedian.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * 商品属性（规格）选择框：每个属性一行标签，选中值、购买数量、图片、价格和库存。
 * attrSelect 每个属性一个选中值下标，-1 为未选；属性串是选中值id加逗号拼成，如 "12,15,"。
 */
public class AttrDialogFragment extends DialogFragment {

    private static final String ATTR_DATA = "ATTR_DATA";

    private ArrayList<Attribute> attributes = new ArrayList<>();
    /**
     * Starts empty, so if setAttrSelect is never called, onCreate sees a length mismatch and fills
     * the array with -1.
     */
    private int[] attrSelect = new int[0];
    /**
     * The minus button never takes this below 1, and the plus button stops raising it once it
     * reaches stock.
     */
    private int buyNum = 1;
    private String imgUrl;
    private double lowPrice;
    /**
     * Upper limit for buyNum on plus and on confirm. updateAttrData replaces it once a combination
     * has been looked up.
     */
    private int stock;
    private OnAttrClickListener attrClickListener;

    private ImageView mIvImg;
    private TextView mTvPrice;
    private TextView mTvStock;
    private TextView mTvSelect;
    private TextView mTvNum;

    public static AttrDialogFragment newInstance(ArrayList<Attribute> attributes) {
        AttrDialogFragment attrDialogFragment = new AttrDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ATTR_DATA, attributes);
        attrDialogFragment.setArguments(bundle);
        return attrDialogFragment;
    }

    public AttrDialogFragment() {

    }

    public void setOnAttrClickListener(OnAttrClickListener attrClickListener) {
        this.attrClickListener = attrClickListener;
    }

    /**
     * 复制一份，取消时不改动调用方的数组；关闭时通过 onAttrCloseClick 交回。
     * 商品信息还没加载完时调用方的数组为null，按全部未选处理
     */
    public void setAttrSelect(int[] attrSelect) {
        this.attrSelect = attrSelect == null ? new int[0] : attrSelect.clone();
    }

    public void setInitData(String imgUrl, double lowPrice, int stock) {
        this.imgUrl = imgUrl;
        this.lowPrice = lowPrice;
        this.stock = stock;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    /**
     * 选中的属性组合查到图片和库存后刷新
     */
    public void updateAttrData(String imgUrl, int stock) {
        this.imgUrl = imgUrl;
        this.stock = stock;
        // mTvStock is null until onCreateView runs. A reply that arrives before the view exists
        // only stores the values, and onCreateView shows them later through showImgStock.
        if (mTvStock != null) {
            showImgStock();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The length check below compares against this list, so a selection from setAttrSelect
        // survives only if it has one entry per attribute. For example, a saved {1, -1} for two
        // attributes is kept, but for three attributes it is replaced by {-1, -1, -1}.
        attributes = (ArrayList<Attribute>) getArguments().getSerializable(ATTR_DATA);
        // 没设置过选中项（或属性个数变了）时全部未选
        if (attrSelect.length != attributes.size()) {
            attrSelect = new int[attributes.size()];
            for (int i = 0; i < attrSelect.length; i++) {
                attrSelect[i] = -1;
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //底部弹出，宽度为屏幕宽度，高度为屏幕高度的0.6
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        Display display = window.getWindowManager().getDefaultDisplay();
        // Example: a display 1920 pixels tall gives a dialog 1152 pixels tall, and the cast drops
        // any fraction.
        lp.height = (int) (display.getHeight() * 0.6f);
        window.setAttributes(lp);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_attr_dialog, container, false);
        mIvImg = view.findViewById(R.id.iv_attr_img);
        mTvPrice = view.findViewById(R.id.tv_attr_price);
        mTvStock = view.findViewById(R.id.tv_attr_stock);
        mTvSelect = view.findViewById(R.id.tv_attr_select);
        mTvNum = view.findViewById(R.id.tv_attr_num);
        LinearLayout layoutAttr = view.findViewById(R.id.layout_attr_list);

        // Rows are added in attribute order, so row i, attrSelect[i] and attributes.get(i) always
        // refer to the same attribute.
        for (int i = 0; i < attributes.size(); i++) {
            layoutAttr.addView(createAttrView(inflater, layoutAttr, i));
        }
        // The count, image, stock and selection all come from fields set before showing, so the
        // dialog opens with the caller's earlier state.
        mTvNum.setText(String.valueOf(buyNum));
        showImgStock();
        showSelect();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        };
        view.findViewById(R.id.iv_attr_close).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_attr_num_minus).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_attr_num_plus).setOnClickListener(clickListener);
        view.findViewById(R.id.tv_attr_ok).setOnClickListener(clickListener);
        return view;
    }

    /**
     * 一个属性一行：属性名和它的值标签，值记下自己属于第几个属性、第几个值
     */
    private View createAttrView(final LayoutInflater inflater, ViewGroup parent, int attrIndex) {
        Attribute attribute = attributes.get(attrIndex);
        View itemView = inflater.inflate(R.layout.item_lv_attr_select, parent, false);
        TextView tvName = itemView.findViewById(R.id.tv_attr_name);
        final TagFlowLayout flowLayout = itemView.findViewById(R.id.id_flowlayout);
        tvName.setText(attribute.getAttrName());

        ArrayList<AttributeValue> values = attribute.getAttrValue();
        // An attribute whose value list is null shows only its name and no tags.
        if (values == null) {
            return itemView;
        }
        for (int j = 0; j < values.size(); j++) {
            // Each value records its row and position, so the click listener can write attrSelect
            // directly without searching.
            values.get(j).setAttrTypeIndex(attrIndex);
            values.get(j).setAttrIndex(j);
        }
        TagAdapter<AttributeValue> tagAdapter = new TagAdapter<AttributeValue>(values) {
            @Override
            public View getView(FlowLayout parent, int position, AttributeValue value) {
                TextView tv = (TextView) inflater.inflate(R.layout.item_text_attr_select, flowLayout, false);
                tv.setText(value.getAttrValueName());
                return tv;
            }
        };
        flowLayout.setAdapter(tagAdapter);
        // Restores the earlier choice as the highlighted tag. A value of -1 leaves the row with
        // nothing highlighted.
        if (attrSelect[attrIndex] >= 0) {
            tagAdapter.setSelectedList(attrSelect[attrIndex]);
        }
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                AttributeValue value = values.get(position);
                // Writing one slot replaces any earlier choice for the same attribute, so each
                // attribute holds at most one value.
                attrSelect[value.getAttrTypeIndex()] = value.getAttrIndex();
                showSelect();
                // The string sent here may be partial, such as "12," while another attribute is
                // still unselected, so the listener receives incomplete combinations too.
                if (attrClickListener != null) {
                    attrClickListener.onAttrClick(getAttrData());
                }
                return true;
            }
        });
        return itemView;
    }

    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_attr_close:
                dismiss();
                break;
            case R.id.tv_attr_num_minus:
                // Example: at 1 the minus button does nothing, so the count stays at least 1.
                if (buyNum > 1) {
                    buyNum--;
                    mTvNum.setText(String.valueOf(buyNum));
                }
                break;
            case R.id.tv_attr_num_plus:
                // Example: with stock 3 and buyNum 3 the count stays 3 and a toast appears. With
                // stock 0 it can never rise.
                if (buyNum >= stock) {
                    ToastWrapper.show("库存不足");
                    return;
                }
                buyNum++;
                mTvNum.setText(String.valueOf(buyNum));
                break;
            case R.id.tv_attr_ok:
                // 每个属性都要选了才能确定
                for (int i = 0; i < attrSelect.length; i++) {
                    if (attrSelect[i] < 0) {
                        ToastWrapper.show(String.format("请选择%s", attributes.get(i).getAttrName()));
                        return;
                    }
                }
                // Checked again because updateAttrData may have lowered stock after the count was
                // raised, such as a count of 5 followed by a combination with stock 2.
                if (buyNum > stock) {
                    ToastWrapper.show("库存不足");
                    return;
                }
                if (attrClickListener != null) {
                    attrClickListener.onAttrOkClick(getAttrData(), buyNum);
                }
                // dismiss also brings the fragment's onDismiss, so onAttrCloseClick always follows
                // onAttrOkClick on confirm.
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 不管怎么关闭，都把当前选择和数量交回去
        if (attrClickListener != null) {
            // Passes the dialog's own array. The next setAttrSelect call clones it, so a later
            // dialog does not share it.
            attrClickListener.onAttrCloseClick(attrSelect, buyNum);
        }
    }

    /**
     * 选中值的id依次加逗号，如 "12,15,"；未选的属性跳过
     */
    private String getAttrData() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < attrSelect.length; i++) {
            if (attrSelect[i] >= 0) {
                // Ids follow attribute order with a trailing comma. For example, attrSelect {1,
                // -1, 0} appends the id of value 1 of the first attribute and value 0 of the
                // third, such as "12,30,".
                builder.append(attributes.get(i).getAttrValue().get(attrSelect[i]).getAttrValueId()).append(",");
            }
        }
        return builder.toString();
    }

    private void showImgStock() {
        ImageLoaderProxy.getInstance().loadImage(imgUrl, mIvImg, R.drawable.default_goods_pic);
        mTvStock.setText(String.format("库存%s件", stock));
    }

    /**
     * 价格为最低价加上已选值的加价；已选的显示值名，没选完时提示还要选的属性
     */
    private void showSelect() {
        // Example: lowPrice 99 with selected values priced 10 and 5 shows 114. With nothing
        // selected it shows lowPrice alone.
        double price = lowPrice;
        StringBuilder selected = new StringBuilder();
        StringBuilder unselected = new StringBuilder();
        for (int i = 0; i < attrSelect.length; i++) {
            if (attrSelect[i] >= 0) {
                AttributeValue value = attributes.get(i).getAttrValue().get(attrSelect[i]);
                price += value.getAttrValuePrice();
                selected.append(String.format(" \"%s\"", value.getAttrValueName()));
            } else {
                unselected.append(String.format(" %s", attributes.get(i).getAttrName()));
            }
        }
        mTvPrice.setText(TextDealUtils.addPriceMark(price, 0.7f));
        // Any unselected attribute takes priority over the selected list, so the hint keeps naming
        // what is missing until every attribute has a value.
        if (unselected.length() > 0) {
            mTvSelect.setText(String.format("请选择%s", unselected.toString()));
        } else {
            mTvSelect.setText(String.format("已选%s", selected.toString()));
        }
    }

    public void show(BaseActivity activity) {
        // Guards against a second show while the fragment is already added, such as after a quick
        // double tap.
        if (isAdded()) {
            return;
        }
        show(activity.getFragmentManager(), "AttrDialogFragment");
    }

    /**
     * onAttrClick：点了一个值，带当前属性串（查该组合的图片和库存）；
     * onAttrCloseClick：框关闭时的选中下标和数量；onAttrOkClick：确定时的属性串和数量
     */
    public interface OnAttrClickListener {
        void onAttrClick(String attrData);

        void onAttrCloseClick(int[] attrSelect, int buyNum);

        void onAttrOkClick(String attrData, int buyNum);
    }
}
