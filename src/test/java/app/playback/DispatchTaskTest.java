/*
 * Exercises DispatchTask by running each kind number directly on the test thread and checking what
 * it changed. Kinds 0 to 2 touch player and fragment state. Kinds 3 and 5 to 8 are checked through
 * the static AppMetrica.calls record. Kind 4 releases an audio track and uses shared static
 * counters. Kind 9 uses a separate four-argument constructor. Kinds 10 and 11 drive session
 * objects.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.e_2;
import androidx.fragment.app.f2_2;
import androidx.fragment.app.n_2;

import analytics.AnalyticsCollector;
import collect.FrozenListBuilder;
import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;
import io.appmetrica.analytics.idsync.impl.G;
import io.appmetrica.analytics.idsync.impl.J;
import io.appmetrica.analytics.idsync.impl.q_2;
import io.appmetrica.analytics.impl.O0;
import io.appmetrica.analytics.impl.e0_2;
import io.appmetrica.analytics.impl.y1_2;
import io.appmetrica.analytics.plugins.PluginErrorDetails;
import io.appmetrica.analytics.push.impl.C;
import media.Timeline;
import scheduling.EventScheduler;
import session.SessionClient;
import session.SessionConnector;
import session.SessionEntry;
import session.SessionPayload;
import session.SessionWriter;
import source.PeriodId;
import transport.PendingEvent;
import transport.TransportTarget;
import upload.UploadBackend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    /**
     * Builds and runs a task synchronously, so every direct effect is visible as soon as this
     * returns.
     */
    private static void run(Object first, Object second, Object third, int kind) {
        new DispatchTask(first, second, third, kind).run();
    }

    /**
     * AppMetrica.calls is static and accumulates across tests, so only the newest entry belongs to
     * the call just made. Each entry is a list of the method name, the receiver and the arguments.
     */
    private static List<Object> lastAppMetricaCall() {
        return AppMetrica.calls.get(AppMetrica.calls.size() - 1);
    }

    @Test
    public void kind0UpdatesTheQueueTracker() {
        Timeline timeline = new Timeline();
        PlayerImpl player = new PlayerImpl(timeline);
        AnalyticsCollector collector = player.analyticsCollector;
        PeriodId head = new PeriodId();
        PeriodId reading = new PeriodId();
        // The builder itself is passed, not a built list. The tracker ends up with both periods,
        // the first as playing and current period, and the third argument as reading period. The
        // timeline checked below is the player's.
        run(new PeriodQueue(collector), new FrozenListBuilder<PeriodId>().add(head).add(new PeriodId()), reading, 0);
        assertEquals(2, collector.queueTracker.queue.size());
        assertSame(head, collector.queueTracker.playingPeriod);
        assertSame(reading, collector.queueTracker.readingPeriod);
        assertSame(head, collector.queueTracker.currentPeriod);
        assertSame(timeline, collector.queueTracker.timeline);

        // An empty queue leaves the periods, and a set current period stays.
        run(new PeriodQueue(collector), new FrozenListBuilder<PeriodId>(), new PeriodId(), 0);
        assertTrue(collector.queueTracker.queue.isEmpty());
        assertSame(head, collector.queueTracker.playingPeriod);
        assertSame(reading, collector.queueTracker.readingPeriod);
        assertSame(head, collector.queueTracker.currentPeriod);
    }

    @Test
    public void kinds1And2EndTheTransitionAndFetchTheChosenCallback() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        e_2 effect = new e_2();
        // Kind 1 takes a parent, a child view and an e_2, and the run leaves the e_2 marked
        // completed.
        run(parent, child, effect, 1);
        assertTrue(effect.completed);

        f2_2 first = new f2_2();
        first.c = new Fragment();
        f2_2 second = new f2_2();
        second.c = new Fragment();
        n_2 info = new n_2();
        // One run with info.o unset and two with it set give a count of 1 on the first f2_2's
        // fragment and 2 on the second's.
        run(first, second, info, 2);
        info.o = true;
        run(first, second, info, 2);
        run(first, second, info, 2);
        assertEquals(1, first.c.enterTransitionCallbackFetches);
        assertEquals(2, second.c.enterTransitionCallbackFetches);
    }

    @Test
    public void appMetricaKindsHandOnTheirArguments() {
        J request = new J();
        q_2 sync = new q_2();
        G callback = new G();
        // Each AppMetrica kind forwards its arguments unchanged: the recorded entry is the method
        // name, then the receiver and the other two arguments, in order.
        run(request, sync, callback, 3);
        assertEquals(Arrays.asList("q_2.a", request, sync, callback), lastAppMetricaCall());
        O0 reporter = new O0();
        PluginErrorDetails details = new PluginErrorDetails();
        run(reporter, details, "crash", 5);
        assertEquals(Arrays.asList("O0.a", reporter, details, "crash"), lastAppMetricaCall());
        e0_2 adapter = new e0_2();
        AppMetricaLibraryAdapterConfig adapterConfig = new AppMetricaLibraryAdapterConfig();
        run(adapter, RuntimeEnvironment.getApplication(), adapterConfig, 6);
        assertEquals(Arrays.asList("e0_2.a", adapter, RuntimeEnvironment.getApplication(), adapterConfig), lastAppMetricaCall());
        y1_2 activator = new y1_2();
        AppMetricaConfig config = AppMetricaConfig.newConfigBuilder("key").build();
        run(activator, RuntimeEnvironment.getApplication(), config, 7);
        assertEquals(Arrays.asList("y1_2.b", activator, RuntimeEnvironment.getApplication(), config), lastAppMetricaCall());
        C service = new C();
        Intent intent = new Intent("push");
        run(service, RuntimeEnvironment.getApplication(), intent, 8);
        // Kind 8 is recorded under the name FakeService.b, with the C instance as receiver.
        assertEquals(Arrays.asList("FakeService.b", service, RuntimeEnvironment.getApplication(), intent), lastAppMetricaCall());
    }

    @Test
    public void kind4ReleasesTheTrackPostsTheCallbackAndShutsTheLastExecutor() throws Exception {
        int[] released = new int[1];
        ExecutorService executor = Executors.newSingleThreadExecutor();
        audio.AudioOutput.releaseExecutor = executor;
        // The static count starts at 2, so this release takes it to 1 and leaves the executor in
        // place; the second release below takes it to 0.
        audio.AudioOutput.pendingReleaseCount = 2;
        Handler main = new Handler(Looper.getMainLooper());
        AudioTrack track = new AudioTrack.Builder().setAudioFormat(new AudioFormat.Builder()
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(44100)
                .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO).build()).build();
        // Kind 4 takes the track, the handler to post the callback on, and the callback itself.
        run(track, main, (util.ReleaseCallback) () -> released[0]++, 4);
        // Idling the main looper runs the posted callback; until then released[0] is still 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioTrack.STATE_UNINITIALIZED, track.getState());
        assertEquals(1, released[0]);
        assertSame(executor, audio.AudioOutput.releaseExecutor);

        // The handler's thread has ended: nothing is posted; the last release shuts the executor.
        HandlerThread ended = new HandlerThread("ended");
        ended.start();
        Handler dead = new Handler(ended.getLooper());
        // Quitting and joining first means the handler's looper has already finished, so the
        // callback posted to it never runs and the counter stays at 1.
        ended.quit();
        ended.join();
        run(new AudioTrack.Builder().build(), dead, (util.ReleaseCallback) () -> released[0]++, 4);
        assertEquals(1, released[0]);
        // Reaching zero pending releases shuts down the shared executor and clears the static
        // field to null.
        assertEquals(0, audio.AudioOutput.pendingReleaseCount);
        assertTrue(executor.isShutdown());
        assertNull(audio.AudioOutput.releaseExecutor);
    }

    @Test
    public void kind9SchedulesThroughAKnownBackendOnly() {
        EventScheduler scheduler = new EventScheduler();
        scheduler.backendRegistry.put("upload", new UploadBackend("upload"));
        TransportTarget known = new TransportTarget("upload");
        TransportTarget unknown = new TransportTarget("missing");
        // This four-argument form takes the scheduler, the target, a null and the event; the first
        // target's backend name is not registered.
        new DispatchTask(scheduler, unknown, null, new PendingEvent("open", null)).run();
        new DispatchTask(scheduler, known, null, new PendingEvent("open", null)).run();
        // Only the target with a registered backend got an entry, and the event scheduled for it
        // carries that backend's name, upload.
        assertEquals(1, scheduler.scheduled.size());
        PendingEvent scheduled = scheduler.scheduled.get(known).get(0);
        assertEquals("open", scheduled.name);
        assertEquals("upload", scheduled.backend);
    }

    @Test
    public void kind10StoresAPayloadAndTheDefaultKindWritesBytes() {
        SessionConnector connector = new SessionConnector();
        SessionClient client = new SessionClient();
        connector.owner.target = client;
        // With a null payload the name still reaches the client, but nothing is stored and the
        // state is not marked dirty.
        run(connector, "first", new SessionEntry(3, null), 10);
        assertEquals("first", client.name);
        assertTrue(client.state.registry.store.entries.isEmpty() && !client.state.dirty);
        SessionPayload payload = new SessionPayload();
        run(connector, "second", new SessionEntry(3, payload), 10);
        assertSame(payload, client.state.registry.store.entries.get(3));
        assertTrue(client.state.dirty);
        // Both kind 10 runs refresh the state, the null-payload one included, which gives 2. The
        // payload is stored under the entry's key, 3.
        assertEquals(2, client.state.refreshes);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Kind 11 writes the byte array to the writer's stream: two bytes in, size 2.
        run(new SessionWriter(out), new byte[] {1, 2}, null, 11);
        assertEquals(2, out.size());
        OutputStream failing = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("closed");
            }
        };
        // This write throws inside the stream; the test passes only if the IOException does not
        // escape run.
        run(new SessionWriter(failing), new byte[] {1}, null, 11);
    }
}
