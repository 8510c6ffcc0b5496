// Stand-in for the transport library's schedule callback (the transport library can't be had here).
package callbacks;

public interface ScheduleCallback {
}
