/*
 * Sends report URLs and ignores what comes back: one shared background thread opens each URL,
 * reads only the status code and disconnects, so requests go out in the order they were queued.
 */
package com.lannevel.union.sdk.monitor;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends report and exposure URLs with an HTTP GET, one at a time, off the calling thread.
 */
public final class ExposureReporter {
    private static final String TAG = "ExposureReporter";
    /**
     * A single thread for all reports keeps them in call order; the shown code never shuts it
     * down.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    /** An empty or null url sends nothing. */
    public static void report(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        SENDER.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Reading the response code is what actually sends the request; a failure is
                    // only logged, so the caller never learns of it.
                    connection.getResponseCode();
                } catch (IOException e) {
                    Log.w(TAG, "report failed: " + url, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
