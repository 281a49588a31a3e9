/*
 * Linear search that tells whether a String array holds a value equal to name. A null array counts
 * as not holding it.
 */
package com.aldano.sdk.utils;

public class ArraysUtil {

    public static boolean contain(String[] array, String name) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
