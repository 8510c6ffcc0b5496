// Stand-in for an internal AppMetrica plugin error reporter (not available here): records the report.
package io.appmetrica.analytics.impl;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

public final class O0 {
    public static void a(O0 reporter, PluginErrorDetails details, String message) {
        AppMetrica.record("O0.a", reporter, details, message);
    }
}
