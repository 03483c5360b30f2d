/*
 * Narrows Encoder to byte arrays, reporting failure through EncoderException.
 */
package com.selbenia.dedian.http.cipher;

public interface BinaryEncoder extends Encoder {
    byte[] encode(byte[] source) throws EncoderException;
}
