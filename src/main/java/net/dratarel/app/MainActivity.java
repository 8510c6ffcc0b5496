/*
 * Registers both channels on the engine's Dart executor after the superclass setup, each with a
 * handler holding this activity. The static handlers take the activity, the incoming call and the
 * reply object, and every path through them answers the call once, with success, error or
 * notImplemented. The icon state lives only in the package manager's enabled setting of two alias
 * components, so it survives restarts without any field here.
 */
package net.dratarel.app;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.view.HapticFeedbackConstants;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter screen. Its two method channels switch the launcher icon and play haptics.
 */
public final class MainActivity extends FlutterActivity {
    /**
     * setIcon leaves exactly one of these two alias components enabled.
     */
    private static final String LIGHT_ALIAS = "net.dratarel.app.MainActivityLight";
    private static final String DARK_ALIAS = "net.dratarel.app.MainActivityDark";

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // Each channel gets its own handler instance, numbered 0 for the icon channel and 1 for
        // the haptic channel.
        new MethodChannel(flutterEngine.getDartExecutor(), "net.dratarel.app/app_icon")
                .setMethodCallHandler(new MainMethodCallHandler(this, 0));
        new MethodChannel(flutterEngine.getDartExecutor(), "net.dratarel.app/haptics")
                .setMethodCallHandler(new MainMethodCallHandler(this, 1));
    }

    // setIcon("light" | "dark") enables that icon's launcher alias and disables the other one.
    static void handleAppIconCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
        PackageManager pm = activity.getPackageManager();
        ComponentName light = new ComponentName(activity, LIGHT_ALIAS);
        ComponentName dark = new ComponentName(activity, DARK_ALIAS);
        switch (call.method) {
            case "setIcon": {
                Object icon = call.arguments;
                // A null or non-string argument fails both equals checks, so, for example, "blue"
                // is rejected with BAD_ICON before any component is changed.
                if (!"light".equals(icon) && !"dark".equals(icon)) {
                    result.error("BAD_ICON", "Unknown icon: " + icon, null);
                    return;
                }
                boolean toDark = "dark".equals(icon);
                // Enabling the chosen alias before disabling the other keeps at least one alias
                // enabled between the two calls; DONT_KILL_APP keeps the running process alive
                // across each change.
                pm.setComponentEnabledSetting(toDark ? dark : light,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                pm.setComponentEnabledSetting(toDark ? light : dark,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                result.success(null);
                return;
            }
            case "getIcon":
                // The light alias is enabled by the manifest, the dark one only by setIcon.
                result.success(pm.getComponentEnabledSetting(dark)
                        == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ? "dark" : "light");
                return;
            // Any other method name, such as "vibrate", is answered with notImplemented.
            default:
                result.notImplemented();
        }
    }

    static void handleHapticCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
        if ("impact".equals(call.method)) {
            // VIRTUAL_KEY feedback is played on the window's decor view, and the reply is success
            // with null.
            activity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            result.success(null);
        } else {
            result.notImplemented();
        }
    }
}
