// Stand-in for the session library's connector (the session library can't be had here): its owner
// holds the client it targets.
package session;

public final class SessionConnector {
    public final Owner owner = new Owner();

    public static final class Owner {
        public Object target;
    }
}
