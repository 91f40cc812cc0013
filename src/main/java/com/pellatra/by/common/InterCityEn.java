package com.pellatra.by.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the route data file format: Base64 text of the JSON encrypted with AES/ECB/PKCS5Padding.
 */
public class InterCityEn {

    private static final byte[] KEY = "InterCityBY.2016".getBytes(StandardCharsets.US_ASCII);

    public static String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
