/*
 * Wraps one JSONArray in nested Data, As and Wf holders; Wf turns each array element into a So,
 * reading id, si, pos, vt and cpm with opt getters, so absent keys give an empty string or zero.
 */
package com.lannevel.adx.sdk.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ADX SDK's slot setting: data.as.wf.so is the slot's waterfall.
 */
public final class AdSetting {
    private final Data data;

    public AdSetting(JSONArray so) {
        this.data = new Data(so);
    }

    public Data getData() {
        return data;
    }

    public static final class Data {
        private final As as;

        Data(JSONArray so) {
            this.as = new As(so);
        }

        public As getAs() {
            return as;
        }

        public static final class As {
            private final Wf wf;

            As(JSONArray so) {
                this.wf = new Wf(so);
            }

            public Wf getWf() {
                return wf;
            }

            public static final class Wf {
                private final List<So> so = new ArrayList<So>();

                Wf(JSONArray entries) {
                    for (int i = 0; i < entries.length(); i++) {
                        so.add(new So(entries.optJSONObject(i)));
                    }
                }

                public List<So> getSo() {
                    return so;
                }

                /** One waterfall entry: network id, its unit id, position, validity and cpm. */
                public static final class So {
                    private final String id;
                    private final String si;
                    private final int pos;
                    private final long vt;
                    private final String cpm;

                    So(JSONObject entry) {
                        this.id = entry.optString("id");
                        this.si = entry.optString("si");
                        this.pos = entry.optInt("pos");
                        this.vt = entry.optLong("vt");
                        this.cpm = entry.optString("cpm");
                    }

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }
                }
            }
        }
    }
}
