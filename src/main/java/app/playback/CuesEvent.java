/*
 * Delivers a cue list to a listener. The constructor used fixes kind, and invoke either hands the
 * cues to a player listener's onCues or, for the analytics kind, only null-checks the listener.
 */
package app.playback;

import java.util.List;

import media.PlayerListener;
import util.ListenerEvent;

public final class CuesEvent implements ListenerEvent {
    // 0 notifies a player listener, 1 an analytics listener
    public final int kind;

    /**
     * The event time is not stored.
     */
    public CuesEvent(analytics.AnalyticsEventTime eventTime, List cues) {
        this.kind = 1;
        this.cues = cues;
    }
    public CuesEvent(collect.ArrayFrozenList cues) {
        this.kind = 0;
        this.cues = cues;
    }

    public final List cues;

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((PlayerListener) obj).onCues(this.cues);
                break;
            default:
                ((analytics.AnalyticsEventListener) obj).getClass();
                break;
        }
    }
}
