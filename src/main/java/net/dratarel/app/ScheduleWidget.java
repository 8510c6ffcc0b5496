/*
 * Home-screen provider for the medium schedule widget: it draws each updated widget at MEDIUM
 * size, schedules the lesson-boundary alarm, and drops each deleted widget's saved settings.
 */
package net.dratarel.app;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

public final class ScheduleWidget extends AppWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int i : appWidgetIds) {
            WidgetConfig.INSTANCE.clear(context, i);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i : appWidgetIds) {
            ScheduleWidgetKt.updateWidget(context, appWidgetManager, i, WidgetSize.MEDIUM, false);
        }
        // Scheduled after the loop, once per update batch rather than once per widget.
        ScheduleWidgetKt.scheduleLessonBoundaryAlarm(context);
    }
}
