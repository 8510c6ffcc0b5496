// Stand-in for the player library's analytics event time (the player library can't be had here).
package analytics;

public final class AnalyticsEventTime {
}
