// Stand-in for the player library's audio track release callback (the player library can't be had here).
package util;

public interface ReleaseCallback {
    void onReleased();
}
