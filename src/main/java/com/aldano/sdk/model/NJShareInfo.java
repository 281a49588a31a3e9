package com.aldano.sdk.model;

/**
 * What the game asks to share.
 */
public class NJShareInfo {
}
