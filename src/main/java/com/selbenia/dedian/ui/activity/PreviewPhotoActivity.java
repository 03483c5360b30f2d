/*
 * Shows a full-screen, swipeable pager of photos whose paths or URLs arrive in the launching
 * intent, with a 1-based "current/total" label. The mode extra chooses between plain preview,
 * select mode (a toggle capped at a maximum count) and delete mode (a delete icon with
 * confirmation). Selections and deletions change the two in-memory lists, and the adapter reads
 * from the preview list. Tapping the label, pressing back or deleting the last photo sets the
 * result intent and finishes the activity.
 */
package com.selbenia.dedian.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.utils.DialogUtils;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.view.HackyViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import photoview.PhotoView;

/**
 * 照片预览的Activity
 */
public class PreviewPhotoActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    /**
     * 照片列表
     */
    public static final String PREVIEWLIST = "photoList";
    /**
     * 当前照片的位置
     */
    public static final String PREVIEWPOSITION = "currentPosition";
    /**
     * 预览的模式
     */
    public static final String PREMODE = "previewMode";
    /**
     * Result keys: RESTLIST carries the remaining photos in DELETE mode and SELECTEDLIST carries
     * the chosen photos in SELECT mode.
     */
    public static final String RESTLIST = "restList";
    public static final String SELECTEDLIST = "selectedList";
    /**
     * 图片预览模式
     */
    public static final int PREVIEW = 110;
    /**
     * Mode values checked against the PREMODE extra; correntView handles only these three.
     */
    public static final int SELECT = 119;
    public static final int DELETE = 120;
    /**
     * 预选的照片
     */
    public static final String PRESELECT = "selectPhoto";
    /**
     * 上一个界面已经选中的照片数量
     */
    public static final String PRESELECTNUM = "preSelectNum";
    private HackyViewPager vpPhotoPreview;
    private PhotoPreviewPagerAdapter mAdapter;//ViewPager适配器
    private TextView tvPhotoNum;
    private ImageView ivPhotoDelete;
    private TextView cbSelectBt;
    private RelativeLayout rlSelectRoot;
    //加载图片时加载条
    private ProgressBar pbLoading;

    /**
     * Upper bound on selectList size, read from PRESELECTNUM; with the default of 0 no photo can
     * be added.
     */
    private int maxNum;



    /**
     * Read from the "goods_id" extra and passed back unchanged under the same key in every result.
     */
    public String tagPhoto="";

    /**
     * 预览集合
     */
    private List<String> list = new ArrayList<>();

    /**
     * Holds the 0-based start position from the intent until updateLabel overwrites it with the
     * 1-based number shown in the label.
     */
    private int curPosition=0;
    /**
     * 被选择照片的集合
     */

    private List<String> selectList = new ArrayList<>();
    /**
     * 列表大小
     */
    private int size;

    private int mMode;


    @Override
    public void afterContentView() {
        super.afterContentView();
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_preview_photo;
    }

    @Override
    protected void initView() {
        tvPhotoNum = (TextView) findViewById(R.id.tv_photo_num);
        ivPhotoDelete = (ImageView) findViewById(R.id.iv_photo_delete);
        rlSelectRoot = (RelativeLayout) findViewById(R.id.rl_select_root);
        cbSelectBt = (TextView) findViewById(R.id.cb_select_bt);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        vpPhotoPreview = (HackyViewPager) findViewById(R.id.vp_photo_preview);
        mAdapter = new PhotoPreviewPagerAdapter();
        // Keeps up to three pages on each side of the current one alive, so nearby photos are not
        // reloaded on each swipe.
        vpPhotoPreview.setOffscreenPageLimit(3);
        vpPhotoPreview.setAdapter(mAdapter);//设置适配器
        vpPhotoPreview.addOnPageChangeListener(this);
        tvPhotoNum.setOnClickListener(this);
        ivPhotoDelete.setOnClickListener(this);
        cbSelectBt.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Uses the adapter and views created in initView, so initView must have run first.
        tagPhoto=getIntent().getStringExtra("goods_id");
        maxNum = getIntent().getIntExtra(PRESELECTNUM, 0);
        mMode = getIntent().getIntExtra(PREMODE, PREVIEW);

        // Depends only on mMode, so it can run before the lists are loaded.
        correntView();
        // Replaces the empty default list; SELECT mode needs this extra, because isSelected calls
        // contains on it.
        selectList = (List<String>) getIntent().getSerializableExtra(PRESELECT);
        // Must be a mutable list, since delete mode removes entries from it in place.
        list = (List<String>) getIntent().getSerializableExtra(PREVIEWLIST);
        curPosition = getIntent().getIntExtra(PREVIEWPOSITION, 0);
        // Refreshes the adapter count to the new list before setCurrentItem, so the requested
        // position is checked against the real size and not the old empty list.
        mAdapter.notifyDataSetChanged();
        vpPhotoPreview.setCurrentItem(curPosition);
        if (mMode == SELECT) {
            if (isSelected(vpPhotoPreview.getCurrentItem())) {
                setDrawableLeft(R.drawable.auth_follow_cb_chd);
            } else {
                setDrawableLeft(R.drawable.auth_follow_cb_unc);
            }
        }
        // Runs after setCurrentItem so the label shows the restored position.
        updateLabel();
    }

    /**
     * 更新当前位置信息
     */
    private void updateLabel() {
        // Example: current item 2 in a list of 5 gives "3/5".
        curPosition = vpPhotoPreview.getCurrentItem() + 1;
        size = list.size();
        StringBuilder sb = new StringBuilder();
        sb.append(curPosition + "").append("/").append(size + "");
        highLightText(tvPhotoNum, sb.toString(), curPosition + "");
    }

    /**
     * 设置部分突出显示文字
     *
     */
    private void highLightText(TextView view, String string, String key) {
        SpannableString spannableString = new SpannableString(string);
        //设置key的大小
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, key.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(spannableString);
    }

    /**
     * 判断当前位置是否是选中状态
     */
    private boolean isSelected(int positing) {
        // Matches by string equality against the path at that index, so duplicate paths share one
        // selected state.
        return selectList.contains(list.get(positing));
    }

    /**
     * 照片预览页的适配器
     *
     */
    private class PhotoPreviewPagerAdapter extends PagerAdapter {
        /**
         * Shared across calls, but reassigned in each instantiateItem before use.
         */
        String url = null;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(PreviewPhotoActivity.this);
            if (list.get(position).contains("http"))
                url = list.get(position);
            else
                url = "file://" + list.get(position);
            ImageLoaderProxy.getInstance().loadImage(url, photoView);
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged,
            // so pages match the list after a deletion.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_photo_num:
                returnDatas();
                break;
            case R.id.iv_photo_delete:
                DialogUtils.getAlertDialog(PreviewPhotoActivity.this, "确定要删除么？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is read when the user confirms; after the removal the pager
                        // shows the next photo at that index, or the previous one if the last was
                        // removed.
                        int curIndex = vpPhotoPreview.getCurrentItem();
                        list.remove(curIndex);
                        mAdapter.notifyDataSetChanged();
                        // An emptied list ends the preview at once and returns the now-empty list.
                        if (list.size() == 0) {
                            returnDatas();
                        } else
                            updateLabel();
                    }
                }).setNegativeButton("取消", null).show();
                break;
            case R.id.cb_select_bt:
                correntSelcectBt();
                break;
        }
    }

    /**
     * 处理选择按钮
     */
    private void correntSelcectBt() {
        // Toggles the current photo. The cap is checked only when adding, so with maxNum 3 and
        // three already chosen, a fourth tap shows the toast while removing still works.
        int curIndex = vpPhotoPreview.getCurrentItem();
        if (isSelected(curIndex)) {
            selectList.remove(list.get(curIndex));
            setDrawableLeft(R.drawable.auth_follow_cb_unc);
        } else {
            if (selectList.size() >= maxNum) {
                ToastUtils.showToast("已达到照片选择上限");
            } else {
                selectList.add(list.get(curIndex));
                setDrawableLeft(R.drawable.auth_follow_cb_chd);
            }
        }
    }

    /**
     * 返回照片列表
     */
    private void returnDatas() {
        Intent intent = new Intent();
        // PREVIEW mode returns only the goods_id extra, with no list.
        if (mMode == DELETE) {
            intent.putExtra(RESTLIST, (Serializable) list);
        } else if (mMode == SELECT) {
            intent.putExtra(SELECTEDLIST, (Serializable) selectList);
        }
        intent.putExtra("goods_id",tagPhoto);
        setResult(RESULT_OK, intent);
        finishActivity();
        // Called after finishing so the exit animation replaces the default transition.
        overridePendingTransition(R.anim.alpha_none_anim_in, R.anim.scale_preview_photo_out);// 定义销毁时的动画效果
    }

    /**
     * 根据模式来处理布局的改变
     */
    private void correntView() {
        switch (mMode) {
            case PREVIEW:
                ivPhotoDelete.setVisibility(View.GONE);
                rlSelectRoot.setVisibility(View.GONE);
                break;
            case SELECT:
                ivPhotoDelete.setVisibility(View.GONE);
                rlSelectRoot.setVisibility(View.VISIBLE);
                break;
            case DELETE:
                ivPhotoDelete.setVisibility(View.VISIBLE);
                rlSelectRoot.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the label and the select toggle in step with each swipe and with the page change
        // after a deletion.
        updateLabel();
        if (mMode == SELECT) {
            if (isSelected(position)) {
                setDrawableLeft(R.drawable.auth_follow_cb_chd);
            } else {
                setDrawableLeft(R.drawable.auth_follow_cb_unc);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setDrawableLeft(int resId) {
        // setCompoundDrawables draws using the drawable's own bounds, so they are set here to its
        // minimum size; without them the icon would not appear.
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        cbSelectBt.setCompoundDrawables(drawable, null, null, null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled only through returnDatas so the result is always set; every other key
        // goes on to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                returnDatas();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


}
