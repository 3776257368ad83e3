/*
 * Gates a slot's setup and an intent check on the results of native methods from the ency library,
 * which is loaded once when the class initializes. init and initWithActivity both copy the ADX
 * manager's getBp value and the slot id into AdConfig's static fields, and call into native code
 * only when both values are non-empty. isIntentAllowed relies on those same fields and on the
 * verified flag that init sets.
 */
package com.lannevel.union.sdk.hz;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.report.AdEventTracker;

public class Ak {

    /**
     * Set only by init, from h. It is cleared at the start of every init call, so a skipped or
     * failed check leaves isIntentAllowed returning false.
     */
    private static boolean verified;
    /**
     * Once this is true, later init or initWithActivity calls skip tracking and the g or b call. A
     * false result lets the next call try again.
     */
    private static boolean initialized;

    static {
        System.loadLibrary("ency");
    }

    public static void init(String slotId) {
        // Reset first, so a call with an empty list or slot id turns verification off instead of
        // keeping an earlier result.
        verified = false;
        AdConfig.list = AdTool.getAdTool().getAdxManager().getBp();
        AdConfig.mCpk = slotId;
        if (!TextUtils.isEmpty(AdConfig.list) && !TextUtils.isEmpty(AdConfig.mCpk)) {
            verified = h(AdConfig.list, AdConfig.mCpk);
            if (!initialized && verified) {
                AdEventTracker.track(slotId);
                initialized = g(AdConfig.list, AdConfig.mCpk);
            }
        }
    }

    public static void initWithActivity(Activity activity, String slotId) {
        AdConfig.list = AdTool.getAdTool().getAdxManager().getBp();
        AdConfig.mCpk = slotId;
        if (!TextUtils.isEmpty(AdConfig.list) && !TextUtils.isEmpty(AdConfig.mCpk)) {
            // Unlike init, this path leaves verified as it was.
            if (!initialized) {
                AdEventTracker.track(slotId);
                initialized = b(activity, AdConfig.list, AdConfig.mCpk);
            }
        }
    }

    public static boolean isIntentAllowed(Intent intent, String pkg, String cls) {
        if (TextUtils.isEmpty(AdConfig.list) || TextUtils.isEmpty(AdConfig.mCpk)) {
            return false;
        }
        boolean result = f(intent, pkg, cls);
        return result && verified;
    }

    // Implemented in libency; the names are bound by the native library.
    private static native boolean g(String list, String slotId);
    private static native boolean h(String list, String slotId);
    private static native boolean b(Activity activity, String list, String slotId);
    private static native boolean f(Intent intent, String pkg, String cls);
}
