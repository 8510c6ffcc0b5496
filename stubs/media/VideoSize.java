// Stand-in for the player library's video size (the player library can't be had here).
package media;

public final class VideoSize {
    public final int width;
    public final int height;

    public VideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
