/*
 * Stores each home-screen widget's appearance and group in the widget_config preferences; widget
 * 42 uses keys appearance_42 and group_42.
 */
package net.dratarel.app;

import android.content.Context;
import android.content.SharedPreferences;

public final class WidgetConfig {
    private static final String PREFS = "widget_config";
    public static final WidgetConfig INSTANCE = new WidgetConfig();

    private WidgetConfig() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public final void clear(Context context, int appWidgetId) {
        // Removes both keys in one edit; apply writes in the background, so the call returns
        // before disk is updated.
        prefs(context).edit().remove("appearance_" + appWidgetId).remove("group_" + appWidgetId).apply();
    }

    public static WidgetAppearance getAppearance(Context context, int appWidgetId) {
        return WidgetAppearance.Companion.from(prefs(context).getString("appearance_" + appWidgetId, null));
    }

    public static String getGroupOid(Context context, int appWidgetId) {
        return prefs(context).getString("group_" + appWidgetId, null);
    }

    public static void save(Context context, int appWidgetId, WidgetAppearance appearance, String groupOid) {
        // Appearance is stored by enum name; a null group removes any earlier choice instead of
        // keeping it.
        SharedPreferences.Editor editor = prefs(context).edit().putString("appearance_" + appWidgetId, appearance.name());
        if (groupOid != null) {
            editor.putString("group_" + appWidgetId, groupOid);
        } else {
            editor.remove("group_" + appWidgetId);
        }
        editor.apply();
    }
}
