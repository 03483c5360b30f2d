/*
 * Recycler adapter listing user grade names, one text row each. One row can be highlighted through
 * setSelectPosition, and taps are reported through an optional listener. The listener must be set
 * before rows are bound, because binding attaches a click handler only when one exists. After
 * changing the selected position, the caller must refresh the adapter for the new colors to
 * appear.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.UserGradeResult;

import java.util.ArrayList;

public class UserGradeAdapter extends RecyclerView.Adapter<UserGradeAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<UserGradeResult.UserGrade> userGradesList = new ArrayList<>();
    /**
     * -1 highlights nothing, because no adapter position equals it.
     */
    private int selectPosition = -1;

    public UserGradeAdapter(Context context, ArrayList<UserGradeResult.UserGrade> userGradesList) {
        inflater = LayoutInflater.from(context);
        this.userGradesList = userGradesList;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Only stores the index. Nothing is redrawn until the caller notifies the adapter.
     */
    public void setSelectPosition(int position){
        this.selectPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_simple_string, parent, false);
        ViewHolder holder = new ViewHolder(view);

        // The text view is looked up once here and kept on the holder for every later bind.
        holder.textView = view.findViewById(R.id.tv_simple);

        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.textView.setText(userGradesList.get(position).grade_name);

        // A listener set after a row was bound reaches that row only once it is bound again.
        if (onItemClickListener != null) {
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the whole row view, not the tapped text view, together with the
                    // position captured when the row was bound.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        // Only the row whose position equals selectPosition gets the highlight color. Every other
        // bound row is set back to the default color, which matters because holders are recycled
        // between positions.
        if (selectPosition == position){
            holder.textView.setTextColor(Color.parseColor("#6ca12c"));
        } else {
            holder.textView.setTextColor(Color.parseColor("#333333"));
        }

    }

    @Override
    public int getItemCount() {
        return userGradesList.size();
    }


}
