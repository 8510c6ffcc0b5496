// Stand-in for the AppMetrica push module (not available here): records its activation.
package io.appmetrica.analytics.push;

import android.content.Context;

import io.appmetrica.analytics.AppMetrica;

public final class AppMetricaPush {
    private AppMetricaPush() {
    }

    public static void activate(Context context) {
        AppMetrica.record("AppMetricaPush.activate", context);
    }
}
