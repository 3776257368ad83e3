/*
 * Turns ad events into GET requests: each named method fixes an event name and its extra values,
 * and send builds the query on the report URL from the ADX setting and passes it to
 * ExposureReporter, which sends it off the calling thread. reportExposure alone bypasses send.
 */
package com.lannevel.union.sdk.report;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.drawvideo.AdInfo;
import com.lannevel.union.sdk.monitor.ExposureReporter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends each ad event to the report URL of the ADX setting as
 * reportUrl?event=NAME&slotId=..&source=..&id=.. plus the event's own values. Exposures go to
 * the ad's exposure URL instead.
 */
public final class AdEventTracker {

    public static void track(String key) {
        // No ad here, so the only field after the event name is key.
        send("track", null, "key", key);
    }

    public static void onRender(AdInfo adInfo) {
        send("render", adInfo);
    }

    public static void onAdShow(AdInfo adInfo) {
        send("show", adInfo);
    }

    public static void onAdClick(AdInfo adInfo) {
        send("click", adInfo);
    }

    public static void onClose(AdInfo adInfo) {
        send("close", adInfo);
    }

    public static void onSkip(AdInfo adInfo) {
        send("skip", adInfo);
    }

    public static void onDownloadStart(AdInfo adInfo) {
        send("download_start", adInfo);
    }

    public static void onDownloadFinish(AdInfo adInfo) {
        send("download_finish", adInfo);
    }

    public static void onVideoComplete(AdInfo adInfo) {
        send("video_complete", adInfo);
    }

    public static void reportPlayDuration(AdInfo adInfo, long durationMillis) {
        send("play_duration", adInfo, "duration", String.valueOf(durationMillis));
    }

    public static void onShowError(long slotId, String source, int code, String message) {
        // No AdInfo here, so slotId and source go in as plain name and value pairs.
        send("show_error", null, "slotId", String.valueOf(slotId), "source", source,
                "code", String.valueOf(code), "message", message);
    }

    public static void reportError(String requestInfo, String source, int code, String message) {
        send("error", null, "requestInfo", requestInfo, "source", source,
                "code", String.valueOf(code), "message", message);
    }

    public static void reportExposure(AdInfo adInfo) {
        // A null ad, or a null or empty exposureUrl, sends nothing.
        if (adInfo != null) {
            ExposureReporter.report(adInfo.exposureUrl);
        }
    }

    /**
     * Sends one event; params are name and value pairs. A null adInfo sends no ad fields, and
     * nothing is sent while the ADX setting has no report URL.
     */
    public static void send(String event, AdInfo adInfo, String... params) {
        // Read on every call, so a changed setting takes effect at once; events sent while there
        // is no report URL are dropped, not kept for later.
        String reportUrl = AdTool.getAdTool().getAdxManager().getReportUrl();
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        // Example: send("show", info) with report URL R, slotId 1001, source "tt" and adId
        // "tt-unit" gives R?event=show&slotId=1001&source=tt&id=tt-unit.
        StringBuilder url = new StringBuilder(reportUrl).append("?event=").append(encode(event));
        if (adInfo != null) {
            url.append("&slotId=").append(adInfo.slotId)
                    .append("&source=").append(encode(adInfo.source))
                    .append("&id=").append(encode(adInfo.adId));
        }
        // Pairs are read two at a time and an odd trailing name is dropped; names go in as given
        // and only values are encoded.
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(encode(params[i + 1]));
        }
        ExposureReporter.report(url.toString());
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty one, so a missing field still appears as name=.
            return URLEncoder.encode(value != null ? value : "", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only satisfies the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
