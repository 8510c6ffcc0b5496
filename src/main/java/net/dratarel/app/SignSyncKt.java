package net.dratarel.app;

/**
 * Holds the same literals SignSync writes inline; editing only these changes nothing.
 */
public final class SignSyncKt {
    private static final String MANIFEST_URL = "https://app-server.example/signs/manifest";
    private static final String PREFS = "sign_sync";
    private static final int TIMEOUT_MS = 8000;
}
