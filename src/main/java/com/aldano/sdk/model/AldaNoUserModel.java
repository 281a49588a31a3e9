/*
 * Read-only uid and token of the signed-in user, filled by JSON mapping such as Gson.
 */
package com.aldano.sdk.model;

/**
 * The user that the backend's login answer gives.
 */
public class AldaNoUserModel {
    private String uid;
    private String token;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
