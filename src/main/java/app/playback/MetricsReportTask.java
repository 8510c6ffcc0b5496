/*
 * Creates a media metrics reporter from a context, optionally registers it with the player's
 * analytics listeners, and stores its log session id in a shared session holder. When no reporter
 * can be created, it only logs a warning.
 */
package app.playback;

import android.content.Context;
import android.media.metrics.LogSessionId;

import analytics.MediaMetricsReporter;
import util.Logs;

public final class MetricsReportTask implements Runnable {
    public final analytics.PlayerSession metricsHolder;
    public final PlayerImpl player;
    public final boolean shouldTrack;

    public MetricsReportTask(Context context, boolean shouldTrack, PlayerImpl player, analytics.PlayerSession metricsHolder) {
        this.context = context;
        this.shouldTrack = shouldTrack;
        this.player = player;
        this.metricsHolder = metricsHolder;
    }

    public final Context context;

    @Override
    public final void run() {
        MediaMetricsReporter reporter = MediaMetricsReporter.create(context);
        if (reporter == null) {
            Logs.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
            return;
        }
        // Registration is skipped when shouldTrack is false, but the session id is still recorded.
        if (shouldTrack) {
            player.analyticsCollector.listeners.add(reporter);
        }
        LogSessionId logSessionId = reporter.getLogSessionId();
        // The holder's own monitor guards the slot assignment against other threads synchronizing
        // on the same holder.
        synchronized (metricsHolder) {
            metricsHolder.logSessionSlot.assign(logSessionId);
        }
    }
}
