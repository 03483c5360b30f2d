package com.selbenia.dedian.http.interf;

import com.selbenia.dedian.http.exception.ApiException;

import okhttp3.Request;

/**
 * ShopHttpClient 的请求回调（*OnUi 方法在主线程回调）
 */
public interface OkHttpCallBack {

    /**
     * 请求未完成（网络异常等）
     */
    void onFailure(Request request, ApiException e);

    /**
     * 服务器返回的 JSON 文本；非 2xx 时为 {"code":状态码,"msg":"未知异常"}
     */
    void onResponse(String response);
}
