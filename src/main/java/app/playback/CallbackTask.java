/*
 * Adapts a ReleaseCallback into a Runnable for posting to a handler; run calls onReleased whatever
 * kind value it carries.
 */
package app.playback;

import util.ReleaseCallback;

/**
 * Posted to the player's handler once an audio track is released (kind 5).
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final ReleaseCallback callback;

    public CallbackTask(ReleaseCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        callback.onReleased();
    }
}
