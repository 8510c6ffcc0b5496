// Stand-in for the player library's period queue tracker (the player library can't be had here).
package tracking;

import collect.FrozenList;
import media.Period;
import media.Player;
import media.Timeline;
import source.PeriodId;

public final class PeriodQueueTracker {
    public FrozenList<PeriodId> queue;
    public PeriodId playingPeriod;
    public PeriodId readingPeriod;
    public PeriodId currentPeriod;
    public Period period;
    public Timeline timeline;

    /** The playing period, else the head of the queue, else none. */
    public static PeriodId findCurrentPeriod(Player player, FrozenList<PeriodId> queue, PeriodId playingPeriod, Period period) {
        if (playingPeriod != null) {
            return playingPeriod;
        }
        return queue.isEmpty() ? null : queue.get(0);
    }

    public void updateTimelines(Timeline timeline) {
        this.timeline = timeline;
    }
}
