/*
 * Plays a video from the "url" extra as a URI, or from the "videoPath" extra when url is empty. A
 * cover image loaded from url stays visible until the player is prepared. Tapping the rl area
 * pauses or resumes playback once it is prepared, and iv_back closes the screen. The window is
 * laid out behind a transparent status bar, and a spacer view is sized to the status bar height.
 */
package com.selbenia.dedian.ui.activity.yuncang.share;

import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.utils.ToastUtils;
import com.selbenia.dedian.utils.myUtils.image.ImageLoaderProxy;

/**
 * 视频播放
 */
public class SharePlayVideoActivity extends BaseActivity {
    private String url;
    private String videoPath;
    /**
     * Set true only by the prepared callback; until then taps show a waiting toast instead of
     * toggling playback.
     */
    private boolean canPlay;

    @Override
    protected int setContentView() {
        return R.layout.activity_share_play_video;
    }

    @Override
    protected void initView() {
        url = getIntent().getStringExtra("url");
        videoPath = getIntent().getStringExtra("videoPath");
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                canPlay = true;
                // Hides the cover once the video can be shown.
                image.setVisibility(View.GONE);
            }
        });
        videoView.setKeepScreenOn(true);
        videoView.setMediaController(new MediaController(this));
        videoView.requestFocus();
        setStatusBarHeight();
        ImageLoaderProxy.getInstance().loadImage(url, image);
    }

    @Override
    public void afterContentView() {
        super.afterContentView();
        // Level 21 can make the status bar fully transparent; older versions fall back to the
        // translucent flag.
        if (Build.VERSION.SDK_INT >= 21) {
            //5.0 全透明实现
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets content draw under the status bar while keeping a stable layout; the spacer
            // view then reserves that height.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void initData() {
        // url wins whenever it is non-empty; videoPath is used only when url is null or empty.
        if (TextUtils.isEmpty(url)) {
            videoView.setVideoPath(videoPath);
        } else {
            videoView.setVideoURI(Uri.parse(url));
        }
        // Called before preparation has finished; VideoView starts playback once it is prepared.
        videoView.start();
    }

    @OnClick({R.id.rl, R.id.iv_back})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finishActivity();
                break;
            case R.id.rl:
                if (canPlay) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    } else {
                        videoView.start();
                    }
                } else {
                    ToastUtils.show(this, "视频资源正在准备，请稍后...");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's resources when the screen is destroyed.
        videoView.suspend();
    }

    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.image)
    ImageView image;

    public void setStatusBarHeight() {
        Resources resources = getResources();
        // Looks up the platform's status bar height resource. If it is not found the id is 0 and
        // getDimensionPixelSize throws.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resources.getDimensionPixelSize(resourceId);
        // Width fills the parent and the height equals the status bar height; RelativeLayout
        // params assume the view's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = statusBarHeight;
        view.setLayoutParams(layoutParams);
    }

    @BindView(R.id.view)
    View view;
}
