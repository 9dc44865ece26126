/*
 * Cuts strings into pieces whose GBK byte length stays within a limit, without splitting a
 * two-byte character. subStr takes one such leading piece, and getSubedStrings calls it repeatedly
 * on the remaining text, collecting the pieces in order.
 */
package com.obrovel.driver.common.utils.string;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 字节截取
 */
public class SubByteString {
    /**
     * 字符串的截取，字节多于截取数，中文编码，需要截取函数
     */
    public static String subStr(String s, int length) throws UnsupportedEncodingException {
        if (s == null)
            return "";
        String strResult = "";
        strResult = s.substring(0, s.length() < length ? s.length() : length);
        int t = strResult.getBytes("GBK").length;
        int len = length;
        // Drops one character at a time until the GBK bytes fit. For "中文ab" with length 3, "中文a"
        // is 5 bytes and "中文" is 4, so "中" (2 bytes) is returned.
        while (t > length) {
            --len;
            strResult = s.substring(0, len > s.length() ? s.length() : len);
            t = strResult.getBytes("GBK").length;
        }
        return strResult;
    }

    public static String[] getSubedStrings(String src, int subLength) {
        // Null or empty input gives null, not an empty array. If GBK is unavailable, the byte
        // count stays 0 and an empty array is returned.
        if (TextUtils.isEmpty(src))
            return null;
        String srcT = new String(src);
        int byteLength;
        try {
            byteLength = srcT.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            byteLength = 0;
            e.printStackTrace();
        }
        // Piece count rounds up, so 7 bytes with subLength 3 gives 3 pieces; pieces cut short at a
        // two-byte character can leave more, which the loop adds.
        int strLength = byteLength / subLength;
        if (byteLength % subLength > 0)
            ++strLength;
        String[] result = new String[strLength];
        for (int i = 0; i < strLength; ++i) {
            try {
                result[i] = subStr(srcT, subLength);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // drop only the leading piece that was just taken
            srcT = srcT.substring(result[i].length());
            // The array grows only while text remains and the piece just taken was not empty. With
            // subLength 1, a two-byte character yields an empty piece, and this check stops the
            // loop there instead of adding slots without end.
            if (i == strLength - 1 && srcT.length() > 0 && result[i].length() > 0)
                result = Arrays.copyOf(result, ++strLength);
        }
        return result;
    }
}
