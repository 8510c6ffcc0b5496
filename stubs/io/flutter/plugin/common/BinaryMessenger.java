// Stand-in for Flutter's BinaryMessenger (the Flutter engine can't be had here). It keeps the
// handler of each channel, and deliver() is the host's part: the Dart side calling a method.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    /** Hands the call to the handler registered on that channel; none registered: notImplemented. */
    public void deliver(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            // An exception thrown by the handler reaches deliver's caller, whereas Flutter's
            // MethodChannel catches it and replies with an error.
            handler.onMethodCall(call, result);
        }
    }
}
