package com.aldano.sdk.model;

/**
 * The game's API info handed with a role report.
 */
public class NJApiInfo {
}
