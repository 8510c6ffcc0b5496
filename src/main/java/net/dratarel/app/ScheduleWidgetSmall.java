/*
 * Home-screen provider for the small schedule widget, working like the medium one except that
 * widgets are drawn at SMALL size; deleting a widget drops its saved appearance and group.
 */
package net.dratarel.app;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

public final class ScheduleWidgetSmall extends AppWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int i : appWidgetIds) {
            WidgetConfig.INSTANCE.clear(context, i);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i : appWidgetIds) {
            ScheduleWidgetKt.updateWidget(context, appWidgetManager, i, WidgetSize.SMALL, false);
        }
        // One alarm request covers every widget in the batch.
        ScheduleWidgetKt.scheduleLessonBoundaryAlarm(context);
    }
}
