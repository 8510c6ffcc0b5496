/*
 * Checks how event objects deliver to listeners. Each event class has a plain form that calls a
 * player or playback listener. A second form, built with an AnalyticsEventTime, reports to
 * analytics listeners instead. Recorder implements all three listener interfaces, so one object
 * shows which form reached which callback. The file also covers MetricsReportTask, which attaches
 * a media metrics reporter and sets a log session id, and the argument checks, equality and hash
 * of ReuseEvaluation.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import analytics.AnalyticsEventListener;
import analytics.AnalyticsEventTime;
import analytics.MediaMetricsReporter;
import analytics.PendingFormat;
import analytics.PlayerSession;
import collect.FrozenListBuilder;
import media.FormatBuilder;
import media.MediaFormat;
import media.PlayerListener;
import media.Timeline;
import media.VideoSize;
import model.Item;
import player.PlaybackListener;
import player.PlaybackPosition;
import ui.ItemRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlaybackEventsTest {
    /** Records what a player listener or playback listener is told. */
    static final class Recorder implements PlayerListener, PlaybackListener, AnalyticsEventListener {
        /**
         * Every callback appends here in arrival order, so the list shows both what was delivered
         * and in what order.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void onCues(List cues) {
            got.add(cues);
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            got.add(videoSize);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            got.add(reason);
        }

        /**
         * The three-argument form is stored as one nested list, which keeps it apart from the
         * single reason integer of the other form.
         */
        @Override
        public void onPositionDiscontinuity(PlaybackPosition oldPosition, PlaybackPosition newPosition, int reason) {
            got.add(Arrays.asList(oldPosition, newPosition, reason));
        }
    }

    /**
     * Sets only MIME type, width and height; the tests pass -1 for a size that is not yet known.
     */
    private static MediaFormat format(String mime, int width, int height) {
        FormatBuilder builder = new FormatBuilder();
        builder.sampleMimeType = mime;
        builder.width = width;
        builder.height = height;
        return new MediaFormat(builder);
    }

    @Test
    public void cuesGoToThePlayerListenerOnly() {
        Recorder recorder = new Recorder();
        List cues = new FrozenListBuilder<String>().add("cue").build();
        new CuesEvent((collect.ArrayFrozenList) cues).invoke(recorder);
        new CuesEvent(new AnalyticsEventTime(), cues).invoke(recorder);
        // Only the first event reached onCues; the timed form adds nothing, even though the
        // recorder is also an analytics listener.
        assertEquals(Arrays.asList(cues), recorder.got);
    }

    @Test
    public void videoSizeGoesToTheListenerOrCompletesAPendingFormat() {
        Recorder recorder = new Recorder();
        VideoSize size = new VideoSize(1280, 720);
        new VideoSizeEvent(size).invoke(recorder);
        assertEquals(Arrays.asList(size), recorder.got);

        MediaMetricsReporter reporter = MediaMetricsReporter.create(RuntimeEnvironment.getApplication());
        new VideoSizeEvent(new AnalyticsEventTime(), size).invoke(reporter);
        // Without a pending video format, the size has nothing to complete and the field stays
        // null.
        assertNull(reporter.pendingVideoFormat);

        reporter.pendingVideoFormat = new PendingFormat(format("video/avc", -1, -1), 3, "session", 0);
        new VideoSizeEvent(new AnalyticsEventTime(), size).invoke(reporter);
        // A pending format sized -1 by -1 is replaced by one sized 1280 by 720, keeping reason 3
        // and the session id.
        assertEquals(format("video/avc", 1280, 720), reporter.pendingVideoFormat.format);
        assertEquals(3, reporter.pendingVideoFormat.reason);
        assertEquals("session", reporter.pendingVideoFormat.sessionId);

        PendingFormat known = reporter.pendingVideoFormat;
        new VideoSizeEvent(new AnalyticsEventTime(), new VideoSize(640, 360)).invoke(reporter);
        // Once the pending format has its size, a later 640 by 360 event leaves the very same
        // object in place.
        assertSame(known, reporter.pendingVideoFormat);
    }

    @Test
    public void discontinuityHandsTheNextItemToTheHostAndFiresBothCallbacksInOrder() {
        List<Object> handled = new ArrayList<>();
        Item item = new Item();
        ItemHost host = (it, position, animate) -> handled.addAll(Arrays.asList(it, position, animate));
        assertNull(new DiscontinuityDispatch(new ItemRequest(host), item, 4).call());
        // call returns null and hands the host the item at position 4 plus 1, that is 5, with
        // animation off.
        assertEquals(Arrays.asList(item, 5, false), handled);

        Recorder recorder = new Recorder();
        PlaybackPosition from = new PlaybackPosition();
        PlaybackPosition to = new PlaybackPosition();
        new DiscontinuityDispatch(from, to, 1).invoke(recorder);
        // One event fires both listener methods: the reason-only one first, then the one with both
        // positions.
        assertEquals(Arrays.asList(1, Arrays.asList(from, to, 1)), recorder.got);
    }

    @Test
    public void metricsReportTaskRegistersWhenTrackingAndAlwaysAssignsTheSessionId() {
        Context context = RuntimeEnvironment.getApplication();
        PlayerImpl player = new PlayerImpl(new Timeline());
        PlayerSession tracked = new PlayerSession();
        new MetricsReportTask(context, true, player, tracked).run();
        assertEquals(1, player.analyticsCollector.listeners.size());
        // The reporter is the collector's only listener, and the session holds that reporter's log
        // session id.
        assertEquals(((MediaMetricsReporter) player.analyticsCollector.listeners.get(0)).getLogSessionId(),
                tracked.logSessionSlot.logSessionId);

        PlayerImpl quiet = new PlayerImpl(new Timeline());
        PlayerSession untracked = new PlayerSession();
        new MetricsReportTask(context, false, quiet, untracked).run();
        assertTrue(quiet.analyticsCollector.listeners.isEmpty());
        // Without tracking no listener is added, yet the session still gets a log session id.
        assertNotNull(untracked.logSessionSlot.logSessionId);
    }

    @Test
    public void metricsReportTaskWarnsWithoutTheService() {
        Context noService = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return "media_metrics".equals(name) ? null : super.getSystemService(name);
            }
        };
        PlayerImpl player = new PlayerImpl(new Timeline());
        PlayerSession session = new PlayerSession();
        new MetricsReportTask(noService, true, player, session).run();
        // When the media_metrics service is missing, nothing is registered, the session id stays
        // null and a warning is logged under the player's tag.
        assertTrue(player.analyticsCollector.listeners.isEmpty());
        assertNull(session.logSessionSlot.logSessionId);
        assertEquals("MediaMetricsService unavailable.", ShadowLog.getLogsForTag("ExoPlayerImpl").get(0).msg);
    }

    @Test
    public void reuseEvaluationChecksItsArgumentsAndComparesAllFields() {
        MediaFormat a = format("video/avc", 1280, 720);
        MediaFormat b = format("video/hevc", 1280, 720);
        // A nonzero fourth argument with a nonzero fifth, such as 1 and 2, is rejected, and so is
        // an empty name. A null format throws NullPointerException.
        assertThrows(IllegalArgumentException.class, () -> new ReuseEvaluation("dec", a, b, 1, 2));
        assertThrows(IllegalArgumentException.class, () -> new ReuseEvaluation("", a, b, 1, 0));
        assertThrows(NullPointerException.class, () -> new ReuseEvaluation("dec", null, b, 1, 0));

        ReuseEvaluation one = new ReuseEvaluation("dec", a, b, 0, 4);
        ReuseEvaluation same = new ReuseEvaluation("dec", format("video/avc", 1280, 720), b, 0, 4);
        // Formats are compared by value: same is built from a fresh but identical format.
        assertEquals(one, same);
        assertEquals(one.hashCode(), same.hashCode());
        // The hash folds fields with 31 from a seed of 17. 17*31 = 527; adding 0 and multiplying
        // by 31 gives 16337; adding 4 gives 16341; multiplying by 31 gives 506571. The name, then
        // the first and the second format, are folded in the same way.
        int expected = (((((17 * 31 + 0) * 31 + 4) * 31 + "dec".hashCode()) * 31 + a.hashCode()) * 31) + b.hashCode();
        assertEquals(expected, one.hashCode());
        // Swapping the two formats, changing the name or changing the two integers each breaks
        // equality.
        assertNotEquals(one, new ReuseEvaluation("dec", b, a, 0, 4));
        assertNotEquals(one, new ReuseEvaluation("other", a, b, 0, 4));
        assertNotEquals(one, new ReuseEvaluation("dec", a, b, 3, 0));
    }
}
