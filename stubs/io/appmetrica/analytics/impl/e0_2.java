// Stand-in for an internal AppMetrica library adapter (not available here): records its activation.
package io.appmetrica.analytics.impl;

import android.content.Context;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;

public final class e0_2 {
    public static void a(e0_2 adapter, Context context, AppMetricaLibraryAdapterConfig config) {
        AppMetrica.record("e0_2.a", adapter, context, config);
    }
}
