// Stand-in for AppMetrica's internal id sync (not available here): records the sync it is handed.
package io.appmetrica.analytics.idsync.impl;

import io.appmetrica.analytics.AppMetrica;

public final class q_2 {
    public static void a(J request, q_2 sync, G callback) {
        AppMetrica.record("q_2.a", request, sync, callback);
    }
}
