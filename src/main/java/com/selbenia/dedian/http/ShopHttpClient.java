/*
 * Builds signed HTTP requests with a shared OkHttp client and hands each JSON response text to an
 * OkHttpCallBack. GET and POST variants add an `ns_time` value and an MD5 `ns_sign` to every
 * request. The multipart variants also attach photos or videos. Every request is tagged, can get a
 * stored cookie header, and goes through `deliveryResult`. `deliveryResult` enqueues the call and
 * routes the outcome to `sendSuccessResultCallback` or `sendFailedCallback`. Those either post to
 * the shared Handler or call back directly on OkHttp's callback thread. The static initializer
 * must have run first, because `deliveryResult` uses `sHttpClient` and the UI path uses `mHandler`
 * without null checks.
 */
package com.selbenia.dedian.http;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.selbenia.dedian.application.ShopApplication;
import com.selbenia.dedian.http.Bean.GoodsPingJia;
import com.selbenia.dedian.http.exception.ApiException;
import com.selbenia.dedian.http.exception.CipherException;
import com.selbenia.dedian.http.interf.OkHttpCallBack;
import com.selbenia.dedian.newall.network.CatkingInterceptor;
import com.selbenia.dedian.utils.SharedPreferenceUtil;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

import net.sourceforge.simcpux.MD5Util;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopHttpClient {
	private static final String CHARSET_NAME = "UTF-8";
	private static final String KEY = "";
	/**
	 * Only 0 selects main-thread delivery through `mHandler`; any other `threadState`, including
	 * `NOT_UI_THREAD`, calls the callback on OkHttp's worker thread.
	 */
	private static final int ON_UI_THREAD = 0;
	private static final int NOT_UI_THREAD = 1;
	private static final String TAG = "ShopHttpClient";
	private static OkHttpClient sHttpClient = null;
	private static final int TIME_OUT_SECONDS = 15;
	/**
	 * `addCancelTag` pushes one new tag per built request; nothing in this class pops or reads the
	 * stack.
	 */
	private static Stack<Object> sTagStack = new Stack<>();
	/**
     * 静态单例
     */
    private static ShopHttpClient httpClient = null;
    /**
     * Bound to the Looper of whichever thread first loaded this class, because `getHandler` runs
     * from the static initializer.
     */
    private static Handler mHandler;

    static {
    	// The Handler is created before the OkHttp client. Both exist before any request method
    	// can run, since static methods trigger this block first.
    	getInstance();
    	mHandler = getHandler();
    	getInstance();
    	sHttpClient = getOkHttpClient();
    }
    
    private ShopHttpClient() {
    }
    
    /**
     * The instance holds no state; every request method is static, so this only guarantees a
     * single object exists.
     */
    public static ShopHttpClient getInstance(){
    	if (httpClient == null) {
    		synchronized (ShopHttpClient.class) {
				if (httpClient == null) {
					httpClient = new ShopHttpClient();
				}
			}
		}
    	return httpClient;
	}
    
    /**
     * Synchronized and lazy, so the client is built at most once. It is reused by every call so
     * that connection pools and timeouts (15 s each for connect, read and write) are shared. The
     * logging interceptor is added before CatkingInterceptor, so it sees the request before that
     * interceptor does.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
		if (null == sHttpClient) {
			HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
				@Override
				public void log(String message) {
					try {
						// URL-decodes each log line so percent-encoded query strings read as text.
						// If decoding throws (for example on a lone '%'), the raw message is
						// logged instead.
						Log.v("YjkShop", URLDecoder.decode(message,"utf-8"));
					} catch (Exception e) {
						e.printStackTrace();
						Log.v("YjkShop", message);
					}
				}
			});
			//设置 Debug Log 模式
			loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
			sHttpClient = new OkHttpClient.Builder()
					.connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
					.addInterceptor(loggingInterceptor)
					.addInterceptor(new CatkingInterceptor())
					.retryOnConnectionFailure(true)
					.writeTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
					.readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
					.build();
		}
		return sHttpClient;
	}
    
    /**
     * A Handler made with the no-argument constructor attaches to the calling thread's Looper, so
     * this first call must happen on a thread that has one.
     */
    public static synchronized Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		return mHandler;
	}
    
    /**
     * GET请求，UI线程
     */
	public static void getOnUi(String url, JSONObject params, OkHttpCallBack CallBack) throws IOException, CipherException {
		get(url, params, CallBack, ShopHttpClient.ON_UI_THREAD,false);
	}
	/**
     * GET请求，UI线程带header
     */
	public static void getOnUiHeader(String url, JSONObject params, OkHttpCallBack CallBack) throws IOException, CipherException {
		get(url, params, CallBack, ShopHttpClient.ON_UI_THREAD,true);
	}
	
    /**
     * GET请求，子线程enqueue
     */
    public static void get(String url, JSONObject params, OkHttpCallBack callBack,
    		               int threadState, boolean isHeader) throws IOException, CipherException {
    	// Seconds since epoch plus the stored "time_diffence" offset, so the sent time follows the
    	// server clock. Example: 1000000123 ms gives 1000000 s; with an offset of -5 the value is
    	// 999995.
    	long timeMillis = System.currentTimeMillis() / 1000 + SharedPreferenceUtil.getLongData(ShopApplication.getContext(), "time_diffence", 0);
        // Runs unless the entire url string equals "ns_sign", so any ordinary URL gets the
        // signature appended.
        if(!url.contentEquals("ns_sign")) {
        	url = url + (url.contains("?") ? "&" : "?");
        	
        	TLog.d("SP_TIME", "SP_TIME: " + SharedPreferenceUtil.getLongData(ShopApplication.getContext(), "time_diffence", 0));
        	TLog.d("currentTimeMillis", "currentTimeMillis: " + System.currentTimeMillis() / 1000);
        	TLog.d("TimeMillis", "上传的: " + timeMillis);
        	
        	// The signed text is the buffer from `getSignUserRegister` followed by the decimal
        	// timestamp. The same timestamp is sent as `ns_time`, so both sides can rebuild the
        	// same input.
        	String sign_source = getSignUserRegister(url).toString();
        	sign_source += timeMillis;
        	
        	TLog.d("ss", "ss: " + sign_source);
        	
        	url += String.format("%s=%s", URLEncoder.encode("ns_sign", CHARSET_NAME), URLEncoder.encode(MD5Util.MD5Encode(sign_source, CHARSET_NAME), CHARSET_NAME));
        }
        if(!url.contentEquals("ns_time")) {
        	url = url + (url.contains("?") ? "&" : "?");
        	url += String.format("%s=%s", URLEncoder.encode("ns_time", CHARSET_NAME), URLEncoder.encode(String.valueOf(timeMillis), CHARSET_NAME));
        }
    	// Caller parameters are appended after the two signature fields. `getString` turns numbers
    	// and booleans into text; a key that throws is only logged.
    	if (null != params) {
			Iterator<String> iterator = params.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				try {
					url = url + (url.contains("?") ? "&" : "?");
					url += String.format("%s=%s", URLEncoder.encode(key, CHARSET_NAME), URLEncoder.encode(params.getString(key), CHARSET_NAME));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		Request.Builder builder = new Request.Builder();
		builder.url(url);
		// With `isHeader` true the stored cookie is attached; the tag is always added so every GET
		// is recorded in `sTagStack`.
		builder.get();
		if (isHeader) {
			addHeader(builder);
		}
		addCancelTag(builder);
        Request request = builder.build();
        deliveryResult(request, callBack, threadState);
    }
    
    /**
     * POST请求，主线程异步调用
     */
	public static void postOnUi(String url, JSONObject params, OkHttpCallBack callBack) 
			throws IOException, CipherException, JSONException {
		post(url, params, callBack, ShopHttpClient.ON_UI_THREAD, false);
	}

	/**
     * POST请求，主线程异步调用,带header
     */
	public static void postOnUiHeader(String url, JSONObject params, OkHttpCallBack callBack) 
			throws IOException, CipherException, JSONException {
		post(url, params, callBack, ShopHttpClient.ON_UI_THREAD, true);
	}
	
	public static <T> void post(String url, JSONObject params, OkHttpCallBack callBack,
			                    int threadState, boolean isHeader) throws JSONException {
		// `params` must be non-null here. It is modified in place: `ns_sign` and `ns_time` are put
		// into the caller's object unless it already holds a non-null `ns_sign`. In that case the
		// caller's own signature and time are sent unchanged.
		if (params.isNull("ns_sign")) {
			long timeMillis = System.currentTimeMillis() / 1000 + SharedPreferenceUtil.getLongData(ShopApplication.getContext(), "time_diffence", 0);
        	String sign_source = getSignUserRegister(url).toString();
        	sign_source += timeMillis;
			params.put("ns_sign", MD5Util.MD5Encode(sign_source, CHARSET_NAME));
			params.put("ns_time", String.valueOf(timeMillis));
			TLog.d("sign", "明文："+ sign_source + "加密： " + MD5Util.MD5Encode(sign_source, CHARSET_NAME));
		}
		// Every value, including the signature fields just added, becomes a URL-encoded form field
		// via `getString`.
		FormBody.Builder builder = new FormBody.Builder();
		Iterator<String> iterator = params.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			builder.add(key, params.getString(key));
		}
		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(url);
		requestBuilder.post(builder.build());
		if (isHeader) {
			addHeader(requestBuilder);
		}
		addCancelTag(requestBuilder);
		Request request = requestBuilder.build();
		deliveryResult(request, callBack, threadState);
	}
	
	/**
     * POST formdata请求
     */
	public static <T> void postFormData(String url, JSONObject params,
			                            String fileString, List<File> files,
			                            OkHttpCallBack callBack,
			                            int threadState, boolean isHeader) throws JSONException, UnsupportedEncodingException {
		List<File> files1 = new ArrayList<>();
		// Compressed copies go to a "teaPhotoCache" folder at the external storage root. `mkdir`
		// creates only the last level, and its result is not checked.
		String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "teaPhotoCache";
		File dir1 = new File(dirPath);
		if (!dir1.exists()) {
			dir1.mkdir();
		}
		// With null `params` nothing is sent and the callback is never called. `files` must be
		// non-null, since its size is read unconditionally.
		if (params != null) {
			for (int i = 0; i < files.size(); i++) {
				// 图片压缩处理
				String savePath = dirPath + File.separator + "temp" + i +".jpg";
				// The uploaded file is whatever path `Utils.saveBitmapToFile` returns, not the
				// caller's original file.
				String path = Utils.saveBitmapToFile(files.get(i), savePath);
				File file = new File(path);
				files1.add(file);
			}
			MultipartBody.Builder builder = new MultipartBody.Builder();
			builder.setType(MultipartBody.FORM);
			Iterator<String> iterator = params.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				builder.addFormDataPart(key, params.getString(key));
			}
			// sign
			if (params.isNull("ns_sign")) {
				long timeMillis = System.currentTimeMillis() / 1000 + SharedPreferenceUtil.getLongData(ShopApplication.getContext(), "time_diffence", 0);
				String sign_source = getSignUserRegister(url).toString();
				sign_source += timeMillis;
				builder.addFormDataPart("ns_sign", MD5Util.MD5Encode(sign_source, CHARSET_NAME));
				builder.addFormDataPart("ns_time", String.valueOf(timeMillis));
			}
				
			if (files1.size() > 0) {
				for (int i = 0; i < files1.size(); i++) {
					File file = files1.get(i);
					if (file.exists()) {
						// Part names are `fileString` plus the index, e.g. with "img" the parts
						// are "img0", "img1". A missing file is skipped but its index is still
						// used up.
						builder.addFormDataPart(fileString+i, file.getName(), RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file));
					}
					try {
						// Builds a second body only to log its length; an IOException from that is
						// printed and the upload continues.
						TLog.d("fileUp", fileString+i + "  ; file 大小："+RequestBody.create(MediaType.parse("image/png"), file).contentLength()+"");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			Request.Builder requestBuilder = new Request.Builder();
			requestBuilder.url(url);
			requestBuilder.post(builder.build());
			if (isHeader) {
				addHeader(requestBuilder);
			}
			addCancelTag(requestBuilder);
			Request request = requestBuilder.build();
			deliveryResult(request, callBack, threadState);
		}
	}

    /**
     * POST formdata请求
     */
    public static <T> void postFormData(String url, JSONObject params,
                                        List<GoodsPingJia> goodsPingJias,
                                        OkHttpCallBack callBack,
                                        int threadState, boolean isHeader) throws JSONException, UnsupportedEncodingException {
        List<File> files1 = new ArrayList<>();
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "teaPhotoCache";
        File dir1 = new File(dirPath);
        if (!dir1.exists()) {
        	TLog.d("mkdirmkdirmkdir", "mkdirmkdirmkdir");
            dir1.mkdir();
        }
        if (params != null) {
            // Walks every review's photo list. Entries equal to "add" are skipped, and null or
            // empty lists contribute nothing.
            for (int i = 0; i < goodsPingJias.size(); i++) {
                if (goodsPingJias.get(i).photos != null) {
                    if (goodsPingJias.get(i).photos.size() > 0) {
                        for (int j = 0; j < goodsPingJias.get(i).photos.size(); j++) {
                            if (!"add".equals(goodsPingJias.get(i).photos.get(j))) {
                                // Cache name joins the `goods_id` and the photo index. Example:
                                // `goods_id` 12 and photo 3 give "back_image123.jpg".
                                String savePath = dirPath + File.separator + "back_image" + goodsPingJias.get(i).goods_id + j + ".jpg";
                                TLog.d("file", ":" + goodsPingJias.get(i).photos.get(j));
                                File file = new File(Utils.saveBitmapToFile(new File(goodsPingJias.get(i).photos.get(j)), savePath));
                                files1.add(file);
                            }
                        }
                    }
                }
            }
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            Iterator<String> iterator = params.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                builder.addFormDataPart(key, params.getString(key));
            }
            // sign
            if (params.isNull("ns_sign")) {
                long timeMillis = System.currentTimeMillis() / 1000 + SharedPreferenceUtil.getLongData(ShopApplication.getContext(), "time_diffence", 0);
                String sign_source = getSignUserRegister(url).toString();
                sign_source += timeMillis;
                builder.addFormDataPart("ns_sign", MD5Util.MD5Encode(sign_source, CHARSET_NAME));
                builder.addFormDataPart("ns_time", String.valueOf(timeMillis));
            }

            if (files1.size() > 0) {
                for (int i = 0; i < files1.size(); i++) {
                    File file = files1.get(i);
                    if (file.exists()) {
                        // The part name is the file name minus its last four characters. Example:
                        // "back_image123.jpg" is sent as part "back_image123", which tells the
                        // server which goods and photo it belongs to.
                        builder.addFormDataPart(file.getName().substring(0, file.getName().length() - 4),
                                file.getName(),
                                RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file));
                    }
                    try {
                        TLog.d("fileUp", file.getName().substring(0, file.getName().length() - 4)
                                + "  ; file 大小："
                                + RequestBody.create(MediaType.parse("image/png"), file)
                                .contentLength()+"");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.post(builder.build());
            if (isHeader) {
                addHeader(requestBuilder);
            }
            addCancelTag(requestBuilder);
            Request request = requestBuilder.build();
            deliveryResult(request, callBack, threadState);
        }
    }

	/**
     * POST formdata请求
     */
	public static <T> void postFormData(String url, JSONObject params,
			                            String fileString, File file,
			                            OkHttpCallBack callBack,
			                            boolean isHeader) throws JSONException, UnsupportedEncodingException {
		// Single-file form upload. With null `params` nothing is sent, and a null or missing file
		// is simply left out.
		if (params != null) {
			MultipartBody.Builder builder = new MultipartBody.Builder();
			builder.setType(MultipartBody.FORM);
			Iterator<String> iterator = params.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				builder.addFormDataPart(key, params.getString(key));
			}
			// sign
			if (params.isNull("ns_sign")) {
				long timeMillis = System.currentTimeMillis() / 1000 + SharedPreferenceUtil.getLongData(ShopApplication.getContext(), "time_diffence", 0);
				String sign_source = getSignUserRegister(url).toString();
				sign_source += timeMillis;
				builder.addFormDataPart("ns_sign", MD5Util.MD5Encode(sign_source, CHARSET_NAME));
				builder.addFormDataPart("ns_time", String.valueOf(timeMillis));
			}
			
			if (file != null) {
				if (file.exists()) {
					builder.addFormDataPart(fileString, file.getName(), RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file));
				}
			}
			
			Request.Builder requestBuilder = new Request.Builder();
			requestBuilder.url(url);
			requestBuilder.post(builder.build());
			if (isHeader) {
				addHeader(requestBuilder);
			}
			addCancelTag(requestBuilder);
			Request request = requestBuilder.build();
			// The literal 0 is `ON_UI_THREAD`, so this variant always delivers through the
			// Handler.
			deliveryResult(request, callBack, 0);
		}
		
	}
	
	  /**
     * 根据请求上传的文件路径
     */
	  private static String guessMimeType(String path){ 
	        // Looks the type up from the file name's extension in the JDK's file-name map; unknown
	        // extensions fall back to "application/octet-stream".
	        FileNameMap fileNameMap = URLConnection.getFileNameMap(); 
	        String contentTypeFor = fileNameMap.getContentTypeFor(path); 
	        if (contentTypeFor == null) { 
	           contentTypeFor = "application/octet-stream"; 
	        } 
	        return contentTypeFor; 
	  } 
	  
	  /**
	     * POST formdata请求
	     */
		public static void postFormDataOnUi(String url, JSONObject params,
				                            String fileString, List<File> files,
				                            OkHttpCallBack callBack) throws IOException, CipherException, JSONException {
			postFormData(url, params, fileString, files, callBack, ShopHttpClient.ON_UI_THREAD, false);
		}
	  
	/**
	 * Every request method ends here. The call is enqueued on the shared client, so the caller's
	 * thread never blocks and results always arrive through the callback.
	 */
	private static <T> void deliveryResult(Request request, final OkHttpCallBack callBack, int threadState) {
		sHttpClient.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				// Transport failures (timeout, no connection) reach the caller as `ApiException`
				// code 100 rather than the original IOException.
				sendFailedCallback(call.request(), new ApiException(100), callBack, threadState);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read before the status check, so it is consumed even for error
				// responses whose text is then discarded.
				String responseJsonStr = response.body().string();
				if (!response.isSuccessful()) {
					// Non-2xx replies are turned into a small JSON string so callers parse one
					// shape. Example: HTTP 404 yields {"code":404,"msg":"未知异常"} and still goes to
					// `onResponse`, not `onFailure`.
					responseJsonStr = " {\"code\":" + response.code() + ",\"msg\":\"未知异常\"}";
				}
				sendSuccessResultCallback(responseJsonStr, callBack, threadState);
			}
		});
	}
	
	private static void addHeader(Request.Builder builder) {
		// Uses the cookie string saved in shared preferences, or an empty header value when none
		// is stored.
		String cookie = SharedPreferenceUtil.getStringData(ShopApplication.getContext(), "cookie", "");
		builder.addHeader("cookie", cookie);
	}
	
	/**
	 * 回调方法，内部分发回调的线程（主线程和非主线程）
	 */
	private static <T> void sendFailedCallback(final Request request, final ApiException e, final OkHttpCallBack callBack, int threadState) {
		// On the UI path the callback runs later on the Handler's thread; otherwise it runs
		// immediately on OkHttp's thread, where UI work is not allowed.
		if (threadState == ON_UI_THREAD) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (null != callBack) {
						callBack.onFailure(request, e);
					}
				}
			});
		} else {
			if (null != callBack) {
				callBack.onFailure(request, e);
			}
		}
		// Logged right after posting, so on the UI path this line usually appears before the
		// callback runs.
		Log.i("Catking", e.toString());
	}
	
	private static <T> void sendSuccessResultCallback(final String jsonString, final OkHttpCallBack callBack, int threadState) {
		if (threadState == ON_UI_THREAD) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// Only the UI path also skips a null `jsonString`; the direct path passes it
					// through.
					if (null != callBack && null != jsonString) {
						callBack.onResponse(jsonString);
					}
				}
			});
		} else {
			if (null != callBack) {
				callBack.onResponse(jsonString);
			}
		}
		Log.i("Catking", jsonString);
	}
	
	private static void addCancelTag(Request.Builder builder) {
		// A fresh Object per request, set as the OkHttp tag, so each call has its own tag.
		Object tag = new Object();
		builder.tag(tag);
		sTagStack.push(tag);
	}
	
	
	/*
	 * 获取注册验证sign
	 * */
	public static StringBuffer getSignUserRegister(String url){
		// The url argument is not read; the returned buffer starts empty, and callers append the
		// timestamp to its text.
		StringBuffer sb = new StringBuffer();
		TLog.d("sign", "getSignUserRegister："+sb);
		return sb;
	}

	/**
	     * POST formdata请求
	     */
	public static void postVideoDataOnUi(String url, JSONObject params,
											String fileString, List<File> files,
											OkHttpCallBack callBack) throws IOException, CipherException, JSONException {
			postVideoData(url, params, fileString, files, callBack, ShopHttpClient.ON_UI_THREAD, false);
	}

	/**
	 * POST formdata请求
	 */
	private static <T> void postVideoData(String url, JSONObject params,
										   String fileString, List<File> files,
										   OkHttpCallBack callBack,
										   int threadState, boolean isHeader) throws JSONException {
		if (params != null) {
			MultipartBody.Builder builder = new MultipartBody.Builder();
			builder.setType(MultipartBody.FORM);
			Iterator<String> iterator = params.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				builder.addFormDataPart(key, params.getString(key));
			}
			if (params.isNull("ns_sign")) {
				long timeMillis = System.currentTimeMillis() / 1000 + SharedPreferenceUtil.getLongData(ShopApplication.getContext(), "time_diffence", 0);
				String sign_source = getSignUserRegister(url).toString();
				sign_source += timeMillis;
				builder.addFormDataPart("ns_sign", MD5Util.MD5Encode(sign_source, CHARSET_NAME));
				builder.addFormDataPart("ns_time", String.valueOf(timeMillis));
			}
			for (int i = 0; i < files.size(); i++) {
				File file = files.get(i);
				if (file.exists()) {
					builder.addFormDataPart(fileString + i, file.getName(), RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file));
				}
			}

			Request.Builder requestBuilder = new Request.Builder();
			requestBuilder.url(url);
			requestBuilder.post(builder.build());
			if (isHeader) {
				addHeader(requestBuilder);
			}
			addCancelTag(requestBuilder);
			Request request = requestBuilder.build();
			deliveryResult(request, callBack, threadState);
		}
	}
}
