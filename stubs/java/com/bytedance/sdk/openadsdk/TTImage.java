package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the CSJ ad SDK: an ad image.
 */
public final class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
