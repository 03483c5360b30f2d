/*
 * Shows brand images in a RecyclerView of at least 12 cells. reset swaps in a new brand list and
 * redraws, getItemCount pads the count up to 12, and onBindViewHolder loads an image only for
 * positions backed by a brand.
 */
package com.selbenia.dedian.ui.old;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.network.entity.response.Brand;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.util.ArrayList;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {

    private ArrayList<Brand> brandList = new ArrayList<>();

    public BrandAdapter() {
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen until the next reset; list must not be null.
     */
    public void reset(ArrayList<Brand> list) {
        brandList.clear();
        brandList.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_brand, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Always at least 12 slots are shown; extra slots stay empty
        if (position >= brandList.size()) {
            return;
        }
        Brand brand = brandList.get(position);
        ImageLoaderProxy.getInstance().loadImage(brand.getBrandImg(), holder.ivImg);

    }

    @Override
    public int getItemCount() {
        // Example: 5 brands give 12 items, with positions 5 to 11 left unbound; 20 brands give 20
        // items.
        return brandList.size() > 12 ? brandList.size() : 12;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_brand)
        ImageView ivImg;
        Context mContext;

        public ViewHolder(View view) {
            super(view);
            mContext = view.getContext();
            ButterKnife.bind(this, view);

        }
    }
}
