/*
 * Implements Player with a fixed timeline, which getCurrentTimeline returns unchanged, and an
 * analytics collector bound to this player.
 */
package app.playback;

import analytics.AnalyticsCollector;
import media.Player;
import media.Timeline;

/**
 * The player: its analytics collector and the timeline it is playing.
 */
public final class PlayerImpl implements Player {
    /**
     * Field initializers run before the constructor body, so this collector is built while
     * currentTimeline is still null.
     */
    public final AnalyticsCollector analyticsCollector = new AnalyticsCollector(this);
    private final Timeline currentTimeline;

    public PlayerImpl(Timeline currentTimeline) {
        this.currentTimeline = currentTimeline;
    }

    public Timeline getCurrentTimeline() {
        return currentTimeline;
    }
}
