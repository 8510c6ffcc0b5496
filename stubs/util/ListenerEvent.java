// Stand-in for the player library's listener event (the player library can't be had here).
package util;

public interface ListenerEvent {
    void invoke(Object listener);
}
