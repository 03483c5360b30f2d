/*
 * RecyclerView adapter that shows group members' avatars from a list of ImgHead entries, one
 * circular image per item. Taps are reported by position through OnItemClickListener. The listener
 * is attached in onBindViewHolder only when one is set, so only rows bound after
 * setOnItemClickListener get a click handler.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.ImgHead;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.util.ArrayList;

public class PintuanDetailAdapter extends RecyclerView.Adapter<PintuanDetailAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<ImgHead> arrayList;
    /**
     * Optional. While null, bound avatars get no click handler.
     */
    private OnItemClickListener onItemClickListener;

    public PintuanDetailAdapter(Context context, ArrayList<ImgHead> arrayList) {
        inflater = LayoutInflater.from(context);
        this.arrayList = arrayList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public PintuanDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pintuan_img, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The holder's constructor does not look up the image, so the view is assigned here right
        // after creation.
        viewHolder.cvHead = view.findViewById(R.id.img_pintuan_people_head);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ImageLoaderProxy.getInstance().loadImage(arrayList.get(position).headimg_url, holder.cvHead, R.drawable.head);
        if (onItemClickListener != null) {
            holder.cvHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they do not identify an item once the list changes.
        return position;
    }

    public interface OnItemClickListener {

        void onItemClick(int index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView cvHead;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
