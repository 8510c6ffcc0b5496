/*
 * Runs the app under Robolectric from end to end. It covers the analytics activation made when the
 * application starts and the Flutter activity's two method channels, called as Dart would call
 * them. It also covers the broadcasts that refresh schedule widgets and copy sign images. Widget
 * data is written through Schedules with the local time pinned, and the default time zone is
 * restored after each test.
 */
package net.dratarel.app;

import static net.dratarel.app.Schedules.day;
import static net.dratarel.app.Schedules.lesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.HapticFeedbackConstants;
import android.widget.TextView;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import signserver.SignServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Captured before a test changes the default zone, so tearDown can put the original back for
     * later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** What a method channel answered, as the Dart side would see it. */
    static final class Answer implements MethodChannel.Result {
        /**
         * Each reply becomes one entry: the success value itself, "error " followed by the code,
         * or the word notImplemented.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void success(Object result) {
            got.add(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            got.add("error " + errorCode);
        }

        @Override
        public void notImplemented() {
            got.add("notImplemented");
        }
    }

    @Test
    public void startActivatesAnalyticsThenPush() {
        Application app = RuntimeEnvironment.getApplication();
        // The stand-in's record outlives each test's application: this start made the last two calls.
        List<List<Object>> calls = AppMetrica.calls.subList(AppMetrica.calls.size() - 2, AppMetrica.calls.size());
        // The first entry is the analytics activation, with this application and a config carrying
        // the literal key. The second is the push activation with the same application.
        assertEquals("AppMetrica.activate", calls.get(0).get(0));
        assertEquals(app, calls.get(0).get(1));
        assertEquals("YOUR_APPMETRICA_API_KEY", ((AppMetricaConfig) calls.get(0).get(2)).apiKey);
        assertEquals(Arrays.asList("AppMetricaPush.activate", app), calls.get(1));
    }

    @Test
    public void methodChannelsSwitchTheIconAndPlayHaptics() {
        // setup runs the activity lifecycle, which configures the Flutter engine and registers
        // both channels before any message is delivered.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PackageManager pm = activity.getPackageManager();
        ComponentName dark = new ComponentName(activity, "net.dratarel.app.MainActivityDark");
        ComponentName light = new ComponentName(activity, "net.dratarel.app.MainActivityLight");
        BinaryMessenger dart = activity.getFlutterEngine().getDartExecutor();
        Answer answer = new Answer();
        String icon = "net.dratarel.app/app_icon";

        // The first getIcon answers light because the dark alias is not enabled yet; each setIcon
        // then answers null and flips both aliases.
        dart.deliver(icon, new MethodCall("getIcon", null), answer);
        dart.deliver(icon, new MethodCall("setIcon", "dark"), answer);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(dark));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(light));
        dart.deliver(icon, new MethodCall("getIcon", null), answer);
        dart.deliver(icon, new MethodCall("setIcon", "light"), answer);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(dark));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(light));
        dart.deliver(icon, new MethodCall("getIcon", null), answer);
        dart.deliver(icon, new MethodCall("setIcon", "blue"), answer);
        dart.deliver(icon, new MethodCall("vibrate", null), answer);
        // The replies in order are light, null, dark, null and light, then BAD_ICON for "blue" and
        // notImplemented for "vibrate".
        assertEquals(Arrays.asList("light", null, "dark", null, "light", "error BAD_ICON", "notImplemented"), answer.got);

        Answer haptics = new Answer();
        dart.deliver("net.dratarel.app/haptics", new MethodCall("impact", null), haptics);
        // setIcon sent to the haptic channel is notImplemented, so each channel answers only its
        // own methods.
        dart.deliver("net.dratarel.app/haptics", new MethodCall("setIcon", "dark"), haptics);
        assertEquals(Arrays.asList(null, "notImplemented"), haptics.got);
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY,
                shadowOf(activity.getWindow().getDecorView()).lastHapticFeedbackPerformed());
    }

    @Test
    public void alarmBroadcastsRefreshEveryWidgetAndRotationSyncsSigns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Pinning the time at 12:00 keeps the stored 12:00–13:20 lesson current when the widgets
        // render.
        Schedules.pinLocalTime(12, 0);
        Schedules.store(app, "widget_data", day("Понедельник 1 сентября", false, lesson("12:00–13:20", "Math", "#E53935")));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int medium = widgets.createWidget(ScheduleWidget.class, R.layout.schedule_widget);
        int large = widgets.createWidget(ScheduleWidgetLarge.class, R.layout.schedule_widget_large);

        // The new data is stored after the widgets were created, so only the boundary broadcast
        // can bring Physics onto the medium widget.
        Schedules.store(app, "widget_data", day("Вторник 2 сентября", false, lesson("12:00–13:20", "Physics", "#E53935")));
        ScheduleWidgetKt.lessonBoundaryPendingIntent(app).send();
        // Idling the main looper delivers the broadcast sent through the pending intent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Physics", ((TextView) widgets.getViewFor(medium).findViewById(R.id.slot0_discipline)).getText().toString());

        File signs = folder.newFolder();
        // Sign files for both themes with index 7 are served from the temporary folder; only the
        // dark one's copy is awaited below.
        Files.write(new File(signs, "light_7.png").toPath(), new byte[] {1});
        Files.write(new File(signs, "dark_7.png").toPath(), new byte[] {2});
        Schedules.store(app, "widget_data", day("Среда 3 сентября", false, lesson("12:00–13:20", "Chem", "#E53935")));
        try (SignServer server = new SignServer(signs)) {
            // The rotation broadcast redraws the large widget, now showing Chem, and fetches sign
            // files into the app's files/signs directory.
            ScheduleWidgetKt.signRotatePendingIntent(app).send();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Chem", ((TextView) widgets.getViewFor(large).findViewById(R.id.xslot0_discipline)).getText().toString());
            File synced = new File(app.getFilesDir(), "signs/dark_7.png");
            // The copy completes off the test thread, so the loop polls up to 100 times at 50 ms,
            // about five seconds, before the final check.
            for (int i = 0; i < 100 && !synced.exists(); i++) {
                Thread.sleep(50);
            }
            assertTrue(synced.exists());
        }
    }
}
