package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the CSJ ad SDK (an ad service, not rebuilt): interaction types.
 */
public final class TTAdConstant {
    public static final int INTERACTION_TYPE_LANDING_PAGE = 3;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}
