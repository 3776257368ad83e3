/*
 * Walks a splash-ad waterfall for one slot in the same way as the feed loader, but also carries a
 * timeout that every network loader except ks receives. loadNextAd consumes the head entry and
 * copies its fields into the slot on the calling thread, then posts the network dispatch to the
 * main looper. loadSdkAd chooses gdt, ks or tt from a fixed id and calls it directly, with no
 * callback. The other callback methods are empty, and isListEmpty reports whether entries remain.
 */
package com.lannevel.union.sdk.loader;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.adapter.GdtAdLoader;
import com.lannevel.union.sdk.adapter.KsAdLoader;
import com.lannevel.union.sdk.adapter.NoahAdLoader;
import com.lannevel.union.sdk.adapter.SigmobSplashRenderer;
import com.lannevel.union.sdk.adapter.TtAdLoader;
import com.lannevel.union.sdk.adapter.SspAdLoader;

import java.util.List;

public final class SplashAdLoader implements WaterfallCallback {

    UnionAdSlot slot;
    UnionSplashAd.UnionSplashAdListener listener;
    /**
     * Trimmed from the front by loadNextAd on the calling thread. It is the same list object the
     * caller passed in.
     */
    private List<AdSetting.Data.As.Wf.So> adList;
    boolean enabled;
    /**
     * Passed to every splash loader except ks, whose call takes no timeout.
     */
    long timeout;
    private Handler mainHandler;

    public SplashAdLoader(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> list,
                          UnionSplashAd.UnionSplashAdListener listener, long timeout) {
        this.slot = slot;
        this.listener = listener;
        this.adList = list;
        this.enabled = true;
        this.timeout = timeout;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    // Takes the next waterfall entry and loads it on the main thread.
    @Override
    public void loadNextAd(final String refId) {
        // When the slot or listener is missing, or the list is null or empty, nothing happens and
        // no callback fires.
        if ((slot != null) && (listener != null) && !(adList == null || adList.size() == 0)) {
            final String id = adList.get(0).getId();
            final String si = adList.get(0).getSi();
            slot.setAdCount(1);
            slot.setWf_sort(adList.get(0).getPos() + "");
            slot.setWf_switch("1");
            slot.setValid_time(adList.get(0).getVt());
            slot.setCpm(adList.get(0).getCpm());
            // The entry is removed before the post, so two quick calls take different entries even
            // while both dispatches are still queued. For example, entries at positions 1 and 2
            // give wf_sort "1" and then "2".
            adList.remove(0);
            // Guards against a null handler; the constructor always sets one.
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // Network loaders start on the main thread, while the slot fields above were set on
            // the caller's thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Unlike the other slot fields, the unit id is set only when the posted task
                    // runs.
                    slot.setUnitId(si);
                    if ("gdt".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                        GdtAdLoader.loadSplashAd(slot, listener, SplashAdLoader.this, refId, timeout, enabled);
                    } else if ("tt".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                        TtAdLoader.loadSplashAd(slot, listener, SplashAdLoader.this, refId,
                                timeout, enabled);
                    } else if ("ks".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                        KsAdLoader.loadSplashAd(slot, listener, SplashAdLoader.this, refId, enabled);
                    } else if ("noah".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                        NoahAdLoader.loadSplashAd(slot, listener, SplashAdLoader.this, refId, timeout,
                                enabled);
                    } else if ("ssp".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("ssp"));
                        SspAdLoader.loadSplashAd(slot, listener, SplashAdLoader.this, refId, timeout, enabled);
                    } else if ("smb".equals(id)) {
                        slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                        SigmobSplashRenderer.loadSplashAd(slot, listener, SplashAdLoader.this, refId,
                                timeout, enabled);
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
            // Only gdt sets the app id here; ks and the tt fallback keep the slot's existing app
            // id. Unlike the feed path, enabled comes from the field instead of being forced to
            // true.
            if ("__sdk__gdt".equals(id)) {
                slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slotId, "gdt"));
                GdtAdLoader.loadSplashAd(slot, listener, null, refId, timeout, enabled);
            } else if ("__sdk__ks".equals(id)) {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slotId, "ks"));
                KsAdLoader.loadSplashAd(slot, listener, null, refId, enabled);
            } else {
                slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slotId, "tt"));
                TtAdLoader.loadSplashAd(slot, listener, null, refId, timeout, enabled);
            }
        }
    }

    @Override
    public boolean onErrorCode(int errorCode, String msg) {
        // Reports every error as not handled.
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
        // True also when the slot or listener is missing, the same condition under which
        // loadNextAd does nothing.
        return (slot == null) || (listener == null) || (adList == null || adList.size() == 0);
    }
}
