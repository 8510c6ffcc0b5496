// Stand-in for an internal AppMetrica id sync class (not available here).
package io.appmetrica.analytics.idsync.impl;

public final class J {
}
