/*
 * Shows device images newest first in a grid, with an optional camera cell at position 0, and
 * returns the chosen file paths to the caller. initView reads the mode and the limit from the
 * intent and wires up the grid. initData loads the MediaStore paths when sdWithCheck calls openSD;
 * onFail leaves the grid empty apart from any camera cell. In single mode the first tap returns
 * right away. In multi mode each tap toggles a photo in selectPhotos, up to maxNum, and the commit
 * button returns the selection. A camera shot is added to the current selection and returned at
 * once.
 */
package com.selbenia.dedian.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbenia.dedian.R;
import com.selbenia.dedian.bale.interf.CheckSDListener;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.DIR;
import com.selbenia.dedian.newall.base.utils.SysUtil;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册选图：网格展示系统相册中的图片，最多选 max_num 张，
 * 以 RESULT_OK 和 KEY_RESULT（图片路径列表）返回；调用方传入的 "goods_id" 原样带回。
 */
public class PhotoPickerActivity extends BaseActivity {

    public static final String EXTRA_SHOW_CAMERA = "is_show_camera";
    public static final String EXTRA_SELECT_MODE = "select_mode";
    /**
     * Read only in multi mode; defaults to 9.
     */
    public static final String EXTRA_MAX_MUN = "max_num";
    public static final String KEY_RESULT = "picker_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    /**
     * Copied unchanged from the incoming intent to the result, and null when the caller did not
     * set it.
     */
    private static final String GOODS_ID = "goods_id";
    private static final int REQUEST_CAMERA = 1;

    private boolean showCamera;
    private int selectMode;
    private int maxNum;
    private ArrayList<String> allPhotos = new ArrayList<>();
    /**
     * Kept in tap order. Its size never exceeds maxNum, and a camera shot never pushes the
     * returned list past it either, because takeCamera refuses when the selection is full.
     */
    private ArrayList<String> selectPhotos = new ArrayList<>();
    private PhotoAdapter adapter;
    private TextView tvCommit;
    /**
     * Target file for the camera. It is kept in the saved instance state because the activity may
     * be recreated while the camera app is in front.
     */
    private String cameraPath;

    @Override
    protected int setContentView() {
        return R.layout.activity_photo_picker;
    }

    @Override
    protected void initView() {
        setTitleText("选择图片");
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        selectMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_SINGLE);
        // Single mode forces 1 no matter what the extra says. Multi mode with no extra gives 9.
        maxNum = selectMode == MODE_MULTI ? intent.getIntExtra(EXTRA_MAX_MUN, 9) : 1;

        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult(selectPhotos);
            }
        });
        GridView gridView = (GridView) findViewById(R.id.gv_photos);
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the camera cell only when showCamera is set; otherwise it is the
                // first photo.
                if (showCamera && position == 0) {
                    takeCamera();
                    return;
                }
                selectPhoto((String) adapter.getItem(position));
            }
        });
        // Sets the starting state, for example "完成(0/9)" with the button disabled.
        updateCommit();
    }

    @Override
    protected void initData() {
        sdWithCheck(new CheckSDListener() {
            @Override
            public void openSD() {
                loadPhotos();
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void loadPhotos() {
        allPhotos.clear();
        // Asks only for the file path column, sorted by modification time with the newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Skips rows whose file no longer exists on disk.
                if (path != null && new File(path).exists()) {
                    allPhotos.add(path);
                }
            }
            cursor.close();
        }
        // The grid is refreshed even when the cursor is null, in which case the list stays empty.
        adapter.notifyDataSetChanged();
    }

    private void selectPhoto(String path) {
        // Single mode returns the tapped photo right away and never touches selectPhotos.
        if (selectMode != MODE_MULTI) {
            ArrayList<String> single = new ArrayList<>();
            single.add(path);
            returnResult(single);
            return;
        }
        // Paths are compared with String.equals. Removing a selected photo is always allowed, even
        // when the selection is full.
        if (selectPhotos.contains(path)) {
            selectPhotos.remove(path);
        } else if (selectPhotos.size() >= maxNum) {
            showShortToast("最多只能选择" + maxNum + "张");
            return;
        } else {
            selectPhotos.add(path);
        }
        adapter.notifyDataSetChanged();
        updateCommit();
    }

    private void updateCommit() {
        tvCommit.setText("完成(" + selectPhotos.size() + "/" + maxNum + ")");
        // The button is disabled while nothing is selected, so the commit click never returns an
        // empty list.
        tvCommit.setEnabled(selectPhotos.size() > 0);
    }

    private void takeCamera() {
        // Single mode needs no check here because selectPhotos is always empty in that mode.
        if (selectMode == MODE_MULTI && selectPhotos.size() >= maxNum) {
            showShortToast("最多只能选择" + maxNum + "张");
            return;
        }
        File dir = new File(DIR.TEMP_CAMERA);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name comes from the current time in milliseconds, for example "1234.jpg". It is
        // appended without a separator, so the file lands inside that directory only if
        // DIR.TEMP_CAMERA ends with one.
        cameraPath = DIR.TEMP_CAMERA + System.currentTimeMillis() + ".jpg";
        SysUtil.startCamera(this, new File(cameraPath), REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only with a non-null bundle, so reading it directly is fine.
        cameraPath = savedInstanceState.getString("cameraPath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed shot returns nothing and leaves the picker open.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraPath != null) {
            // 拍照的图片与已选图片一起返回
            ArrayList<String> result = new ArrayList<>(selectPhotos);
            result.add(cameraPath);
            returnResult(result);
        }
    }

    private void returnResult(ArrayList<String> photos) {
        Intent data = new Intent();
        data.putStringArrayListExtra(KEY_RESULT, photos);
        data.putExtra(GOODS_ID, getIntent().getStringExtra(GOODS_ID));
        // The result has to be set before finish so it reaches the caller.
        setResult(RESULT_OK, data);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Example: 20 photos with the camera cell shown make 21 cells.
            return allPhotos.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // Returns null for the camera cell; getView uses that null to pick the camera layout.
            return showCamera ? (position == 0 ? null : allPhotos.get(position - 1)) : allPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only when there is no recycled view, so every branch below resets all
                // three child views.
                convertView = View.inflate(context, R.layout.item_photo_picker, null);
            }
            ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            ImageView ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            TextView tvCamera = (TextView) convertView.findViewById(R.id.tv_camera);
            String path = (String) getItem(position);
            if (path == null) {
                tvCamera.setVisibility(View.VISIBLE);
                // Clears the image so a recycled view does not show an old photo in the camera
                // cell.
                ivPhoto.setImageDrawable(null);
                ivCheck.setVisibility(View.GONE);
            } else {
                tvCamera.setVisibility(View.GONE);
                ImageLoaderProxy.getInstance().loadImage(path, ivPhoto);
                // The check mark shows only in multi mode. Its selected state follows membership
                // in selectPhotos.
                ivCheck.setVisibility(selectMode == MODE_MULTI ? View.VISIBLE : View.GONE);
                ivCheck.setSelected(selectPhotos.contains(path));
            }
            return convertView;
        }
    }
}
