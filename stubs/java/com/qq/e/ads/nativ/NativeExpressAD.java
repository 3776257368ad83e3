package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GDT ad SDK's express ad loader. loadAD answers on the main thread: views for a
 * non-empty position id, no ad for an empty one.
 */
public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, String appId, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Builds max(count, 1) empty views with no request, so 0 still gives one; the real SDK fetches
     * ads over the network.
     */
    public void loadAD(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(NativeUnifiedAD.ERROR_NO_POS_ID, "position id is empty"));
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<NativeExpressADView>();
                for (int i = 0; i < Math.max(count, 1); i++) {
                    views.add(new NativeExpressADView(context));
                }
                listener.onADLoaded(views);
            }
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);
    }
}
