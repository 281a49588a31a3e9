/*
 * Holds the backend base URL, read once when the class first loads, so the property must be set
 * before that.
 */
package com.aldano.sdk.http;

public class NJHttpConstant {

    /**
     * The backend's base URL, ending in "/", from the system property aldano.unionHttpHost.
     */
    public static String unionHttpHost = System.getProperty("aldano.unionHttpHost", "");
}
