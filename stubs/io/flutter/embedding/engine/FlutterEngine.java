// Stand-in for Flutter's FlutterEngine (the Flutter engine can't be had here): holds the messenger
// that the activity's method channels register on.
package io.flutter.embedding.engine;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final BinaryMessenger dartExecutor = new BinaryMessenger();

    public BinaryMessenger getDartExecutor() {
        return dartExecutor;
    }
}
