// Stand-in for an internal AppMetrica activator (not available here): records its activation.
package io.appmetrica.analytics.impl;

import android.content.Context;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

public final class y1_2 {
    public void b(Context context, AppMetricaConfig config) {
        AppMetrica.record("y1_2.b", this, context, config);
    }
}
