/*
 * Narrows Decoder to byte arrays, reporting failure through DecoderException.
 */
package com.selbenia.dedian.http.cipher;

public interface BinaryDecoder extends Decoder {
    byte[] decode(byte[] source) throws DecoderException;
}
