/*
 * Two static strings shared across the package, with no locking around them.
 */
package com.lannevel.union.sdk.hz;

/**
 * What Ak last read: the ADX setting's bp list and the slot id checked against it.
 */
class AdConfig {
    static String list;
    static String mCpk;
}
