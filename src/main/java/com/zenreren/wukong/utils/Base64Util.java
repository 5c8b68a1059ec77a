/*
 * Wraps Android's Base64 decoding into UTF-8 text, turning malformed input into an empty result.
 */
package com.zenreren.wukong.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Decodes the Base64 (UTF-8) entries that the share configuration stores.
 */
public class Base64Util {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * The key is taken as the callers give it (they give ""); the entries are plain Base64.
     */
    public static Base64Util newInstance(String key) {
        // Each call returns a fresh instance; the object holds no state.
        return new Base64Util();
    }

    /**
     * The decoded text, or "" when the input is not Base64.
     */
    public String decode(String str) {
        try {
            // Malformed input such as bad padding throws IllegalArgumentException, caught below.
            return new String(Base64.decode(str, Base64.DEFAULT), UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
