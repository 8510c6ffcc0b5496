// Stand-in for the session library's client (the session library can't be had here).
package session;

public final class SessionClient {
    public final SessionState state = new SessionState();
    public String name;
}
