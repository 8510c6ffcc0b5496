// Stand-in for an internal class of the AppMetrica push module (not available here).
package io.appmetrica.analytics.push.impl;

public final class C {
}
