/*
 * Downloads an APK from a URL passed in at bind time, shows its progress in a notification and
 * hands the finished file to the package installer. A client binds, which stores the URL and
 * returns a DownloadBinder, and calling start() posts the notification and runs the download on a
 * worker thread. The worker writes into the cache directory and reports progress, success or
 * failure as messages to a Handler created on the service's main looper, so notification updates
 * and the install launch happen on that thread. On Android O and later the notification is built
 * through a channel and a builder, otherwise through a RemoteViews layout, and the same SDK check
 * picks the branch when it is updated.
 */
package com.selbenia.dedian.bale.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.selbenia.dedian.R;
import com.selbenia.dedian.newall.base.utils.LogUtils;
import com.selbenia.dedian.ui.activity.main.MainActivity;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新服务
 */
public class UpdateService extends Service {
    /**
     * Intent extra key under which the binding client must put the APK URL; onBind reads it from
     * there.
     */
    public static final String DOWNLOAD_URL = "download_url";
    public static  int NOTIFICATION_ID = 1234;
    private final String TAG = UpdateService.class.getSimpleName();
    private String CHANNEL_ID = "NotificationChannel_ID";
    /**
     * Message codes sent from the download thread to DownloadHandler; each one selects one case in
     * handleMessage.
     */
    private static final int WHAT_PROGRESS = 0X002;
    private static final int WHAT_SUCCESS = 0X003;
    private static final int WHAT_FAIL = 0X004;
    //2.设置一个下载的地址
    private String mDownloadUrl;
    //3.再构建一个通知栏管理器
    private NotificationManager mNotificationManager;

    /**
     * Last percentage applied to the notification; it is written on the handler thread and reset
     * to 0 on each start and on success.
     */
    private int mDownloadProgress = 0;//下载进度
    /**
     * Worker running mDownloadRunnable; whether it is alive decides if start() launches a new
     * download and if cancel has anything to interrupt.
     */
    private Thread mDownloadThread;

    private DownloadBinder mBinder;
    private DownloadHandler mHandler;

    /**
     * Only mBuilder is set on Android O and later, and only views below O; the handler uses the
     * matching one under the same SDK check.
     */
    private Notification mNotification;
    private RemoteViews views;
    private NotificationCompat.Builder mBuilder;

    @Override
    public IBinder onBind(Intent intent) {
        //1.先从Intent中传入url
        mDownloadUrl = intent.getStringExtra(DOWNLOAD_URL);
        TLog.e("down","============启动 bind URL=========="+mDownloadUrl);
        // The URL stored here is read later by the worker thread, so start() is only meaningful
        // once binding has delivered it.
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new DownloadBinder();
        // onCreate runs on the main thread, so messages from the worker thread are handled on that
        // thread, where notifications and startActivity are used.
        mHandler = new DownloadHandler(Looper.myLooper(),this);
        mNotificationManager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);;
    }

    private void setUpNotification() {
        // DownloadHandler repeats this SDK check and relies on this method having created the
        // builder or the RemoteViews for that branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建Channel信息
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, UpdateService.class.getName(), NotificationManager.IMPORTANCE_LOW);
            mChannel.enableLights(true);
            mChannel.setBypassDnd(true);
            mChannel.setShowBadge(true);
            // Creating a channel with an existing ID does not duplicate it, and the success path
            // deletes the channel, so each start recreates it here.
            mNotificationManager.createNotificationChannel(mChannel);

            mBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);

            mBuilder.setContentTitle(getString(R.string.app_name)+"版本更新")
                    .setContentText("安装包下载")
                    .setOngoing(true)
                    .setVibrate(new long[]{0})//禁止震动
                    .setDefaults(256)
                    .setSmallIcon(R.mipmap.ic_launcher);

            mNotification = mBuilder.build();
            // Tapping the notification opens MainActivity.
            mNotification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
            mNotificationManager.notify(NOTIFICATION_ID,mNotification);
        } else {
            mNotification = new Notification();
            mNotification.icon = android.R.drawable.stat_sys_download;//通知图标
            mNotification.tickerText = getString(R.string.app_name)+"版本更新";//状态栏显示内容
            mNotification.when = System.currentTimeMillis();//通知产生时间
            mNotification.defaults = Notification.DEFAULT_LIGHTS;
            views = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
            mNotification.contentView = views;
            //点击跳转的intent
            mNotification.contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
            //发出通知
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }
    }

    private void startDownload() {
        downloadApk();
    }

    private void downloadApk() {
        mDownloadThread = new Thread(mDownloadRunnable);
        mDownloadThread.start();
    }

    private Runnable mDownloadRunnable = new Runnable() {
        @Override
        public void run() {
            // The app's own storage: no other app can replace the package before it is installed.
            File updateFile = getCacheDir();
            LogUtils.debug(TAG, updateFile.getPath());
            // mkdir covers the case where the cache directory does not exist yet.
            if(!updateFile.exists()){
                updateFile.mkdir();
            }

            try {
                //创建临时文件
                File temFile = new File(updateFile, "catking.apk");
                //下载文件
                downloadUpdateFile(mDownloadUrl,temFile);//下载文件方法

            }catch (Exception e){
                // Any exception from the download ends here and becomes a failure message,
                // including the IOException thrown after cancel interrupts the thread.
                mHandler.sendEmptyMessage(WHAT_FAIL);
            }
        }
    };

    /**
     * 下载更新文件
     * @param strURL 下载地址
     * @param tmpFile 保存的文件
     * @throws IOException
     */

    private void downloadUpdateFile(String strURL, File tmpFile) throws IOException {
        URL url;
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection conn = null;
        int progress = 0;
        try {
            //通过URL对象建立连接
            url = new URL(strURL);
            TLog.e(TAG, "============启动 downloadUrl==========" + strURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            int fileSize = conn.getContentLength();
            // A 404 is turned into an IOException so that it follows the same failure path as
            // network errors.
            if (conn.getResponseCode() == 404) {
                throw new IOException("file not exist");
            }
            //获取到文件流
            is = conn.getInputStream();
            //实例化一个文件流，用于将下载的内容写出到文件
            fos = new FileOutputStream(tmpFile);
            tmpFile.setReadable(true, false); // the installer before Android 7 reads it by path
            int read = -1;
            long count = 0;
            byte[] buffer = new byte[8192];
            while ((read = is.read(buffer)) != -1) {
                // cancelUpdate only sets the interrupt flag, and the flag is checked once per
                // buffer, so a cancel takes effect only after the current read returns.
                if (Thread.currentThread().isInterrupted()) {
                    throw new IOException("download cancelled");
                }
                fos.write(buffer, 0, read);
                count += read;
                // progress1 is the true percentage and progress is the last reported multiple of
                // 5. The first read always reports 5. After that, one step of 5 is added whenever
                // the true value is at least 5 above the reported one. For a 1,000,000-byte file
                // at 120,000 bytes, progress1 is 12, and 12 - 5 >= 5, so 10 is reported; the next
                // report comes at 15%. Only one step is added per read, so the reported value can
                // trail the true one.
                long progress1 = (count * 100) / fileSize;
                //每下载5%通知一次
                if (progress == 0 || (progress1 - 5) >= progress) {
                    progress += 5;
                    TLog.e(TAG, "============ download==========" + progress);
                    Message obtain = mHandler.obtainMessage();
                    obtain.what = WHAT_PROGRESS;
                    obtain.arg1 = progress;
                    mHandler.sendMessage(obtain);
                }
            }
            //在文件下载成功后，通知主线程
            Message message = mHandler.obtainMessage();
            message.what = WHAT_SUCCESS;
            // The file travels in the message, so the handler can install it without reading
            // shared state.
            message.obj = tmpFile;
            mHandler.sendMessage(message);
        } finally {
            // Runs on both success and failure, releasing the connection and both streams.
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * 取消更新
     */
    private void cancelUpdate() {
        // Does nothing when no download is running.
        if(mDownloadThread != null && mDownloadThread.isAlive()){
            mDownloadThread.interrupt();
        }
    }

    /**
     * 安装文件
     */
    private void installFile(File file,Context context){
        // From Android N a file-path Uri cannot be passed to another app. Here the file is shared
        // instead as a content Uri through FileProvider, with a temporary read grant.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // the cache directory, otherwise getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(
                            context
                            , "com.selbenia.dedian.provider"
                            , file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    //更新的过程中用到
    public class DownloadBinder extends Binder{

        public void start() {
            // Blocks a second download while one is still running, so a repeated call does
            // nothing.
            if (mDownloadThread == null || !mDownloadThread.isAlive()) {
                mDownloadProgress = 0;
                // The notification has to be set up before the download starts, because the
                // handler updates the builder or views that setUpNotification creates.
                setUpNotification();
                startDownload();
            }
        }

        public void cancel() {
            cancelUpdate();
        }
    }

    /**
     * Runs on the main looper and turns messages from the worker into notification changes, the
     * install launch or a failure toast.
     */
    private class DownloadHandler extends Handler {

        private Context mContext;

        DownloadHandler(Looper looper,Context context) {
            super(looper);
            this.mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case WHAT_PROGRESS://下载中
                    mDownloadProgress = msg.arg1;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Shows a determinate bar out of 100, filled to the reported multiple of
                        // 5.
                        mBuilder.setProgress(100, mDownloadProgress, false);
                        mBuilder.setSound(null);
                        mBuilder.setOngoing(false);
                        mNotificationManager.notify(0, mBuilder.build());
                    } else {
                        views.setTextViewText(R.id.tv_progress, "已下载" + mDownloadProgress + "%");
                        views.setProgressBar(R.id.progressbar, 100, mDownloadProgress, false);
                        mNotification.contentView = views;
                        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                    }
                    break;
                case WHAT_SUCCESS://下载完
                    mDownloadProgress =0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mBuilder.setContentText("下载完成").setProgress(0,mDownloadProgress, false);
                        mBuilder.setAutoCancel(true);//点击后消失
                        mBuilder.setOngoing(false);//不是正在进行的
                        mNotificationManager.notify(0, mBuilder.build());
                        mNotificationManager.deleteNotificationChannel(CHANNEL_ID);
                    }
                    mNotificationManager.cancel(NOTIFICATION_ID);//取消通知

                    // The file is the one attached by downloadUpdateFile, and the installer is
                    // launched before the service stops itself.
                    File update = (File) msg.obj;
                    //安装文件
                    installFile(update,mContext);
                    //结束服务
                    stopSelf();
                    break;
                case WHAT_FAIL://下载失败
                    // Both download errors and cancellations arrive here; the notification is
                    // removed, the user is told and the service stops.
                    mNotificationManager.cancel(NOTIFICATION_ID);
                    ToastUtils.show(UpdateService.this, "更新失败");
                    stopSelf();
                    break;
                default:
                    break;
            }
        }
    }
}
