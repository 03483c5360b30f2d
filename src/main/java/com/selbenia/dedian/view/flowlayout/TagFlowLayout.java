package com.selbenia.dedian.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.selbenia.dedian.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 可选中的标签流式布局：标签由 TagAdapter 提供，点击标签切换选中状态（标签 View 的 selected，
 * 若是 Checkable 同时设置 checked）。属性 max_select 为最多可选个数，默认 1 为单选：
 * 单选时点击另一个标签即改选它；多选时再次点击取消，已满时不能再选。-1 表示不限个数。
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter mTagAdapter;
    private int mSelectedMax = 1;
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout, defStyleAttr, 0);
        mSelectedMax = ta.getInt(R.styleable.TagFlowLayout_max_select, mSelectedMax);
        ta.recycle();
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        onChanged();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * 重新生成全部标签，选中状态取适配器里设置的选中位置。
     */
    @Override
    public void onChanged() {
        mSelectedView.clear();
        removeAllViews();
        Set<Integer> preChecked = mTagAdapter.getPreCheckedList();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            final View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            addView(tagView);
            if (preChecked.contains(i)) {
                mSelectedView.add(i);
            }
            setChildChecked(tagView, mSelectedView.contains(i));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void doSelect(int position) {
        if (mSelectedView.contains(position)) {
            if (mSelectedMax == 1) {
                return;
            }
            mSelectedView.remove(position);
            setChildChecked(getChildAt(position), false);
        } else if (mSelectedMax == 1) {
            for (int selected : mSelectedView) {
                setChildChecked(getChildAt(selected), false);
            }
            mSelectedView.clear();
            mSelectedView.add(position);
            setChildChecked(getChildAt(position), true);
        } else if (mSelectedMax < 0 || mSelectedView.size() < mSelectedMax) {
            mSelectedView.add(position);
            setChildChecked(getChildAt(position), true);
        } else {
            return;
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }

    private void setChildChecked(View view, boolean checked) {
        view.setSelected(checked);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
