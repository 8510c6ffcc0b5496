// Stand-in for the session library's payload (the session library can't be had here).
package session;

public final class SessionPayload {
}
