package com.huawei.hms.mlsdk.mlvision;

/**
 * Returns a new StringBuilder that starts with the string.
 */
public class StringBuilders {
    public static StringBuilder of(String str) {
        return new StringBuilder(str);
    }
}
