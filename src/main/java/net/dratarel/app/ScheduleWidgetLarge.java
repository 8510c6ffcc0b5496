/*
 * Home-screen provider for the large schedule widget, which also owns the sign-rotation alarm:
 * placing the first large widget starts it, and removing the last one cancels it. Updates draw
 * each widget at LARGE size and schedule both the sign-rotation and the lesson-boundary alarms.
 * Alarm broadcasts arrive through onReceive, which refreshes every widget through
 * ScheduleWidgetKt.
 */
package net.dratarel.app;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class ScheduleWidgetLarge extends AppWidgetProvider {

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int i : appWidgetIds) {
            WidgetConfig.INSTANCE.clear(context, i);
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last large widget is removed and cancels the sign-rotation alarm, and the
        // lesson-boundary alarm too once no medium or small widget is left to refresh.
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager cancels by matching an equal PendingIntent, so these helpers must build the
        // same intents that the scheduling calls used.
        alarmManager.cancel(ScheduleWidgetKt.signRotatePendingIntent(context));
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager.getAppWidgetIds(new ComponentName(context, ScheduleWidget.class)).length == 0
                && appWidgetManager.getAppWidgetIds(new ComponentName(context, ScheduleWidgetSmall.class)).length == 0) {
            alarmManager.cancel(ScheduleWidgetKt.lessonBoundaryPendingIntent(context));
        }
    }

    @Override
    public void onEnabled(Context context) {
        ScheduleWidgetKt.scheduleSignRotation(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Called first so the framework's widget broadcasts still reach onUpdate, onDeleted,
        // onEnabled and onDisabled; the custom alarm actions are checked afterwards.
        super.onReceive(context, intent);
        try {
            String action = intent.getAction();
            // Sign rotation refreshes with true and a lesson boundary with false; any other action
            // does nothing.
            if (ScheduleWidgetKt.SIGN_ROTATE_ACTION.equals(action)) {
                ScheduleWidgetKt.refreshAllWidgets(context, true);
            } else if (ScheduleWidgetKt.LESSON_BOUNDARY_ACTION.equals(action)) {
                ScheduleWidgetKt.refreshAllWidgets(context, false);
            }
        } catch (Exception e) {
            // A failed refresh is logged rather than thrown, so it does not crash the receiver.
            Log.e("ScheduleWidget", "onReceive failed", e);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int i : appWidgetIds) {
            ScheduleWidgetKt.updateWidget(context, appWidgetManager, i, WidgetSize.LARGE, false);
        }
        ScheduleWidgetKt.scheduleSignRotation(context);
        ScheduleWidgetKt.scheduleLessonBoundaryAlarm(context);
    }
}
