// Stand-in for the AppMetrica SDK's library adapter config (not available here).
package io.appmetrica.analytics;

public final class AppMetricaLibraryAdapterConfig {
}
