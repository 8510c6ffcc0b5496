// Stand-in for the player library's analytics collector (the player library can't be had here):
// the player, its period queue tracker and the analytics listeners.
package analytics;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import media.Player;
import tracking.PeriodQueueTracker;

public final class AnalyticsCollector {
    public final Player player;
    public final PeriodQueueTracker queueTracker = new PeriodQueueTracker();
    public final List<AnalyticsEventListener> listeners = new CopyOnWriteArrayList<>();

    public AnalyticsCollector(Player player) {
        this.player = player;
    }
}
