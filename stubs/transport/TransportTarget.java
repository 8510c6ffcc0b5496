// Stand-in for the transport library's target (the transport library can't be had here).
package transport;

public final class TransportTarget {
    public final String backendName;

    public TransportTarget(String backendName) {
        this.backendName = backendName;
    }
}
