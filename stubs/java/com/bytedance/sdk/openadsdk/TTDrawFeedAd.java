package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the CSJ ad SDK's full-screen (draw) video feed ad.
 */
public class TTDrawFeedAd extends TTFeedAd {
    TTDrawFeedAd(Context context, String title) {
        super(context, title);
    }
}
