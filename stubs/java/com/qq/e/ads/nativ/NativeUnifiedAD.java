package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT ad SDK's self-rendered ad loader. loadData answers on the main thread:
 * ads for a non-empty position id, no ad for an empty one.
 */
public class NativeUnifiedAD {
    public static final int ERROR_NO_POS_ID = 4001;
    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Makes ads with no request, so count 3 with posId "p" gives titles "gdt p #1" to "gdt p #3"
     * and 0 gives one; the real SDK fetches them from its server.
     */
    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(ERROR_NO_POS_ID, "position id is empty"));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<NativeUnifiedADData>();
                for (int i = 1; i <= Math.max(count, 1); i++) {
                    ads.add(new NativeUnifiedADData(context, "gdt " + posId + " #" + i));
                }
                listener.onADLoaded(ads);
            }
        });
    }

    public interface NativeADUnifiedListener {
        void onADLoaded(List<NativeUnifiedADData> ads);

        void onNoAD(AdError error);
    }
}
