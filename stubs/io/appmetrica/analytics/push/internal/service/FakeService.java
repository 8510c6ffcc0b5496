// Stand-in for the AppMetrica push module's service (not available here): records the intent it is handed.
package io.appmetrica.analytics.push.internal.service;

import android.content.Context;
import android.content.Intent;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.push.impl.C;

public final class FakeService {
    private FakeService() {
    }

    public static void b(C c, Context context, Intent intent) {
        AppMetrica.record("FakeService.b", c, context, intent);
    }
}
