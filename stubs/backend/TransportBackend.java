// Stand-in for the transport library's backend (the transport library can't be had here).
package backend;

public interface TransportBackend {
}
