/*
 * Turns a string into the lowercase hexadecimal form of its MD5 digest, encoding the text with the
 * given charset or, when none is named, the platform default.
 */
package com.lanmerix.ew5.sdk;

import java.security.MessageDigest;

/**
 * MD5工具类
 */
public class MD5Util
{

    /**
     * 功能描述：字节数组转十六进制字符串
     */
    private static String byteArrayToHexString(byte[] b)
    {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
        {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * 功能描述：返回十六进制字符串
     */
    private static String byteToHexString(byte b)
    {
        // Java bytes are signed, so -1 becomes 255 here; that gives d1 = 15 and d2 = 15, i.e.
        // "ff", while 0x0A gives "0a", so every byte yields exactly two characters.
        int n = b;
        if (n < 0)
            n = 256 + n;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * 功能描述：计算inputString的MD5值
     */
    public static String MD5Encode(String inputString, String charset)
    {
        String md5String = null;
        try
        {
            md5String = new String(inputString);
            MessageDigest md = MessageDigest.getInstance("MD5");
            if (null == charset || "".equals(charset))
            {
                // A 16-byte MD5 digest therefore always becomes a 32-character string.
                md5String = byteArrayToHexString(md.digest(md5String.getBytes()));
            }
            else
            {
                md5String = byteArrayToHexString(md.digest(md5String.getBytes(charset)));
            }
        }
        catch (Exception ex)
        {
        }
        return md5String;
    }

    private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
}
