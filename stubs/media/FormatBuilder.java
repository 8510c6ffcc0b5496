// Stand-in for the player library's format builder (the player library can't be had here).
package media;

public final class FormatBuilder {
    public String sampleMimeType;
    public int width = -1;
    public int height = -1;
}
