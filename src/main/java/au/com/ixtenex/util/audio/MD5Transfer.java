package au.com.ixtenex.util.audio;

import java.security.MessageDigest;

/**
 * MD5 of a string, used to name cached audio files after their url.
 */
public class MD5Transfer {

    /**
     * The 32 lower-case hex digits of the MD5 of the UTF-8 bytes; null input gives "".
     */
    public static String MD5(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
