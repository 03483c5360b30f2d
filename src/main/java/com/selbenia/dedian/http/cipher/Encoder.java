/*
 * Generic encoding contract over Object, reporting failure through EncoderException.
 */
package com.selbenia.dedian.http.cipher;

public interface Encoder {
    Object encode(Object source) throws EncoderException;
}
