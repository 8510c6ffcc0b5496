// Stand-in for the player library's player session (the player library can't be had here): the
// slot that the log session id is assigned to.
package analytics;

import android.media.metrics.LogSessionId;

public final class PlayerSession {
    public final LogSessionSlot logSessionSlot = new LogSessionSlot();

    public static final class LogSessionSlot {
        public LogSessionId logSessionId;

        public void assign(LogSessionId logSessionId) {
            this.logSessionId = logSessionId;
        }
    }
}
