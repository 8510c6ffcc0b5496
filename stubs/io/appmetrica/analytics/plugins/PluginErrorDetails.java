// Stand-in for AppMetrica's plugin error details (not available here).
package io.appmetrica.analytics.plugins;

public final class PluginErrorDetails {
}
