/*
 * Routes Flutter method-channel calls to static MainActivity handlers, so one class can serve two
 * channels; the kind fixed at construction picks the handler.
 */
package net.dratarel.app;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class MainMethodCallHandler implements MethodChannel.MethodCallHandler {
    public final int kind;
    public final MainActivity activity;

    public MainMethodCallHandler(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Kind 0 goes to the app icon handler; every other value, such as 1 or -1, goes to
        // haptics.
        switch (this.kind) {
            case 0:
                MainActivity.handleAppIconCall(this.activity, methodCall, result);
                return;
            default:
                MainActivity.handleHapticCall(this.activity, methodCall, result);
                return;
        }
    }
}
