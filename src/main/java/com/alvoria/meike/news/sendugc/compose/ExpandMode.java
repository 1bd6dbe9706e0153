/*
 * Three expansion states, listed from START through HALF_FULL to FULL.
 */
package com.alvoria.meike.news.sendugc.compose;

public enum ExpandMode {
    START,
    HALF_FULL,
    FULL,
}
