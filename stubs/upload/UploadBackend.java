// Stand-in for the transport library's upload backend (the transport library can't be had here):
// decorating an event stamps it with this backend's name.
package upload;

import backend.TransportBackend;
import transport.PendingEvent;

public final class UploadBackend implements TransportBackend {
    private final String name;

    public UploadBackend(String name) {
        this.name = name;
    }

    public PendingEvent decorate(PendingEvent event) {
        return new PendingEvent(event.name, name);
    }
}
