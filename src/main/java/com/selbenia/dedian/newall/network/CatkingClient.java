/*
 * Builds one shared Retrofit API on top of an OkHttp client with a 15-second timeout. The client
 * logs full bodies and sends every call through CatkingInterceptor, which adds the signing
 * parameters. netRequest runs any Response observable and hands each outcome to success or fail on
 * the main thread. Stream errors are turned into a Response made by errorResponse, so callers only
 * ever handle one shape. The singleton is created on the first getsInstance call, and its API
 * object never changes afterward.
 */
package com.selbenia.dedian.newall.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selbenia.dedian.constant.URLs;
import com.selbenia.dedian.newall.network.entity.Response;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit + RxJava 的网络请求入口：getsInstance().getCatkingApi() 得到接口，
 * netRequest 在 io 线程请求、主线程回调，code 为 200 时 success，否则 fail。
 */
public class CatkingClient {
    private static final String TAG = "CatkingClient";
    /**
     * Used for the connect, read and write timeouts alike.
     */
    private static final int TIME_OUT_SECONDS = 15;
    /**
     * Compared with Response.getStatus; any other value, including other 2xx codes, goes to fail.
     */
    private static final int CODE_SUCCESS = 200;
    /**
     * 请求未完成（网络异常、数据解析失败），与 ShopHttpClient 的 ApiException(100) 相同
     */
    private static final int CODE_NETWORK_ERROR = 100;

    private static CatkingClient sInstance;
    /**
     * Shared by the Retrofit converter and errorResponse, so both map JSON to Response in the same
     * way.
     */
    private static final Gson GSON = new Gson();

    private final CatkingApi mCatkingApi;

    private CatkingClient() {
        // URL-decodes each log line so form bodies and query strings read as plain text. If
        // decoding throws, for example on a stray percent sign, the raw line is logged instead.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                try {
                    Log.v(TAG, URLDecoder.decode(message, "utf-8"));
                } catch (Exception e) {
                    Log.v(TAG, message);
                }
            }
        });
        // At BODY level, the headers and bodies of every request and response are logged.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Interceptors run in the order they are added. The logging interceptor therefore sees
        // each request before CatkingInterceptor adds ns_sign and ns_time, so the logged request
        // has no signature.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new CatkingInterceptor())
                .retryOnConnectionFailure(true)
                .build();
        // CatkingApi 的路径是绝对路径（/shopapi/index.php/...），这里只提供协议和主机
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URLs.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mCatkingApi = retrofit.create(CatkingApi.class);
    }

    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each building a client.
     */
    public static CatkingClient getsInstance() {
        if (sInstance == null) {
            synchronized (CatkingClient.class) {
                if (sInstance == null) {
                    sInstance = new CatkingClient();
                }
            }
        }
        return sInstance;
    }

    public CatkingApi getCatkingApi() {
        return mCatkingApi;
    }

    /**
     * 发起请求：code 为 200 回调 success，其余回调 fail。
     * 请求未完成时 fail 收到的 Response：HTTP 非 2xx 为 {code: HTTP 状态码, msg: "未知异常"}
     * （同 ShopHttpClient），其他异常为 {code: 100, msg: "网络连接失败，请检查网络"}。
     */
    @SuppressWarnings("unchecked")
    public static <T> void netRequest(Observable<? extends Response> observable, final requestListener<T> listener) {
        // The network call runs on an io scheduler thread and the callbacks run on the main
        // thread. The Disposable passed to onSubscribe is not kept.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response response) {
                        if (response.getStatus() == CODE_SUCCESS) {
                            // The response is passed on as Response<T> without checking its type
                            // argument; this cast is why the method suppresses unchecked warnings.
                            listener.success(response);
                        } else {
                            listener.fail(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "netRequest onError", e);
                        // An HttpException means the server answered with a non-2xx status, which
                        // becomes the code (for example, 500). Every other error, such as a
                        // timeout, no connection or a parse failure, gets code 100.
                        if (e instanceof HttpException) {
                            listener.fail(errorResponse(((HttpException) e).code(), "未知异常"));
                        } else {
                            listener.fail(errorResponse(CODE_NETWORK_ERROR, "网络连接失败，请检查网络"));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds the Response through Gson from a JSON object rather than a constructor. The keys
     * "code" and "msg" therefore have to match the names Response's fields deserialize from, or
     * those fields stay at their defaults.
     */
    private static Response errorResponse(int code, String msg) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        return GSON.fromJson(json, Response.class);
    }

    /**
     * netRequest 的回调（主线程）
     */
    public interface requestListener<T> {
        /**
         * Called only when the status is 200.
         */
        void success(Response<T> response);

        /**
         * Receives either the server's own response with a status other than 200, or one built by
         * errorResponse.
         */
        void fail(Response response);
    }
}
