/*
 * True for a null or zero-length string; whitespace counts as content.
 */
package com.ta.utdid2.a.a;

public class f
{
    public static boolean isEmpty(String str)
    {
        return str == null || str.length() == 0;
    }
}
