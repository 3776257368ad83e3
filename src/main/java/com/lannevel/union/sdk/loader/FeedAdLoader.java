/*
 * Walks a waterfall of feed ad sources for one slot, trying one entry per call. loadNextAd removes
 * the head entry, copies its position, valid time and cpm into the slot, and dispatches on the
 * entry's id to the matching network loader, passing itself as the WaterfallCallback. loadSdkAd
 * instead picks a network from a fixed "__sdk__" id, takes the unit id from the ADX manager and
 * passes no callback. The remaining callback methods do nothing here, and isListEmpty reports
 * whether any entry is left to try.
 */
package com.lannevel.union.sdk.loader;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.ExecutorServiceFactory;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdLoader;
import com.lannevel.union.sdk.adapter.NoahAdLoader;
import com.lannevel.union.sdk.adapter.SspAdLoader;

import java.util.List;

public final class FeedAdLoader implements WaterfallCallback {

    UnionAdSlot slot;
    /**
     * Consumed from the front by loadNextAd. This is the list object passed to the constructor, so
     * the caller's list shrinks as well.
     */
    List<AdSetting.Data.As.Wf.So> adList;
    UnionFeedAd.UnionFeedAdListener listener;
    /**
     * Set to true in the constructor and never changed in this class. It is forwarded unchanged to
     * each network loader in loadNextAd.
     */
    boolean enabled;
    private Handler mainHandler;

    public FeedAdLoader(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> list,
                        UnionFeedAd.UnionFeedAdListener listener) {
        this.slot = slot;
        this.listener = listener;
        this.adList = list;
        this.enabled = true;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    // Takes the next waterfall entry and loads it on the slot's worker thread.
    @Override
    public void loadNextAd(final String refId) {
        // When the slot or listener is missing, or the list is null or empty, the call does
        // nothing and gives no signal; isListEmpty reports the same condition.
        if ((slot != null) && (listener != null) && !(adList == null || adList.size() == 0)) {
            // The work goes to the pool obtained for this slot id, so the head removal and the
            // network call both run off the caller's thread.
            ExecutorServiceFactory.getThreadPool(slot.getSlotId(), 1).submit(new Runnable() {
                @Override
                public void run() {
                    final String id = adList.get(0).getId();
                    final String si = adList.get(0).getSi();
                    slot.setAdCount(1);
                    slot.setWf_sort(adList.get(0).getPos() + "");
                    slot.setWf_switch("1");
                    slot.setValid_time(adList.get(0).getVt());
                    slot.setCpm(adList.get(0).getCpm());
                    // The entry is removed before the network call, so the next loadNextAd gets
                    // the following entry. For example, with entries at positions 1, 2 and 3, the
                    // first call sets wf_sort to "1" and leaves 2 and 3.
                    adList.remove(0);
                    slot.setUnitId(si);
                    // An id that matches none of the names below loads nothing, and its entry has
                    // already been consumed.
                    if ("gdt".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        // Slot type 1 uses the plain feed loader and any other type uses the
                        // secondary one. Only gdt and ssp make this split.
                        if (slot.getSlotType() == 1) {
                            GdtAdLoader.loadFeedAd(slot, listener, FeedAdLoader.this, refId, enabled);
                        } else {
                            GdtAdLoader.loadSecondaryFeedAd(slot, listener, FeedAdLoader.this, refId, enabled);
                        }
                    } else if ("tt".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                        // tt, ks and noah get an empty refId rather than the one passed in.
                        TtAdLoader.loadFeedAd(slot, listener, FeedAdLoader.this, "", enabled);
                    } else if ("ks".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        KsAdLoader.loadFeedAd(slot, listener, FeedAdLoader.this, "", enabled);
                    } else if ("ssp".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                        if (slot.getSlotType() == 1) {
                            SspAdLoader.loadFeedAd(slot, listener, FeedAdLoader.this, refId, enabled);
                        } else {
                            SspAdLoader.loadSecondaryFeedAd(slot, listener, FeedAdLoader.this, refId, enabled);
                        }
                    } else if ("noah".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                        NoahAdLoader.loadFeedAd(slot, listener, FeedAdLoader.this, "", enabled);
                    }
                }
            });
        }
    }

    @Override
    public void loadSdkAd(String id, String refId) {
        if (slot != null && listener != null) {
            final long slotId = slot.getSlotId();
            slot.setAdCount(1);
            // Only gdt sets the app id on this path. ssp and the tt fallback keep whatever app id
            // the slot already holds.
            if ("__sdk__gdt".equals(id)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slotId, "gdt"));
                if (slot.getSlotType() == 1) {
                    // Passing null instead of this loader keeps the result out of this waterfall,
                    // and enabled is forced to true rather than read from the field.
                    GdtAdLoader.loadFeedAd(slot, listener, null, "", true);
                } else {
                    GdtAdLoader.loadSecondaryFeedAd(slot, listener, null, "", true);
                }
            } else if ("__sdk__ssp".equals(id)) {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slotId, "ssp"));
                if (slot.getSlotType() == 1) {
                    SspAdLoader.loadFeedAd(slot, listener, null, "", true);
                } else {
                    SspAdLoader.loadSecondaryFeedAd(slot, listener, null, "", true);
                }
            } else {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slotId, "tt"));
                TtAdLoader.loadFeedAd(slot, listener, null, refId, true);
            }
        }
    }

    @Override
    public boolean onErrorCode(int errorCode, String msg) {
        // Reports every error as not handled; no code is acted on here.
        return false;
    }

    @Override
    public void onRewardAdLoaded(List<String> list, UnionRewardVideoAd ad) {

    }

    @Override
    public void onLoad(Object ad) {

    }

    @Override
    public void onFailed(String id) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isListEmpty() {
        // Also true when the slot or listener is missing, matching the guard in loadNextAd, so a
        // true result means this loader has nothing more to load.
        return (slot == null) || (listener == null) || (adList == null || adList.size() == 0);
    }
}
