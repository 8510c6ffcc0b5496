/*
 * Builds schedule JSON in the form the widget code reads from the HomeWidgetPreferences store, and
 * shifts the JVM-wide default time zone so local time reads a chosen moment; the caller must
 * restore the previous zone afterwards.
 */
package net.dratarel.app;

import android.content.Context;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Test helper: stores schedules the way the Flutter side does, and pins the local time of day. */
final class Schedules {
    private Schedules() {
    }

    /** Makes the local clock read hour:minute:01 now, through the default time zone. */
    static void pinLocalTime(int hour, int minute) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int msOfDay = ((utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE)) * 60
                + utc.get(Calendar.SECOND)) * 1000 + utc.get(Calendar.MILLISECOND);
        // Example: at 09:30:00.000 UTC msOfDay is 34,200,000, and pinning 12:00 gives an offset of
        // 43,200,000 + 1000 − 34,200,000 = 9,001,000 ms.
        TimeZone.setDefault(new SimpleTimeZone((hour * 60 + minute) * 60000 + 1000 - msOfDay, "pinned"));
    }

    static void store(Context context, String key, String json) {
        // commit() writes synchronously, so code run right after it reads the new value.
        context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit().putString(key, json).commit();
    }

    static String lesson(String time, String discipline, String color) {
        // Values are pasted in unescaped, so they must hold no quotes; room and teacher derive
        // from the discipline, so "Mine" gives R-Mine and T-Mine.
        return "{\"time\":\"" + time + "\",\"discipline\":\"" + discipline + "\",\"room\":\"R-" + discipline
                + "\",\"color\":\"" + color + "\",\"teacher\":\"T-" + discipline + "\"}";
    }

    static String day(String day, boolean upcoming, String... lessons) {
        return "{\"day\":\"" + day + "\",\"upcoming\":" + upcoming + ",\"lessons\":[" + String.join(",", lessons) + "]}";
    }
}
