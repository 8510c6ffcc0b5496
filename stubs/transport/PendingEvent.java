// Stand-in for the transport library's event (the transport library can't be had here): its name
// and the backend that decorated it, if any.
package transport;

public final class PendingEvent {
    public final String name;
    public final String backend;

    public PendingEvent(String name, String backend) {
        this.name = name;
        this.backend = backend;
    }
}
