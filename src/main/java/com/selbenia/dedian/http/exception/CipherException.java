package com.selbenia.dedian.http.exception;

/**
 * 请求参数加密/签名失败，ShopHttpClient 的请求方法声明抛出
 */
public class CipherException extends Exception {
}
