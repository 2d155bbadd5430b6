/*
 * Computes MD5 digests as 32-character lowercase hex strings and returns null if any exception is
 * thrown.
 */
package com.weibo.sdk.android.util;

import java.security.MessageDigest;

public class MD5
{
    private static final char[] hexDigits = new char[] {
    	'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
    	'e', 'f' };

    public static String hexdigest(String aStr)
    {
        try
        {
            // getBytes uses the platform's default charset, so the digest of non-ASCII text
            // depends on it; a null string ends in null.
            return hexdigest(aStr.getBytes());
        }
        catch (Exception e)
        {

        }
        return null;
    }

    public static String hexdigest(byte[] aInput)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(aInput);
            byte[] digest = md.digest();
            char[] value = new char[32];
            int m = 0;

            // Each of the 16 digest bytes becomes two hex characters. The byte is sign-extended to
            // int, but after >>>4 the mask keeps only the high nibble, so 0xA5 becomes "a5".
            for (int i = 0; i < 16; i++)
            {
                byte b = digest[i];
                value[m++] = hexDigits[b >>> 4 & 0xF];
                value[m++] = hexDigits[b & 0xF];
            }

            return new String(value);
        }
        catch (Exception e)
        {

        }
        return null;
    }

}
