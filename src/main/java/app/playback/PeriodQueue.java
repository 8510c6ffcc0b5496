/*
 * Carries the analytics collector that queue updates are reported to; the field is assigned once
 * in the constructor and never replaced.
 */
package app.playback;

import analytics.AnalyticsCollector;

/**
 * The queue of periods the player holds; queue updates are reported to its analytics collector.
 */
public final class PeriodQueue {
    public final AnalyticsCollector analyticsCollector;

    public PeriodQueue(AnalyticsCollector analyticsCollector) {
        this.analyticsCollector = analyticsCollector;
    }
}
