// Small replacement for the WeChat Pay sample's net.sourceforge.simcpux.MD5Util (not served by any registry): only the members this app calls.
package net.sourceforge.simcpux;

import java.security.MessageDigest;

/**
 * MD5 摘要，结果为 32 位小写十六进制。
 */
public class MD5Util {

    /** charsetName 为空时用平台默认编码取字节；出错时原样返回输入 */
    public static String MD5Encode(String origin, String charsetName) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = charsetName == null || charsetName.isEmpty()
                    ? origin.getBytes() : origin.getBytes(charsetName);
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return origin;
        }
    }
}
