/*
 * Keeps a local folder of sign images in step with a server manifest: each listed id gets a light
 * and a dark PNG under files/signs, missing ones are downloaded, and unlisted files are deleted.
 * The manifest is fetched conditionally with the ETag saved by the last complete sync, so an
 * unchanged manifest costs one 304 response. Callers read results through file and localSignIds.
 */
package net.dratarel.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SignSync {
    public static final SignSync INSTANCE = new SignSync();

    private SignSync() {
    }

    /**
     * Runs on the caller's thread and does network I/O, so Android's main thread must not call it;
     * errors are logged, not thrown.
     */
    public static final void syncNow(Context context) {
        syncQuietly(context);
    }

    // Downloads into a temporary file and moves it into place once complete.
    private final void downloadTo(String url, File dest) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after TIMEOUT_MS, 8 seconds.
        connection.setConnectTimeout(SignSyncKt.TIMEOUT_MS);
        connection.setReadTimeout(SignSyncKt.TIMEOUT_MS);
        // The temporary file sits beside dest so the rename stays in one directory; dest appears
        // only once the copy has finished, which matters because sync never fetches a file that
        // already exists.
        File temp = new File(dest.getParentFile(), dest.getName() + ".tmp");
        InputStream ins = connection.getInputStream();
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(temp);
            try {
                ByteStreamsKt.copyTo(ins, fileOutputStream, 8192);
            } catch (Throwable th) {
                CloseableKt.closeFinally(fileOutputStream, th);
                throw th;
            }
            fileOutputStream.close();
        } catch (Throwable th) {
            CloseableKt.closeFinally(ins, th);
            throw th;
        }
        ins.close();
        temp.renameTo(dest);
    }

    private static boolean isInside(File dir, File file) throws IOException {
        // The trailing separator stops a sibling such as signs2 from matching the prefix of signs;
        // canonical paths resolve .. and links before comparing.
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    private static File signsDir(Context context) {
        File dir = new File(context.getFilesDir(), "signs");
        dir.mkdirs();
        return dir;
    }

    private final void sync(Context context) throws IOException, JSONException {
        SharedPreferences prefs = context.getSharedPreferences(SignSyncKt.PREFS, Context.MODE_PRIVATE);
        String etag = prefs.getString("etag", null);
        HttpURLConnection conn = (HttpURLConnection) new URL(SignSyncKt.MANIFEST_URL).openConnection();
        conn.setConnectTimeout(SignSyncKt.TIMEOUT_MS);
        conn.setReadTimeout(SignSyncKt.TIMEOUT_MS);
        if (etag != null) {
            conn.setRequestProperty("If-None-Match", etag);
        }
        // 304: the manifest has not changed since the stored ETag
        if (conn.getResponseCode() == 304) {
            return;
        }
        InputStream ins = conn.getInputStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ins, Charsets.UTF_8), 8192);
        String json;
        try {
            json = TextStreamsKt.readText(bufferedReader);
        } catch (Throwable th) {
            CloseableKt.closeFinally(bufferedReader, th);
            throw th;
        }
        bufferedReader.close();
        // Read now but saved only at the end, so any failed download or JSON error keeps the old
        // ETag and the next sync fetches the whole manifest again.
        String headerField = conn.getHeaderField("ETag");
        JSONArray arr = new JSONObject(json).getJSONArray("signs");
        File dir = signsDir(context);
        Set<String> keep = new LinkedHashSet<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            String id = obj.getString("id");
            for (String variant : CollectionsKt.listOf("light", "dark")) {
                String name = variant + "_" + id + ".png";
                File dest = new File(dir, name);
                // A name whose canonical path leaves the signs folder is skipped and left out of
                // keep.
                if (!isInside(dir, dest)) {
                    continue;
                }
                keep.add(name);
                // An id already on disk is not downloaded again; only new ids cost a request.
                if (!dest.exists()) {
                    String urlPath = obj.getString(variant);
                    // The manifest gives each variant as a path, which is appended to the server
                    // origin.
                    downloadTo("https://app-server.example" + urlPath, dest);
                }
            }
        }
        // Remove files that are no longer listed in the manifest
        File[] listFiles = dir.listFiles();
        if (listFiles != null) {
            // Anything else in the folder is deleted, including .tmp files left by an interrupted
            // download.
            for (File f : listFiles) {
                if (!keep.contains(f.getName())) {
                    f.delete();
                }
            }
        }
        if (headerField != null) {
            prefs.edit().putString("etag", headerField).apply();
        }
    }

    private static final void syncQuietly(Context context) {
        try {
            // Any Exception from network, file or JSON work is logged here, so neither syncNow nor
            // the background thread throws.
            INSTANCE.sync(context);
        } catch (Exception e) {
            Log.e("SignSync", "sync failed", e);
        }
    }

    public static File file(Context context, boolean dark, String signId) {
        // Builds the path whether or not the file exists; dark true with id 7 gives
        // signs/dark_7.png.
        return new File(signsDir(context), (dark ? "dark" : "light") + "_" + signId + ".png");
    }

    // Ids of signs present locally in both the light and the dark variant.
    public static List<String> localSignIds(Context context) {
        File dir = signsDir(context);
        File[] listFiles = dir.listFiles();
        if (listFiles == null) {
            return CollectionsKt.emptyList();
        }
        List<File> lightFiles = new ArrayList<>();
        for (File file : listFiles) {
            String name = file.getName();
            if (StringsKt.startsWith(name, "light_", false)) {
                if (StringsKt.endsWith(name, ".png", false)) {
                    lightFiles.add(file);
                }
            }
        }
        List<String> ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lightFiles, 10));
        for (File file : lightFiles) {
            ids.add(StringsKt.removeSuffix(StringsKt.removePrefix(file.getName(), "light_"), ".png"));
        }
        // Files light_a.png, dark_a.png and light_b.png give ids a and b, and only a survives this
        // check.
        List<String> withDark = new ArrayList<>();
        for (String id : ids) {
            if (new File(dir, "dark_" + id + ".png").exists()) {
                withDark.add(id);
            }
        }
        return CollectionsKt.toList(withDark);
    }

    public static void syncOnTick(Context context) {
        // Each call starts its own thread and returns at once, keeping network work off the
        // caller's thread.
        new Thread(() -> syncNow(context)).start();
    }
}
