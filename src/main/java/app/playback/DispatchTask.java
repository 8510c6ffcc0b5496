/*
 * Runs one of several deferred actions, chosen by kind, on three untyped arguments that run()
 * casts to the types that action expects. The general constructor accepts any kind, so the caller
 * must pass arguments whose runtime types match that kind's casts, or run() fails with a
 * ClassCastException. The actions include updating a period-queue tracker, ending a view
 * transition, releasing an audio track, routing an event to a registered transport backend,
 * updating session state and writing bytes to a session output.
 */
package app.playback;

import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.f2_2;

import io.appmetrica.analytics.AppMetricaConfig;
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig;
import io.appmetrica.analytics.impl.O0;
import io.appmetrica.analytics.plugins.PluginErrorDetails;
import io.appmetrica.analytics.push.impl.C;
import io.appmetrica.analytics.push.internal.service.FakeService;

import java.util.concurrent.ExecutorService;
import java.util.logging.Logger;

public final class DispatchTask implements Runnable {
    // selects which action run() performs with the three arguments
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * Fixes kind 9, the backend-scheduling action, with the scheduler, target and event as its
     * three arguments.
     */
    public DispatchTask(scheduling.EventScheduler scheduler, transport.TransportTarget target, callbacks.ScheduleCallback callback, transport.PendingEvent event) {
        this.kind = 9;
        this.firstArg = scheduler;
        this.secondArg = target;
        this.thirdArg = event;
    }

    public DispatchTask(Object firstArg, Object secondArg, Object thirdArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void run() {

        // Any value above 10, or below 0, falls to the default byte-writing action.
        switch (this.kind) {
            case 0: {
                PeriodQueue periodQueue = (PeriodQueue) this.firstArg;
                collect.FrozenListBuilder queueBuilder = (collect.FrozenListBuilder) this.secondArg;
                source.PeriodId readingPeriodId = (source.PeriodId) this.thirdArg;
                analytics.AnalyticsCollector collector = periodQueue.analyticsCollector;
                collect.ArrayFrozenList newIds = queueBuilder.build();
                tracking.PeriodQueueTracker tracker = collector.queueTracker;
                media.Player player = collector.player;
                // These getClass() calls, like the ones below, throw a NullPointerException on a
                // null reference and serve only as null checks.
                player.getClass();
                tracker.getClass();
                // The tracker's queue is replaced by the ids just built.
                tracker.queue = collect.FrozenList.copyOf(newIds);
                // With an empty list the playing and reading periods keep their old values.
                // Otherwise the first id becomes the playing period: ids [p1, p2] make p1 playing.
                if (!newIds.isEmpty()) {
                    tracker.playingPeriod = (source.PeriodId) newIds.get(0);
                    readingPeriodId.getClass();
                    tracker.readingPeriod = readingPeriodId;
                }
                // The current period is worked out only when none is set yet, from the player, the
                // new queue and the playing period.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = tracking.PeriodQueueTracker.findCurrentPeriod(player, tracker.queue, tracker.playingPeriod, tracker.period);
                }
                // This runs on every update, so timelines are refreshed even when the queue is
                // empty.
                tracker.updateTimelines(((PlayerImpl) player).getCurrentTimeline());
                return;
            }
            case 1: {
                ViewGroup viewGroup = (ViewGroup) this.firstArg;
                View view = (View) this.secondArg;
                androidx.fragment.app.e_2 effect = (androidx.fragment.app.e_2) this.thirdArg;
                viewGroup.getClass();
                // endViewTransition releases the view that an earlier startViewTransition kept in
                // the group, before the effect is passed on.
                viewGroup.endViewTransition(view);
                effect.c.a.c(effect);
                return;
            }
            case 2: {
                f2_2 firstOperation = (f2_2) this.firstArg;
                f2_2 secondOperation = (f2_2) this.secondArg;
                androidx.fragment.app.n_2 transitionInfo = (androidx.fragment.app.n_2) this.thirdArg;
                Fragment firstFragment = firstOperation.c;
                Fragment secondFragment = secondOperation.c;
                boolean chooseSecond = transitionInfo.o;
                firstFragment.getClass();
                secondFragment.getClass();
                // The flag picks whose enter-transition callback is fetched: the second
                // operation's fragment when true, otherwise the first's.
                if (chooseSecond) {
                    secondFragment.getEnterTransitionCallback();
                    break;
                } else {
                    firstFragment.getEnterTransitionCallback();
                    break;
                }
            }
            case 3: {
                // Kinds 3 and 5 to 8 each pass their three arguments unchanged to a single call.
                io.appmetrica.analytics.idsync.impl.q_2.a((io.appmetrica.analytics.idsync.impl.J) this.firstArg, (io.appmetrica.analytics.idsync.impl.q_2) this.secondArg, (io.appmetrica.analytics.idsync.impl.G) this.thirdArg);
                return;
            }
            case 4: {
                AudioTrack audioTrack = (AudioTrack) this.firstArg;
                Handler handler = (Handler) this.secondArg;
                final util.ReleaseCallback releaseCallback = (util.ReleaseCallback) this.thirdArg;
                try {
                    // flush drops any unplayed data before release frees the track.
                    audioTrack.flush();
                    audioTrack.release();
                    return;
                } finally {
                    // The finally block runs whether or not flush or release throws. The callback
                    // is posted only while the handler's looper thread is alive, since a dead
                    // thread would never run it.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new CallbackTask(releaseCallback, 5));
                    }
                    // The pending-release count is shared across tasks, so it changes only under
                    // the lock. The task that brings it to zero shuts the executor down and clears
                    // the field. With 2 pending, the first task leaves 1 and the second reaches 0.
                    synchronized (audio.AudioOutput.releaseExecutorLock) {
                        int remaining = audio.AudioOutput.pendingReleaseCount - 1;
                        audio.AudioOutput.pendingReleaseCount = remaining;
                        if (remaining == 0) {
                            ExecutorService executorService = audio.AudioOutput.releaseExecutor;
                            executorService.getClass();
                            executorService.shutdown();
                            audio.AudioOutput.releaseExecutor = null;
                        }
                    }
                }
            }
            case 5: {
                O0.a((O0) this.firstArg, (PluginErrorDetails) this.secondArg, (String) this.thirdArg);
                return;
            }
            case 6: {
                io.appmetrica.analytics.impl.e0_2.a((io.appmetrica.analytics.impl.e0_2) this.firstArg, (Context) this.secondArg, (AppMetricaLibraryAdapterConfig) this.thirdArg);
                return;
            }
            case 7: {
                io.appmetrica.analytics.impl.y1_2 activator = (io.appmetrica.analytics.impl.y1_2) this.firstArg;
                activator.b((Context) this.secondArg, (AppMetricaConfig) this.thirdArg);
                return;
            }
            case 8: {
                FakeService.b((C) this.firstArg, (Context) this.secondArg, (Intent) this.thirdArg);
                return;
            }
            case 9: {
                scheduling.EventScheduler scheduler = (scheduling.EventScheduler) this.firstArg;
                transport.TransportTarget target = (transport.TransportTarget) this.secondArg;
                String backendName = target.backendName;
                transport.PendingEvent event = (transport.PendingEvent) this.thirdArg;
                scheduler.getClass();
                Logger logger = scheduling.EventScheduler.LOGGER;
                try {
                    // The backend is looked up by the target's name. An unknown name logs a
                    // warning and drops the event.
                    backend.TransportBackend registered = scheduler.backendRegistry.get(backendName);
                    if (registered == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        return;
                    }
                    // The registered backend is cast to UploadBackend, so a backend of any other
                    // type throws here and lands in the catch.
                    transport.PendingEvent decorated = ((upload.UploadBackend) registered).decorate(event);
                    sync.SyncGuard guard = scheduler.guard;
                    // The decorated event is scheduled through the guard's critical section, not
                    // the original one.
                    guard.runCritical(new scheduling.ScheduleAction(scheduler, target, decorated, 0));
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    return;
                }
            }
            case 10: {
                session.SessionConnector connector = (session.SessionConnector) this.firstArg;
                String name = (String) this.secondArg;
                session.SessionEntry entry = (session.SessionEntry) this.thirdArg;
                session.SessionClient client = (session.SessionClient) connector.owner.target;
                session.SessionState state = client.state;
                // The name is set before the payload check, so it changes even when there is no
                // payload.
                client.name = name;
                session.SessionPayload payload = entry.getPayload();
                // A null payload skips the store and leaves dirty unchanged. Otherwise the payload
                // is put under the entry's index and the state is marked dirty.
                if (payload != null) {
                    session.SessionRegistry registry = state.registry;
                    int index = entry.getIndex();
                    registry.store.entries.put(index, payload);
                    state.dirty = true;
                }
                // refresh runs in both cases.
                state.refresh();
                return;
            }
            default: {
                session.SessionWriter writer = (session.SessionWriter) this.firstArg;
                byte[] data = (byte[]) this.secondArg;
                writer.getClass();
                // Any exception from the write is caught and dropped, so run() returns normally
                // either way.
                try {
                    writer.output.write(data);
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
