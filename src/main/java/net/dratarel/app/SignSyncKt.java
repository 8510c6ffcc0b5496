package net.dratarel.app;

/**
 * The server address, preferences file and timeout that SignSync uses.
 */
public final class SignSyncKt {
    static final String MANIFEST_URL = "https://app-server.example/signs/manifest";
    static final String PREFS = "sign_sync";
    static final int TIMEOUT_MS = 8000;
}
