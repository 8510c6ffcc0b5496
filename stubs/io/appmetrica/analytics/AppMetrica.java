// Stand-in for the AppMetrica SDK (not available here). Every AppMetrica stand-in records the call
// and what it was handed in `calls`, in order, so a run can read it back.
package io.appmetrica.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AppMetrica {
    public static final List<List<Object>> calls = new ArrayList<>();

    private AppMetrica() {
    }

    public static void record(Object... call) {
        calls.add(Arrays.asList(call));
    }

    /**
     * Only recorded; unlike the SDK, nothing is activated here.
     */
    public static void activate(Context context, AppMetricaConfig config) {
        record("AppMetrica.activate", context, config);
    }
}
