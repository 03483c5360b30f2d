package com.selbenia.dedian.http.cipher;

/**
 * 解码失败时抛出（Decoder / BinaryDecoder）
 */
public class DecoderException extends Exception {

    public DecoderException(String message) {
        super(message);
    }
}
