/*
 * Computes a lowercase hexadecimal digest of a string's default-charset bytes; the public encode
 * fixes the algorithm to MD5 and wraps any failure, a null input included, in SCEncoderException.
 */
package com.seldatix.framework.encrypt.md5;

import com.seldatix.framework.encrypt.ISCEncoder;
import com.seldatix.framework.encrypt.exception.SCEncoderException;

public class MD5 implements ISCEncoder<String, String> {

    private static String encode(String s, String type) throws SCEncoderException {
        try {
            java.security.MessageDigest alga = java.security.MessageDigest
                    .getInstance(type);
            alga.update(s.getBytes());

            byte[] digesta = alga.digest();
            String strDes = (new java.math.BigInteger(1, digesta).toString(16));
            // BigInteger drops leading zero digits, so pad to two digits per byte: a 16-byte MD5
            // digest starting with 0x0a gives 31 digits and gets one "0".
            while (strDes.length() < digesta.length * 2) {
                strDes = "0" + strDes;
            }

            return strDes;
        } catch (Exception e) {
            throw new SCEncoderException("MD5 encode exception. e= " + e.toString());
        }
    }

    @Override
    public String encode(String source) throws SCEncoderException {

        return encode(source, "MD5");
    }

}
