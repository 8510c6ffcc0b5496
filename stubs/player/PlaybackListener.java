// Stand-in for the player library's playback listener (the player library can't be had here).
package player;

public interface PlaybackListener {
    void onPositionDiscontinuity(int reason);

    void onPositionDiscontinuity(PlaybackPosition oldPosition, PlaybackPosition newPosition, int reason);
}
