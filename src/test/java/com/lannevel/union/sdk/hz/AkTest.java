/*
 * Tests Ak's package gate. After TestSupport.init with a bp string pairing a package and a key,
 * Ak.init with that key lets isIntentAllowed pass only that package, while an unknown key or an
 * empty bp refuses everything. Ak keeps a static initialized flag, so each test clears it through
 * reflection first. initWithActivity must set the flag only when given an activity and must send a
 * track report for the key.
 */
package com.lannevel.union.sdk.hz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lannevel.union.sdk.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AkTest {
    private static final String BP = "com.app.target,1001";

    /**
     * Static state outlives a single test in the same JVM, so without this reset an earlier init
     * could leak into later assertions.
     */
    @Before
    public void forgetEarlierInit() throws Exception {
        initialized(false);
    }

    @Test
    public void verifiedInitAllowsListedPackagesOnly() {
        TestSupport.init("", BP);
        Ak.init("1001");
        assertTrue(Ak.isIntentAllowed(new Intent(), "com.app.target", "com.app.target.Main"));
        assertFalse(Ak.isIntentAllowed(new Intent(), "com.other", "com.other.Main"));
    }

    @Test
    public void unlistedKeyOrEmptyListRefuses() {
        TestSupport.init("", BP);
        Ak.init("2002");
        assertFalse(Ak.isIntentAllowed(new Intent(), "com.app.target", "com.app.target.Main"));

        // Re-initialising with an empty bp means even the matching key 1001 finds no listed
        // package.
        TestSupport.init("", "");
        Ak.init("1001");
        assertFalse(Ak.isIntentAllowed(new Intent(), "com.app.target", "com.app.target.Main"));
    }

    @Test
    public void initWithActivityInitialisesOnlyWithAnActivity() throws Exception {
        try (TestSupport.ReportServer server = new TestSupport.ReportServer()) {
            TestSupport.init(server.url("/report"), BP);
            Ak.initWithActivity(null, "1001");
            // initialized(null) only reads the flag; false shows that a null activity leaves Ak
            // uninitialised.
            assertEquals(false, initialized(null));

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Ak.initWithActivity(activity, "1001");
            assertEquals(true, initialized(null));
            server.await("event=track&key=1001");
        }
    }

    /** Sets Ak's initialized flag when value is given; returns it. */
    private static Object initialized(Boolean value) throws Exception {
        // Reads, and when a value is given first writes, the private static field; passing null as
        // the target works because the field is static.
        Field field = Ak.class.getDeclaredField("initialized");
        field.setAccessible(true);
        if (value != null) {
            field.set(null, value);
        }
        return field.get(null);
    }
}
