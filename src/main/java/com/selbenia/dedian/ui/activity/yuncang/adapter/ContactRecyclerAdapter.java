/*
 * Shows a contact list whose rows carry only a name, with sticky letter headers from the timehop
 * library. Each row's header id is the character code of its first letter, so adjacent rows with
 * the same letter share one header, and that header shows the letter. getPositionForSection maps a
 * letter picked from a side index to the first matching row. Taps on a name go to an optional
 * listener, along with the row position stored at bind time.
 */
package com.selbenia.dedian.ui.activity.yuncang.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.selbenia.dedian.R;
import com.selbenia.dedian.ui.activity.yuncang.bean.AddressData;

import java.util.List;

/*
 *
 *
 * 悬浮标签
 * */
public class ContactRecyclerAdapter extends RecyclerView.Adapter<ContactRecyclerAdapter.ViewHolder>  implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnRecyclerViewListener onRecyclerViewListener;
    /**
     * Held as given; later changes to it appear only after the adapter is notified.
     */
    private List<AddressData.DataBean> mDataList;

    public ContactRecyclerAdapter(List<AddressData.DataBean> list) {
        mDataList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item, parent, false);
        return new ViewHolder(linearLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Stored on the holder so the click handler can report the position without looking it up;
        // it reflects the position at the last bind.
        holder.vhPosition=holder.getAdapterPosition();
        holder.tvName.setText(mDataList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    //修饰表头数据
    @Override
    public long getHeaderId(int position) {
        // Each first letter must be non-empty, or charAt(0) throws; e.g. first letter B yields
        // header id 66 for every B row.
        return getItemSortLetter(position).charAt(0);
    }


    //获取item的首字母
    private String getItemSortLetter(int position) {
        return mDataList.get(position).getFirstLetter();
    }


    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_item_header, parent, false);
        // Header rows need no fields of their own, so an empty anonymous subclass of the abstract
        // ViewHolder is enough.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView tv = holder.itemView.findViewById(R.id.headerText);
        tv.setText(getItemSortLetter(position));
    }

    //初始化右侧字母列表index
    public int getPositionForSection(char c) {
        // Linear scan from the top, so the first row whose first letter matches is returned, e.g.
        // a list A, A, B gives 2 for B; -1 means no row starts with that letter.
        for (int i = 0; i < getItemCount(); i++) {
            String l = mDataList.get(i).getFirstLetter();
            char firstChar = l.charAt(0);
            if (firstChar == c) {
                return i;
            }
        }


        return -1;
    }


    public void setOnRecyclerViewListener(OnRecyclerViewListener onRecyclerViewListener) {
        this.onRecyclerViewListener = onRecyclerViewListener;
    }

    public interface OnRecyclerViewListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }


     public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tvName;
        int vhPosition;
        public ViewHolder(LinearLayout linear) {
            super(linear);
            tvName =  linear.findViewById(R.id.item_name);
            // Only the name view gets a click listener, so taps elsewhere in the row are not
            // reported.
            tvName.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemClick(vhPosition);
            }
        }
        @Override
        public boolean onLongClick(View v) {
            if (onRecyclerViewListener != null) {
                onRecyclerViewListener.onItemLongClick(vhPosition);
            }
            return false;
        }
    }
}
