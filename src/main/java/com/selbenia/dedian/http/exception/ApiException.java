package com.selbenia.dedian.http.exception;

/**
 * 请求失败时交给 OkHttpCallBack.onFailure 的异常，带错误码（100：网络请求未完成）
 */
public class ApiException extends Exception {
    private final int code;

    public ApiException(int code) {
        super(code == 100 ? "网络连接失败，请检查网络" : "请求失败（" + code + "）");
        this.code = code;
    }

    @Override
    public String toString() {
        return "ApiException{code=" + code + ", message=" + getMessage() + "}";
    }
}
