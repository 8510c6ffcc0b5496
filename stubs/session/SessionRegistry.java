// Stand-in for the session library's registry (the session library can't be had here): payloads by index.
package session;

import java.util.HashMap;
import java.util.Map;

public final class SessionRegistry {
    public final Store store = new Store();

    public static final class Store {
        public final Map<Integer, SessionPayload> entries = new HashMap<>();
    }
}
