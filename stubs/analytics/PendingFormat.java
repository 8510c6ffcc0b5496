// Stand-in for the player library's pending format of the metrics reporter (the player library
// can't be had here).
package analytics;

import media.MediaFormat;

public final class PendingFormat {
    public final MediaFormat format;
    public final int reason;
    public final String sessionId;

    public PendingFormat(MediaFormat format, int reason, String sessionId, int unused) {
        this.format = format;
        this.reason = reason;
        this.sessionId = sessionId;
    }
}
