// Stand-in for the player library's media format (the player library can't be had here): an
// immutable value, rebuilt through buildUpon().
package media;

import java.util.Objects;

public final class MediaFormat {
    public final String sampleMimeType;
    public final int width;
    public final int height;

    public MediaFormat(FormatBuilder builder) {
        this.sampleMimeType = builder.sampleMimeType;
        this.width = builder.width;
        this.height = builder.height;
    }

    public FormatBuilder buildUpon() {
        FormatBuilder builder = new FormatBuilder();
        builder.sampleMimeType = sampleMimeType;
        builder.width = width;
        builder.height = height;
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MediaFormat)) {
            return false;
        }
        MediaFormat other = (MediaFormat) obj;
        return width == other.width && height == other.height && Objects.equals(sampleMimeType, other.sampleMimeType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(sampleMimeType, width, height);
    }
}
