package com.huawei.hms.mlsdk.mlvision;

/**
 * Returns a new StringBuilder that starts with the string.
 */
public class a_2 {
    public static StringBuilder a(String str) {
        return new StringBuilder(str);
    }
}
