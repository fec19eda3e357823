package com.huawei.hms.mlsdk.mlvision;

/**
 * Hands the string straight to r.e_2.a and returns its builder unchanged.
 */
public class a_2 {
    public static StringBuilder a(String str) {
        return r.e_2.a(str);
    }
}
