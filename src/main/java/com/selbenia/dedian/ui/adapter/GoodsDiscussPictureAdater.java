/*
 * Supplies the photo cells of one comment's grid. Each cell loads the thumbnail at its position.
 * When tapped, a cell opens PreviewPhotoActivity in preview mode with the full-size list and that
 * position. The cell size is computed once in the constructor from the screen width so that four
 * cells fit across.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.selbenia.dedian.R;
import com.selbenia.dedian.ui.activity.PreviewPhotoActivity;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.CircleImageView;

import java.util.ArrayList;

public class GoodsDiscussPictureAdater extends BaseAdapter {
    private Context context;
    /**
     * Holds the full-size URLs. Its size sets the cell count, so thumbList must be at least as
     * long.
     */
    private ArrayList<String> arrayList;
    private ArrayList<String> thumbList;
    /**
     * The side of each square cell in pixels, or -1 to keep the layout's own size.
     */
    private int targetW;

    public GoodsDiscussPictureAdater(Context context, ArrayList<String> thumbList, ArrayList<String> arrayList) {
        super();
        this.context = context;
        this.arrayList = arrayList;
        this.thumbList = thumbList;
        targetW = getImageViewWidth();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_elv_discusspicture, null);
            holder.imgShop = (CircleImageView) convertView.findViewById(R.id.square_img_shop);


            // The ratio and corner radius are set only on inflation, since recycled cells keep
            // them.
            holder.imgShop.setRatio(1.85f);
            holder.imgShop.setImageRadius(10);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Width and height both get targetW, which makes the cell square; with -1 the inflated
        // params stay as they are.
        if (targetW != -1) {
            ViewGroup.LayoutParams params = holder.imgShop.getLayoutParams();
            params.height = params.width = targetW;
            holder.imgShop.setLayoutParams(params);
        }
        ImageLoaderProxy.getInstance().loadImage(thumbList.get(position), holder.imgShop);
        holder.imgShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,PreviewPhotoActivity.class);
                intent.putExtra("previewMode",PreviewPhotoActivity.PREVIEW);
                intent.putExtra("currentPosition",position);
                // Sends the full-size list, not the thumbnails, so the preview shows the large
                // images starting at the tapped one.
                intent.putExtra("photoList",arrayList);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    public class ViewHolder {
        public CircleImageView imgShop;
    }


    /**
     * Takes the screen width, subtracts two outer margins of h_dp_15 and three gaps of h_dp_10,
     * and divides by four columns. For example, a 1080 px width with 45 px margins and 30 px gaps
     * gives (1080 - 90 - 90) / 4 = 225. A result not above w_dp_45 returns -1, so on narrow
     * screens cells keep their layout size.
     */
    private int getImageViewWidth() {
        // 获取屏幕宽度
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        int w = width - (int) context.getResources().getDimension(R.dimen.h_dp_15) * 2 - (int) context.getResources().getDimension(R.dimen.h_dp_10) * (4 - 1);
        w = w / 4;
        if (w > (int) context.getResources().getDimension(R.dimen.w_dp_45)) {
            TLog.e("getImageViewWidth", ": " + w);
            return w;
        } else {
            return -1;
        }
    }
}
