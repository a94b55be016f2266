/*
 * Helpers for signing an HTTP request: an MD5 digest and an HMAC-SHA1 MAC, each returned as
 * trimmed Base64 text, plus a GMT date formatter. Hash failures, including null input to HMACSha1,
 * are rethrown as Error. main only builds and prints a sample newline-joined string to sign.
 */
package com.velrorix.lib.face;

import android.util.Base64;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AESDecode {
    /** md5 消息摘要算法, 直接调用md算法实现 */
    public static String MD5Base64(String s){
        if (s == null)
            return null;
        String encodeStr = "";
        // getBytes() uses the platform default charset, so non-ASCII input hashes by that
        // encoding.
        byte[] utfBytes = s.getBytes();
        MessageDigest mdTemp;
        try {
            mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(utfBytes);
            byte[] md5Bytes = mdTemp.digest();
            // A 16-byte MD5 digest encodes to 24 characters ending in ==; DEFAULT appends a
            // newline, which trim removes.
            encodeStr = Base64.encodeToString(md5Bytes, Base64.DEFAULT);
            return encodeStr.trim();
        } catch (Exception e) {
            throw new Error("Failed to generate MD5 : " + e.getMessage());
        }
    }

    /** sha-1, hmac散列算法 */
    public static String HMACSha1(String paramsHmac, String sk) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(sk.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(paramsHmac.getBytes("UTF-8"));
            // The 20-byte SHA-1 MAC encodes to 28 characters, again trimmed of the trailing
            // newline.
            String url = Base64.encodeToString(rawHmac, Base64.DEFAULT);
            return url.trim();

        } catch (Exception ex) {
            throw new Error("Failed to generate HMAC : " + ex.getMessage());
        }
    }

    public static String toGMTString(Date date) {
        // Locale.UK keeps weekday and month names in English whatever the device locale, and the
        // zero-offset zone renders the time in GMT.
        SimpleDateFormat df = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.UK);
        df.setTimeZone(new SimpleTimeZone(0, "GMT"));
        return df.format(date);
    }

    public static void main(String[] args) {

        String stringToSign = "POST"+"\n"
                        + "application/json"+"\n"
                        + AESDecode.MD5Base64("22222")+"\n"
                        + "application/json"+"\n"
                        + "Fri, 21 Feb 2020 04:38:28 GMT+00:00"+"\n"
                        + "/integrate/business/uploadUserFeatureImg";
        System.out.println("stringToSign: "+stringToSign);

    }




}
