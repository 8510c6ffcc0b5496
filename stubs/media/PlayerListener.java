// Stand-in for the player library's player listener (the player library can't be had here).
package media;

import java.util.List;

public interface PlayerListener {
    void onCues(List cues);

    void onVideoSizeChanged(VideoSize videoSize);
}
