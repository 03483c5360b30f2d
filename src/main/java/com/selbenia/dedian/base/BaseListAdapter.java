package com.selbenia.dedian.base;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 适配器基类：子类给出条目布局和 ViewHolder，ViewHolder.bind(position) 填充数据
 */
public abstract class BaseListAdapter<T, VH extends BaseListAdapter.ViewHolder> extends BaseAdapter {
    private final List<T> mData = new ArrayList<>();

    @LayoutRes
    protected abstract int getItemViewLayout();

    protected abstract VH getItemViewHolder(View itemView);

    /**
     * 用 list 替换全部数据并刷新
     */
    public void reset(List<T> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getItemViewLayout(), parent, false);
            holder = getItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    public abstract class ViewHolder {
        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        protected abstract void bind(int position);
    }
}
