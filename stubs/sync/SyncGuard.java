// Stand-in for the transport library's synchronization guard (the transport library can't be had
// here): runs a critical section while holding its lock.
package sync;

public final class SyncGuard {
    public synchronized void runCritical(Runnable criticalSection) {
        criticalSection.run();
    }
}
