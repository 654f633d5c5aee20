package au.com.ixtenex.util.audio;

import android.util.Base64;

/**
 * 字符串辅助类
 */
public class StringHelper {

    /**
     * True when the string is not null and not empty.
     */
    public static boolean hasLength(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * Base64 without line breaks. Null bytes give null.
     */
    public static String bytesToBase64(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Decodes Base64 (line breaks allowed). Null or empty text gives an empty array.
     */
    public static byte[] base64ToBytes(String base64) {
        if (!hasLength(base64)) {
            return new byte[0];
        }
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
