// Stand-in for the player library's playback position (the player library can't be had here).
package player;

public final class PlaybackPosition {
}
