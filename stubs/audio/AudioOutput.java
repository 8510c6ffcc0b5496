// Stand-in for the player library's audio output (the player library can't be had here): the
// shared executor that releases audio tracks and the count of releases still outstanding.
package audio;

import java.util.concurrent.ExecutorService;

public final class AudioOutput {
    public static final Object releaseExecutorLock = new Object();
    public static int pendingReleaseCount;
    public static ExecutorService releaseExecutor;

    private AudioOutput() {
    }
}
