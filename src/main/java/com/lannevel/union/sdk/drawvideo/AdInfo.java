/*
 * Holds the facts about one loaded ad as plain public fields, filled first from the slot's current
 * waterfall attempt and then by whichever code loaded the ad; the report, exposure and dialog code
 * read them back.
 */
package com.lannevel.union.sdk.drawvideo;

import com.lannevel.union.sdk.UnionAdSlot;

/**
 * What is known of one loaded ad. The constructor copies the slot's current waterfall attempt;
 * the adapters add what the network's ad gives.
 */
public class AdInfo {
    public long slotId;
    public String source;
    /** The unit id of the attempt. */
    public String adId;
    public String cpm;
    public String wfSort;
    /** The entry's validity in milliseconds; timeoutMs and cacheValidMillis both hold it. */
    public long timeoutMs;
    public long cacheValidMillis;
    public String requestInfo;
    public String title;
    public String appName;
    public String pkgName;
    public String iconUrl;
    public String downloadUrl;
    public String exposureUrl;
    public int proType;
    /** Milliseconds. */
    public double videoDuration;

    /**
     * The slot must already hold this attempt's values when this runs, so it is built after the
     * waterfall has set them; refId is kept as requestInfo.
     */
    public AdInfo(UnionAdSlot slot, String source, String refId) {
        this.slotId = slot.getSlotId();
        this.source = source;
        this.adId = slot.getUnitId();
        this.cpm = slot.getCpm();
        this.wfSort = slot.getWf_sort();
        this.timeoutMs = slot.getValid_time();
        this.cacheValidMillis = slot.getValid_time();
        this.requestInfo = refId;
    }
}
