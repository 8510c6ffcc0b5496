// Stand-in for the transport library's scheduling step (the transport library can't be had here):
// run inside the guard, it schedules the event for the target.
package scheduling;

import transport.PendingEvent;
import transport.TransportTarget;

public final class ScheduleAction implements Runnable {
    private final EventScheduler scheduler;
    private final TransportTarget target;
    private final PendingEvent event;

    public ScheduleAction(EventScheduler scheduler, TransportTarget target, PendingEvent event, int kind) {
        this.scheduler = scheduler;
        this.target = target;
        this.event = event;
    }

    @Override
    public void run() {
        scheduler.schedule(target, event);
    }
}
