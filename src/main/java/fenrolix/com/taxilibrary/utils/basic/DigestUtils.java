/*
 * Turns bytes into their MD5 digest, written as hex by ApiRequestFactory.binToHex, or returns null
 * when the platform has no MD5.
 */
package fenrolix.com.taxilibrary.utils.basic;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    /**
     * MD5 摘要的十六进制字符串
     */
    public static String getMessageDigest(byte[] buffer) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return fenrolix.com.taxilibrary.request.ApiRequestFactory.binToHex(digest.digest(buffer));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
