// Stand-in for the session library's state (the session library can't be had here): counts its refreshes.
package session;

public final class SessionState {
    public final SessionRegistry registry = new SessionRegistry();
    public boolean dirty;
    public int refreshes;

    public void refresh() {
        refreshes++;
    }
}
