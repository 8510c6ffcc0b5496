// Stand-in for the player library's listener event under its other package name (the player
// library can't be had here): the same thing as util.ListenerEvent.
package event;

public interface ListenerEvent extends util.ListenerEvent {
}
