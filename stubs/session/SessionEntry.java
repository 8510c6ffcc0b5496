// Stand-in for the session library's entry (the session library can't be had here).
package session;

public final class SessionEntry {
    private final int index;
    private final SessionPayload payload;

    public SessionEntry(int index, SessionPayload payload) {
        this.index = index;
        this.payload = payload;
    }

    public SessionPayload getPayload() {
        return payload;
    }

    public int getIndex() {
        return index;
    }
}
