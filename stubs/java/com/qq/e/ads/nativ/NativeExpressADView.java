package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the GDT ad SDK's express (SDK-rendered) ad view.
 */
public class NativeExpressADView extends FrameLayout {
    /**
     * This stub's view holds no ad content.
     */
    NativeExpressADView(Context context) {
        super(context);
    }
}
