package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Kuaishou ad SDK's feed ad: its description comes from the request.
 */
public class KsFeedAd {
    private final View feedView;
    private final String description;

    KsFeedAd(Context context, String description) {
        this.feedView = new FrameLayout(context);
        this.description = description;
    }

    public View getFeedView(Context context) {
        return feedView;
    }

    public String getAdDescription() {
        return description;
    }
}
