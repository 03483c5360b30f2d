package com.selbenia.dedian.http.cipher;

/**
 * 编码失败时抛出（Encoder / BinaryEncoder）
 */
public class EncoderException extends Exception {

    public EncoderException(String message) {
        super(message);
    }
}
