// Stand-in for the transport library's event scheduler (the transport library can't be had here):
// its backends by name, its guard, and the events it has scheduled for each target.
package scheduling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import backend.TransportBackend;
import sync.SyncGuard;
import transport.PendingEvent;
import transport.TransportTarget;

public final class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger("EventScheduler");
    public final Map<String, TransportBackend> backendRegistry = new HashMap<>();
    public final SyncGuard guard = new SyncGuard();
    public final Map<TransportTarget, List<PendingEvent>> scheduled = new LinkedHashMap<>();

    void schedule(TransportTarget target, PendingEvent event) {
        scheduled.computeIfAbsent(target, t -> new ArrayList<>()).add(event);
    }
}
