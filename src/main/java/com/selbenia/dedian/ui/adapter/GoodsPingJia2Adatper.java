/*
 * Binds GoodsPingJia items to editable review rows, each with a goods image, a rating bar, a
 * comment field and a photo grid. The user's edits go straight back into the bound GoodsPingJia
 * objects (goods_star_num and content), so the list holds the entered review data. Each bind
 * builds a PhotoShow2Adapter from the item's goods_id and photos, records it by goods id and sends
 * photo taps on to photoItem. refreshPhotos later refreshes one grid by goods id, and subclasses
 * decide what setLvSelection and photoItem do.
 */
package com.selbenia.dedian.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.selbenia.dedian.R;
import com.selbenia.dedian.http.Bean.GoodsPingJia;
import com.selbenia.dedian.utils.BitmapUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.ExpandGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class GoodsPingJia2Adatper extends BaseAdapter {
    /**
     * Items are changed in place by the rating and text listeners.
     */
    private ArrayList<GoodsPingJia> arrayList;
    private Context context;

    public GoodsPingJia2Adatper(Context context, ArrayList<GoodsPingJia> arrayList) {
        super();
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * contentWatcher remembers the watcher attached at the last bind so the next bind can detach
     * it.
     */
    public class ViewHolder {
        private ImageView imgGoods;
        private RatingBar ratingBarGoods;
        private EditText etCommitContent;
        private ExpandGridView gvDiscussImg;
        private TextWatcher contentWatcher;
    }

    /**
     * One photo adapter per goods id, so refreshPhotos can refresh a single grid; a repeated goods id
     * keeps only the newest adapter.
     */
    private HashMap<String, PhotoShow2Adapter> adapterHashMap = new HashMap<>();
    public ArrayList<String> photos = new ArrayList<>();


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_elv_pingjia_order, null);
            holder.imgGoods = (ImageView) view.findViewById(R.id.img_goods);
            holder.gvDiscussImg = (ExpandGridView) view.findViewById(R.id.gv_discuss_img);
            holder.ratingBarGoods = (RatingBar) view.findViewById(R.id.ratingbar_goods);
            holder.etCommitContent = (EditText) view.findViewById(R.id.et_commit_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final GoodsPingJia goodsJifen = arrayList.get(position);
        ImageLoaderProxy.getInstance().loadImage(goodsJifen.goods_img, holder.imgGoods);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if ("0".equals(goodsJifen.supplier_id)) {
            builder.append(BitmapUtil.setImageSpan(context));
        }
        builder.append(goodsJifen.goods_name);
        // A fresh photo adapter is built on each bind, and its photoClick passes the tapped item
        // and its index to photoItem.
        final PhotoShow2Adapter photoAdapter = new PhotoShow2Adapter(context, goodsJifen.goods_id, goodsJifen.photos) {
            @Override
            public void photoClick(String item, int i) {
                photoItem(item, i);
            }
        };
        holder.gvDiscussImg.setAdapter(photoAdapter);
        adapterHashMap.put(goodsJifen.goods_id, photoAdapter);

        // The new listener is installed before setRating, so the callback that setRating may fire
        // writes into this same item; the int cast drops fractions, so 3.5 stars are stored as 3.
        holder.ratingBarGoods.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                goodsJifen.goods_star_num = (int) ratingBar.getRating();
                TLog.e("goods_star_num", goodsJifen.goods_star_num + "");
            }
        });
        holder.ratingBarGoods.setRating(goodsJifen.goods_star_num);

        // The watcher of the previous bind is removed before the text is set and a new watcher
        // is added, so a recycled EditText writes only into the item it currently shows.
        if (holder.contentWatcher != null) {
            holder.etCommitContent.removeTextChangedListener(holder.contentWatcher);
        }
        // The old watcher is already detached and the new one is not yet added, so loading the
        // saved content fires no watcher.
        holder.etCommitContent.setText(goodsJifen.content);
        holder.contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit saves the full text into the bound item and passes this row's
                // position to setLvSelection.
                goodsJifen.content = s.toString();
                TLog.e("content", goodsJifen.content + "");
                setLvSelection(position);
            }
        };
        holder.etCommitContent.addTextChangedListener(holder.contentWatcher);
        holder.etCommitContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP the position is recorded and passed to setLvSelection; returning
                // false lets the EditText still handle the touch for focus and cursor.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        index = position;
                        setLvSelection(position);
                        TLog.e("content", "setLvSelection" + position);
                        break;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Stays -1 until a comment field is first touched.
     */
    private int index = -1;

    /**
     * Called with the row position on touch-up in a comment field and after every text change.
     */
    public abstract void setLvSelection(int position);

    public void refreshAllPhotos() {

    }

    /**
     * Receives the photo string and its index from the tapped grid.
     */
    public abstract void photoItem(String picPath, int position);

    // refreshes the photo grid belonging to the given goods id
    public void refreshPhotos(String goods_id) {
        // goods_id must be non-null because equals is called on it; an unknown id changes nothing,
        // and map keys are unique, so at most one grid is refreshed.
        Iterator iter = adapterHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            if (goods_id.equals(key)) {
                adapterHashMap.get(goods_id).notifyDataSetChanged();
            }
        }
    }
}
