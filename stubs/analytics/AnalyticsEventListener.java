// Stand-in for the player library's analytics listener (the player library can't be had here).
package analytics;

public interface AnalyticsEventListener {
}
