package com.selbenia.dedian.http.cipher;

/**
 * 编码失败的异常，Encoder / BinaryEncoder 的 encode 声明抛出
 */
public class EncoderException extends Exception {
}
