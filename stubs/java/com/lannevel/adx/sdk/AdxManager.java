package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the ADX SDK's setting holder: reads the JSON setting given to AdTool.init.
 */
public final class AdxManager {
    private final JSONObject setting;

    AdxManager(JSONObject setting) {
        this.setting = setting;
    }

    public String getBp() {
        return setting.optString("bp");
    }

    public String getReportUrl() {
        return setting.optString("reportUrl");
    }

    public String getAppId(String network) {
        JSONObject appIds = setting.optJSONObject("appIds");
        return appIds != null ? appIds.optString(network) : "";
    }

    /** The si of the slot's waterfall entry whose id is source; empty when there is none. */
    public String getAdUnitId(long slotId, String source) {
        AdSetting adSetting = getAdSetting(slotId);
        if (adSetting != null) {
            for (AdSetting.Data.As.Wf.So so : adSetting.getData().getAs().getWf().getSo()) {
                if (source.equals(so.getId())) {
                    return so.getSi();
                }
            }
        }
        return "";
    }

    /** A fresh copy of the slot's setting on each call, or null for an unknown slot. */
    public AdSetting getAdSetting(long slotId) {
        JSONObject slots = setting.optJSONObject("slots");
        JSONObject slot = slots != null ? slots.optJSONObject(String.valueOf(slotId)) : null;
        if (slot == null) {
            return null;
        }
        JSONObject data = slot.optJSONObject("data");
        JSONObject as = data != null ? data.optJSONObject("as") : null;
        JSONObject wf = as != null ? as.optJSONObject("wf") : null;
        JSONArray so = wf != null ? wf.optJSONArray("so") : null;
        return new AdSetting(so != null ? so : new JSONArray());
    }
}
