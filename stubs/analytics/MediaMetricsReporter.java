// Stand-in for the player library's media metrics reporter (the player library can't be had here):
// it opens a playback session on the platform's media metrics service and keeps the pending video
// format.
package analytics;

import android.content.Context;
import android.media.metrics.LogSessionId;
import android.media.metrics.MediaMetricsManager;
import android.media.metrics.PlaybackSession;

public final class MediaMetricsReporter implements AnalyticsEventListener {
    private final PlaybackSession playbackSession;
    public PendingFormat pendingVideoFormat;

    private MediaMetricsReporter(PlaybackSession playbackSession) {
        this.playbackSession = playbackSession;
    }

    /** Null when the platform has no media metrics service. */
    public static MediaMetricsReporter create(Context context) {
        MediaMetricsManager manager = (MediaMetricsManager) context.getSystemService("media_metrics");
        return manager == null ? null : new MediaMetricsReporter(manager.createPlaybackSession());
    }

    public LogSessionId getLogSessionId() {
        return playbackSession.getSessionId();
    }
}
