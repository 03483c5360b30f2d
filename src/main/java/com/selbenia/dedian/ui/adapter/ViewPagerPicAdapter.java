/*
 * Pager of full-screen pictures loaded by URL with Glide. Each page shows its index out of the
 * total, plus a back button that closes the hosting activity, a tap callback and a long-press
 * save. Pages are inflated in instantiateItem, added to the container and returned as their own
 * key object. isViewFromObject compares that key by identity and destroyItem removes it. The
 * long-press save is attached only after the bitmap has loaded, so a page that is still loading
 * has no save handler.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selbenia.dedian.R;
import com.selbenia.dedian.ui.activity.goods.VgBigPicActivity;
import com.selbenia.dedian.utils.myUtils.BitmapUtils;
import com.selbenia.dedian.view.PinchImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerPicAdapter extends PagerAdapter {
    private List<String> data = new ArrayList<>();

    private Context context;

    public ViewPagerPicAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return data != null ? data.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.viewpager_pic_item, null);

        PinchImageView mImageView = view.findViewById(R.id.image_item);
        ImageView ivBack = view.findViewById(R.id.iv_back);
        TextView tvAlbumNum = view.findViewById(R.id.tv_album_num);
        // The page label is one-based: position 0 of 5 pages reads "1/5".
        tvAlbumNum.setText((position + 1) + "/" + data.size());

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // listener is read when the tap happens, so a listener set after the page was
                // built still receives it.
                if (listener != null) {
                    listener.setOnViewPagerItemClick(v, position);
                }
            }
        });

        // The back button casts the context to VgBigPicActivity and finishes it. The adapter
        // therefore has to be created with that activity as its context, or a back tap throws
        // ClassCastException.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VgBigPicActivity) context).finish();
            }
        });

        // Loads the URL as a bitmap into a target wrapping the pinch view. The override sets the
        // bitmap itself and only then wires the long press, so a decoded bitmap always exists to
        // save.
        Glide.with(context).asBitmap().load(data.get(position)).into(new BitmapImageViewTarget(mImageView) {
            @Override
            public void onResourceReady(@NonNull final Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mImageView.setImageBitmap(resource);
                //长按保存图片
                mImageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Saves the bitmap captured by this load callback. Returning true consumes
                        // the long press, so no click follows it.
                        BitmapUtils.saveBitmap(context, resource);

                        return true;
                    }
                });
            }
        });

        // The page is attached to the container before it is returned, because the pager expects
        // instantiateItem to add its own view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only View keys are removed, matching the View that instantiateItem returned as the key.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    /**
     * Optional tap callback, null until setOnPicItemClickListener is called.
     */
    private OnViewPageItemClickListener listener;

    public interface OnViewPageItemClickListener {
        void setOnViewPagerItemClick(View v, int position);
    }

    public void setOnPicItemClickListener(OnViewPageItemClickListener listener) {
        this.listener = listener;
    }

}
