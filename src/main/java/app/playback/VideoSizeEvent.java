/*
 * Delivers a video size change to a listener, with the constructor chosen fixing kind. A player
 * listener receives the size directly. For the metrics reporter kind, the reporter's pending video
 * format is patched with the new dimensions while its height is still -1.
 */
package app.playback;

import media.FormatBuilder;
import media.MediaFormat;
import media.PlayerListener;
import media.VideoSize;
import util.ListenerEvent;

public final class VideoSizeEvent implements ListenerEvent {
    // 0 notifies a player listener, 1 the media metrics reporter
    public final int kind;

    /**
     * The event time is not stored.
     */
    public VideoSizeEvent(analytics.AnalyticsEventTime eventTime, VideoSize videoSize) {
        this.kind = 1;
        this.videoSize = videoSize;
    }
    public VideoSizeEvent(VideoSize videoSize) {
        this.kind = 0;
        this.videoSize = videoSize;
    }

    public final VideoSize videoSize;

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((PlayerListener) obj).onVideoSizeChanged(this.videoSize);
                break;
            default:
                analytics.MediaMetricsReporter reporter = (analytics.MediaMetricsReporter) obj;
                analytics.PendingFormat pending = reporter.pendingVideoFormat;
                VideoSize newSize = this.videoSize;
                if (pending != null) {
                    MediaFormat format = pending.format;
                    // Only a pending format with height -1 is rebuilt; a known height, or no
                    // pending format, leaves it untouched. A new size of 1280x720 gives a copy of
                    // the format with width 1280 and height 720 that keeps the pending reason and
                    // session id.
                    if (format.height == -1) {
                        FormatBuilder builder = format.buildUpon();
                        builder.width = newSize.width;
                        builder.height = newSize.height;
                        reporter.pendingVideoFormat = new analytics.PendingFormat(new MediaFormat(builder), pending.reason, pending.sessionId, 0);
                    }
                }
                break;
        }
    }
}
