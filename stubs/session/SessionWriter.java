// Stand-in for the session library's writer (the session library can't be had here).
package session;

import java.io.OutputStream;

public final class SessionWriter {
    public final OutputStream output;

    public SessionWriter(OutputStream output) {
        this.output = output;
    }
}
