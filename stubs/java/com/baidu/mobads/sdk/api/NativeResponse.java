package com.baidu.mobads.sdk.api;

import android.view.View;

/**
 * Stand-in for the Baidu ad SDK's feed ad: a title from the request and, for an express ad, the
 * SDK-rendered view.
 */
public class NativeResponse {
    private final String title;
    private final View expressAdView;

    NativeResponse(String title, View expressAdView) {
        this.title = title;
        this.expressAdView = expressAdView;
    }

    public String getTitle() {
        return title;
    }

    /** Null for a self-rendered feed ad. */
    public View getExpressAdView() {
        return expressAdView;
    }
}
