// Stand-in for the player library's logger (the player library can't be had here): writes to the Android log.
package util;

import android.util.Log;

public final class Logs {
    private Logs() {
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
