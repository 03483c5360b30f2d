package com.selbenia.dedian.http.cipher;

/**
 * 解码失败的异常，Decoder / BinaryDecoder 的 decode 声明抛出
 */
public class DecoderException extends Exception {
}
