/*
 * Generic decoding contract over Object, reporting failure through DecoderException.
 */
package com.selbenia.dedian.http.cipher;

public interface Decoder {
    Object decode(Object source) throws DecoderException;
}
