/*
 * Groups the empty listener types passed to the user module's real-name methods.
 */
package com.aldano.sdk.common;

/**
 * Listeners of the real-name calls.
 */
public class AuthUser {

    public interface IAuthBindListener {
    }

    public interface IAuthQueryListener {
    }
}
