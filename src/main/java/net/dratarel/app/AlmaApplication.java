/*
 * Starts AppMetrica analytics with a config built from the given API key, then turns on AppMetrica
 * push, as the application is created.
 */
package net.dratarel.app;

import android.app.Application;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;
import io.appmetrica.analytics.push.AppMetricaPush;

public final class AlmaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppMetricaConfig config = AppMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
        AppMetrica.activate(getApplicationContext(), config);
        AppMetricaPush.activate(getApplicationContext());
    }
}
