/*
 * Carries a slot's fixed identity and the per-attempt values that network loaders read at call
 * time: the app and unit id, how many ads to ask for, and the ranking and price data of the entry
 * being tried.
 */
package com.lannevel.union.sdk;

/**
 * One ad slot. The loaders write the current waterfall attempt into it; the adapters read it.
 */
public class UnionAdSlot {
    private final long slotId;
    /**
     * TtAdLoader.loadDrawAd asks for a draw feed ad when this is 1 and for an express draw ad for
     * any other value.
     */
    private final int slotType;
    /**
     * Passed on to the gdt and ks draw ad wrappers.
     */
    private final int scene;
    /**
     * Passed unchanged as the count of every network load call; it is 0 until set.
     */
    private int adCount;
    private String unitId;
    private String appId;
    private String wf_sort;
    private String wf_switch;
    private long valid_time;
    private String cpm;

    public UnionAdSlot(long slotId, int slotType, int scene) {
        this.slotId = slotId;
        this.slotType = slotType;
        this.scene = scene;
    }

    public long getSlotId() {
        return slotId;
    }

    public int getSlotType() {
        return slotType;
    }

    public int getScene() {
        return scene;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }
}
