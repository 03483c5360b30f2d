/*
 * Lets the user write a titled post and attach either pictures or one video, uploading each file
 * as soon as it is picked, then sends the post. A tap on a grid cell records its position and
 * opens a chooser dialog. Each choice asks for permissions and then starts the camera, the gallery
 * picker or video capture. onActivityResult routes the result by request code to dealFile
 * (compress and upload an image) or dealVideo (upload, then build a thumbnail). Upload callbacks
 * fill beanList and refresh the adapter. The shared type field decides how cells are drawn and
 * which type code the submit sends, and switching between image and video clears the list.
 */
package com.selbenia.dedian.ui.activity.yuncang.share;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.base.DIR;
import com.selbenia.dedian.http.Bean.Result;
import com.selbenia.dedian.http.ShopHttpClient;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.base.utils.SysUtil;
import com.selbenia.dedian.newall.base.utils.UserUtils;
import com.selbenia.dedian.newall.network.CatkingClient;
import com.selbenia.dedian.newall.network.entity.Response;
import com.selbenia.dedian.ui.activity.yuncang.bean.YunDataBean;
import com.selbenia.dedian.ui.activity.yuncang.dialog.PhotoChooseDialog;
import com.selbenia.dedian.utils.PermissionUtils;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.myUtils.BitmapUtils;
import com.selbenia.dedian.utils.myUtils.RecycleviewUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;
import com.selbenia.dedian.newall.base.widgets.SquareImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareReportctivity extends BaseActivity {


    @BindView(R.id.edt_title)
    EditText edt_title;

    @BindView(R.id.edt_report)
    EditText edt_report;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Grid adapter; it is given either beanList itself or a copy of it with an extra empty
     * placeholder entry.
     */
    private ReportAdapter reportAdapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_share_reportctivity;
    }

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final int PHOTO = 0;
    private final int CAMERA = 1;
    private final int VIDEO = 2;

    /**
     * Index of the last tapped cell; dealFile replaces the entry at this index when it is below
     * beanList's size, otherwise it appends.
     */
    private int clickPosition;
    /**
     * Target file for the camera capture; the CAMERA result reads this field rather than the
     * returned Intent, so it is saved and restored with the instance state.
     */
    private String PHOTOPATH = DIR.TEMP_CAMERA + System.currentTimeMillis() + ".jpg";

    /*
     * 1 视频
     * 0 图片
     * */
    private int type = 1;

    @Override
    protected void initView() {
        setTitleText("发表");
        // Turns off nested scrolling for the grid, so its scroll events are not passed on to a
        // nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        reportAdapter = new ReportAdapter(R.layout.item_square_imageview_105);
        // Three-column grid, which matches the limit of three entries kept by judgeLast.
        RecycleviewUtils.getInstance(this)
                .setLayoutManager(new GridLayoutManager(this, 3))
                .init(recyclerView, reportAdapter);
    }

    /**
     * Holds only entries whose upload succeeded; the placeholder cell is never stored here, so
     * adapter positions below its size match its indices.
     */
    private List<YunDataBean> beanList = new ArrayList<>();

    @Override
    protected void initData() {
        reportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored now because the chosen file only comes back later, in onActivityResult.
                clickPosition = position;
                showPhotoChooseDialog();
            }
        });


        // With an empty list this shows a single placeholder cell to tap.
        judgeLast();
    }

    private void showPhotoChooseDialog() {
        PhotoChooseDialog videoFragmentDialog = new PhotoChooseDialog();
        videoFragmentDialog.setVideoListener(new PhotoChooseDialog.VideoListener() {
            @Override
            public void onSelectedCamera() {
                checkPermission();
            }

            @Override
            public void onSelectedDCIM() {
                checkSelectPermission();
            }

            @Override
            public void onSelectedVideo() {
                checkVideoPermission();
            }
        });
        videoFragmentDialog.show(getFragmentManager(), "tag");
    }

    /**
     * Camera permission first; the capture starts only once it is granted.
     */
    private void checkPermission() {
        PermissionUtils.requestPermissions(
                this,
                10001,
                new String[]{Manifest.permission.CAMERA},
                new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        takeCamera();
                    }
                });
    }

    /**
     * Storage permissions are needed before the gallery picker opens.
     */
    private void checkSelectPermission() {
        PermissionUtils.requestPermissions(
                this,
                10003,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        takePhoto();
                    }
                });
    }

    /**
     * Video capture is capped at 10 seconds and 19922944 bytes (19 × 1048576, i.e. 19 MiB); if no
     * app can handle the capture intent, nothing happens.
     */
    private void checkVideoPermission() {
        PermissionUtils.requestPermissions(
                this,
                10001,
                new String[]{Manifest.permission.CAMERA},
                new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 19922944L);
                            startActivityForResult(intent, VIDEO);
                        }
                    }
                });
    }


    /**
     * 打开相机
     */
    private void takeCamera() {
        // A fresh timestamped name for each capture, so a retake does not write over the file from
        // an earlier shot.
        PHOTOPATH = DIR.TEMP_CAMERA + System.currentTimeMillis() + ".jpg";
        SysUtil.startCamera(this, new File(PHOTOPATH), CAMERA);
    }

    /**
     * 启动相册
     */
    private void takePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The wildcard type combined with EXTRA_MIME_TYPES lets the picker offer both videos and
        // images; both come back under the PHOTO request code.
        intent.setType("*/*");//选择所有文件类型
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
        startActivityForResult(intent, PHOTO);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera target across recreation of the activity while the camera app
        // is in front.
        outState.putString("PHOTOPATH", PHOTOPATH);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        PHOTOPATH = savedInstanceState.getString("PHOTOPATH");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*
         * 支持多文件类型选择，根据文件后缀过滤处理即可
         */
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO:
                    //获取照片时
                    Uri uri_photo = data.getData();
                    // The kind of file is judged only from the extension of the resolved path; an
                    // unknown extension gives a null MIME type and a toast.
                    String path_photo = SysUtil.getPathFromUriOnKitKat(this, uri_photo);
                    String mimeType = getMimeType(path_photo);
                    if (mimeType == null) {
                        ToastUtils.show(this, "暂不支持该类型文件");
                        return;
                    }
                    String mimeType1 = getMimeType(path_photo);

                    // A picked video always resets to video mode and clears the list, so two
                    // uploaded images followed by a video leave one video entry; a picked image
                    // clears the list only when leaving video mode.
                    if (mimeType1.startsWith("video")) {
                        type = 1;
                        beanList.clear();
                        dealVideo(path_photo);
                    } else if (mimeType.startsWith("image")) {
                        if (type == 1) {
                            type = 0;
                            beanList.clear();
                        }
                        dealFile(path_photo);
                    }
                    break;
                case CAMERA:
                    //获取相机时
                    if (type == 1) {
                        type = 0;
                        beanList.clear();
                    }
                    dealFile(PHOTOPATH);
                    break;
                case VIDEO:
                    //>>> 视频:2 >> 图片:1
                    type = 1;
                    beanList.clear();
                    Uri uri_video = data.getData();
                    // 获取视频地址
                    String path_video = SysUtil.getPathFromUriOnKitKat(this, uri_video);
                    dealVideo(path_video);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps the path's extension through MimeTypeMap, e.g. "/a/b.mp4" gives "mp4" and then
     * "video/mp4"; an extension the table does not know yields null.
     */
    private static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    //1048576
    private final long UNIT = 1024 * 1024;

    /**
     * Compresses the image, uploads the compressed file and, on success, either updates the tapped
     * entry or appends a new one. The adapter's copied list shares the same bean objects, so
     * changing fields in place plus notifyDataSetChanged is enough. Example: two entries and a tap
     * on the placeholder at position 2: 2 < 2 fails, so the bean is appended, and judgeLast adds
     * no placeholder at size 3. The original path, not the compressed file, is what the cell
     * displays.
     */
    private void dealFile(String path) {
        BitmapUtils.getCompressionFile(this, path, new BitmapUtils.OnCompressionListener() {
            @Override
            public void getFile(final File file) {
                image_upload(file, new FilePathListener() {
                    @Override
                    public void result(String address) {
                        int size = beanList.size();

                        if (clickPosition < size) {
                            beanList.get(clickPosition).path = path;
                            beanList.get(clickPosition).file = file;
                            beanList.get(clickPosition).address = address;
                            reportAdapter.notifyDataSetChanged();
                        } else {
                            YunDataBean bean = new YunDataBean();
                            bean.path = path;
                            bean.file = file;
                            bean.address = address;

                            beanList.add(bean);
                            judgeLast();
                        }
                    }
                });
            }
        });

    }

    /**
     * Uploads the original video file; on success it takes a frame from the video, draws the play
     * icon over it and stores the PNG bytes as videoPath. If no frame is found, videoPath stays
     * null. beanList itself goes to the adapter, so no placeholder cell appears next to a video.
     * The loading indicator is hidden here because the video upload's success callback leaves it
     * showing.
     */
    private void dealVideo(String path) {
        video_upload(new File(path), new FilePathListener() {
            @Override
            public void result(String address) {
                YunDataBean bean = new YunDataBean();
                Bitmap videoBitmap = createBitmap(SysUtil.getVideoImagePath(path), drawableToBitmap());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (videoBitmap != null) {
                    videoBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    bean.videoPath = baos.toByteArray();
                }
                bean.file = new File(path);
                bean.address = address;

                beanList.add(bean);
                reportAdapter.setNewData(beanList);
                hudDismiss();
            }
        });
    }

    /**
     * Shows beanList plus one empty placeholder cell while fewer than three entries exist; the
     * copy keeps the placeholder out of beanList.
     */
    private void judgeLast() {
        List<YunDataBean> newDataBeans = new ArrayList<>(beanList);
        if (beanList.size() < 3) {
            newDataBeans.add(new YunDataBean());
        }
        reportAdapter.setNewData(newDataBeans);
    }


    /**
     * Chooses the image source from the activity's type field, not from the item. Placeholder
     * items have empty fields, and the add icon resource is passed to the loader as its
     * placeholder.
     */
    public class ReportAdapter extends BaseQuickAdapter<YunDataBean, BaseViewHolder> {


        ReportAdapter(@LayoutRes int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, YunDataBean item) {

            SquareImageView square = helper.getView(R.id.image);

            if (type == 0) {
                ImageLoaderProxy.getInstance().loadImage(item.path, square, R.drawable.icon_jia_105);
            } else if (type == 1) {
                ImageLoaderProxy.getInstance().loadImage(item.videoPath, square, R.drawable.icon_jia_105);
            } else {
                square.setImageResource(R.drawable.icon_jia_105);
            }
        }
    }


    /**
     * Decodes the play icon that is drawn over video thumbnails.
     */
    private Bitmap drawableToBitmap() {
        return BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_play);
    }

    /**
     * Scales both axes by the larger of the two ratios, so the result covers at least the
     * requested size while keeping its aspect ratio. Example: 100x50 towards 40x40 gives ratios
     * 0.4 and 0.8, so 0.8 and an 80x40 result.
     */
    public Bitmap getNewBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Matrix matrix = new Matrix();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleRatioWidth = (float) newWidth / width;
        float scaleRatioHeight = (float) newHeight / height;
        float scaleRatio = Math.max(scaleRatioWidth, scaleRatioHeight);
        matrix.postScale(scaleRatio, scaleRatio);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Draws the frame and then the scaled icon centred on it; a null frame returns null. Example:
     * a 640x480 frame asks for 160x120, a 64x64 icon scales by 2.5 to 160x160, and it is drawn at
     * (240, 160).
     */
    private Bitmap createBitmap(Bitmap baseBitmap, Bitmap buttomBitmap) {
        if (baseBitmap == null) return null;
        int baseWidth = baseBitmap.getWidth();
        int baseHeight = baseBitmap.getHeight();
        //缩放图标
        buttomBitmap = getNewBitmap(buttomBitmap, baseWidth / 4, baseHeight / 4);
        int bottomWidth = buttomBitmap.getWidth();
        int bottomHeight = buttomBitmap.getHeight();
        Bitmap newbBitmap = Bitmap.createBitmap(baseWidth, baseHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newbBitmap);
        canvas.drawBitmap(baseBitmap, 0, 0, null);
        canvas.drawBitmap(buttomBitmap, (baseWidth - bottomWidth) / 2f, (baseHeight - bottomHeight) / 2f, null);
        return newbBitmap;
    }


    @OnClick({R.id.btn_commit})
    public void onViewClick(View view) {
        // A title is always required, whether or not media are attached.
        if (TextUtils.isEmpty(edt_title.getText())) {
            ToastUtils.show(this, "请填写标题");
            return;
        }

        // This local type shadows the field, so the field is read as this.type below.
        String address = "";
        String type = "";

        // Without media, the body text is required and the post type is "0"; with media, the text
        // may be empty.
        if (beanList.size() <= 0) {
            if (TextUtils.isEmpty(edt_report.getText())) {
                ToastUtils.show(this, "请填写内容");
                return;
            }
            type = "0";
        } else if (this.type == 0 || this.type == 1) {
            // Joins the server addresses with commas in list order, e.g. "a" and "b" become "a,b";
            // images send type "1" and a video sends "2".
            for (YunDataBean bean : beanList) {
                if (TextUtils.isEmpty(address)) {
                    address = bean.address;
                } else {
                    address += "," + bean.address;
                }
            }

            if (this.type == 0) {
                type = "1";
            } else if (this.type == 1) {
                type = "2";
            }
        }

        article_add(address, type);
    }

    /**
     * Posts one file as form data under the field name "image", with no extra parameters. The
     * loading indicator is shown first and hidden on failure or on any response. Only a response
     * code of 200 passes the returned address on to the listener; other codes go to errorMsg.
     * Checked exceptions raised while building the request also hide the indicator and show an
     * upload error.
     */
    private void image_upload(File file, final FilePathListener listener) {
        // 将文件转成List
        List<File> fileList = new ArrayList<>();
        fileList.add(file);

        try {
            loadingHud();
            ShopHttpClient.postFormDataOnUi("https://shop.example//shopapi/index.php/Upload_img/image_upload", new JSONObject(), "image", fileList, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String data) {
                    hudDismiss();
                    Result<String> result = JSON.parseObject(data,
                            new TypeReference<Result<String>>() {
                            }.getType());

                    if (200 == result.code) {
                        ToastUtils.show(ShareReportctivity.this, "上传成功");
                        listener.result(result.data);

                    } else {
                        errorMsg(result);
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            hudDismiss();
            showErrorMessage("上传失败");
        } catch (CipherException e) {
            e.printStackTrace();
            hudDismiss();
            showErrorMessage("上传失败");
        } catch (JSONException e) {
            e.printStackTrace();
            hudDismiss();
            showErrorMessage("上传失败");
        }
    }

    /**
     * Same flow as image_upload, but it sends the user key and uses the video endpoint. The file
     * is still sent under the "image" field. Its response handler does not hide the indicator
     * itself.
     */
    private void video_upload(File file, final FilePathListener listener) {
        List<File> fileList = new ArrayList<>();
        fileList.add(file);

        try {
            loadingHud();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key", UserUtils.getUserKey(this));

            ShopHttpClient.postVideoDataOnUi("https://shop.example//shopapi/index.php/Upload_img/file_upload", jsonObject, "image", fileList, new OkHttpCallBack() {
                @Override
                public void onFailure(Request request, ApiException e) {
                    hudDismiss();
                    showErrorMessage("请检查网络");
                }

                @Override
                public void onResponse(String data) {
                    Result<String> result = JSON.parseObject(data,
                            new TypeReference<Result<String>>() {
                            }.getType());

                    if (200 == result.code) {
                        ToastUtils.show(ShareReportctivity.this, "上传成功");
                        listener.result(result.data);
                    } else {
                        errorMsg(result);
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            hudDismiss();
            showErrorMessage("上传失败");
        } catch (CipherException e) {
            e.printStackTrace();
            hudDismiss();
            showErrorMessage("上传失败");
        } catch (JSONException e) {
            e.printStackTrace();
            hudDismiss();
            showErrorMessage("上传失败");
        }
    }

    /**
     * Sends the user key, the joined addresses, body, title and type code; on success it shows a
     * toast and closes the activity.
     */
    private void article_add(String imageUrl, String type) {
        String title = edt_title.getText().toString();
        String content = edt_report.getText().toString();

        CatkingClient.netRequest(CatkingClient.getsInstance().
                getCatkingApi().article_add(UserUtils.getUserKey(this),
                imageUrl,
                content,
                title,
                type), new CatkingClient.requestListener() {
            @Override
            public void success(Response response) {
                ToastUtils.show(ShareReportctivity.this, "添加成功");
                finishActivity();
            }

            @Override
            public void fail(Response response) {
                errorMsg(response);
            }
        });
    }


    /**
     * Receives the address the server returns for an uploaded file.
     */
    private interface FilePathListener {
        void result(String address);
    }

}
