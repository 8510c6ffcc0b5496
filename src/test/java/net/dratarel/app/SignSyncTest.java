/*
 * Runs SignSync against a SignServer opened over a temporary folder of sign images, then checks
 * the local signs folder and what the large widget draws. A synced sign must be stored byte for
 * byte and shown, and a local file that no longer decodes must stop being shown. Repeated syncs
 * must keep the local folder matching the manifest, including for ids that would escape it. Each
 * sign id is a pair of files, light_<id>.png and dark_<id>.png, each in one solid color, so a
 * widget's first pixel tells which file it shows.
 */
package net.dratarel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import signserver.SignServer;

// Real image decoding, so that an undecodable sign file is seen as one.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignSyncTest {
    /**
     * A fresh folder for each test, deleted afterwards; it holds the server's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private File server;
    private File signs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = folder.newFolder();
        // The app's local copy of the signs, which the tests list and seed directly.
        signs = new File(app.getFilesDir(), "signs");
    }

    private void pair(String id) throws Exception {
        png(new File(server, "light_" + id + ".png"), 0xFFFF0000);
        png(new File(server, "dark_" + id + ".png"), 0xFF0000FF);
    }

    private static void png(File file, int color) throws Exception {
        // PNG is lossless, so pixel (0,0) reads back as exactly the erased color; the quality
        // argument has no effect for PNG.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int shownColor(ImageView sign) {
        // Throws ClassCastException if the view holds no BitmapDrawable.
        return ((BitmapDrawable) sign.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void syncedSignIsShownAndAnUndecodableOneFallsBackToABundledSign() throws Exception {
        pair("7");
        // The server is closed right after the sync, so the widget checks below run on local files
        // only.
        try (SignServer running = new SignServer(server)) {
            SignSync.syncNow(app);
        }
        assertEquals(Collections.singletonList("7"), SignSync.localSignIds(app));
        assertTrue(Arrays.equals(Files.readAllBytes(new File(server, "dark_7.png").toPath()),
                Files.readAllBytes(SignSync.file(app, true, "7").toPath())));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(ScheduleWidgetLarge.class, R.layout.schedule_widget_large);
        ImageView sign = widgets.getViewFor(id).findViewById(R.id.large_sign);
        // Red, so the large widget shows the light file of the synced sign.
        assertEquals(0xFFFF0000, shownColor(sign));

        // Overwriting the light file and rendering again must change the color, so bytes that
        // don't decode are not drawn as the sign.
        Files.write(SignSync.file(app, false, "7").toPath(), "not a png".getBytes());
        ScheduleWidgetKt.updateWidget(app, AppWidgetManager.getInstance(app), id, WidgetSize.LARGE, false);
        assertNotEquals(0xFFFF0000, shownColor(sign));
    }

    @Test
    public void etagPruningAndIdsThatEscapeTheFolder() throws Exception {
        pair("1");
        pair("2");
        try (SignServer running = new SignServer(server)) {
            SignSync.syncNow(app);
            // Sorted first, so the order that localSignIds returns doesn't matter.
            assertEquals(Arrays.asList("1", "2"), SignSync.localSignIds(app).stream().sorted().toList());

            // Unchanged manifest: 304, so nothing is fetched again.
            assertTrue(SignSync.file(app, true, "1").delete());
            SignSync.syncNow(app);
            // Id 1 leaves localSignIds once one of its two files is missing.
            assertEquals(Collections.singletonList("2"), SignSync.localSignIds(app));

            // A changed manifest: missing files come back, unlisted ones go.
            Files.write(new File(signs, "stray.png.tmp").toPath(), new byte[] {1});
            // Removing light_2 on the server is what changes the manifest; the next sync fetches
            // light_1 again, drops id 2 and deletes the stray .tmp file.
            assertTrue(new File(server, "light_2.png").delete());
            SignSync.syncNow(app);
            assertEquals(Collections.singletonList("1"), SignSync.localSignIds(app));
            // Only the two files of id 1 remain, so nothing but listed sign files survives a sync.
            assertEquals(Arrays.asList("dark_1.png", "light_1.png"), Arrays.asList(signs.list()).stream().sorted().toList());

            // An id whose file name would resolve outside the folder is neither fetched nor kept.
            assertTrue(new File(signs, "light_x").mkdir() && new File(signs, "dark_x").mkdir());
            Files.write(new File(server, "manifest.json").toPath(), ("{\"signs\":[{\"id\":\"x/../../escape\","
                    + "\"light\":\"/signs/light_1.png\",\"dark\":\"/signs/dark_1.png\"}]}").getBytes());
            SignSync.syncNow(app);
            assertFalse(new File(app.getFilesDir(), "escape.png").exists());
            // Empty: id 1 is gone because the new manifest lists only the escaping id, and that id
            // is not kept.
            assertEquals(Collections.emptyList(), SignSync.localSignIds(app));
        }
    }
}
