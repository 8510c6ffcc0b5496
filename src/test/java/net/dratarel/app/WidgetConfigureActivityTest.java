/*
 * Tests the widget configuration screen, which has two pickers, one for appearance and one for the
 * group. Their choices only take effect on Done, which saves them in WidgetConfig, renders the
 * widget again, arms alarms and returns the widget id with RESULT_OK. setUp pins local time and
 * stores two schedules that differ only in the discipline: Mine for the current group and Theirs
 * for favorite group 42. The text in a rendered slot therefore tells which schedule was used.
 */
package net.dratarel.app;

import static net.dratarel.app.Schedules.day;
import static net.dratarel.app.Schedules.lesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetConfigureActivityTest {
    /**
     * Captured at construction, before setUp pins a zone; tearDown puts it back because the pin
     * changes the JVM-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // 12:00:01 lies inside the 12:00–13:20 lesson that both schedules hold.
        Schedules.pinLocalTime(12, 0);
        Schedules.store(app, "widget_data", day("Понедельник 1 сентября", false, lesson("12:00–13:20", "Mine", "#E53935")));
        Schedules.store(app, "widget_groups", "{\"favorites\":[{\"oid\":42,\"name\":\"ИВТ-1\"}],\"groups\":{\"42\":"
                + day("Понедельник 1 сентября", false, lesson("12:00–13:20", "Theirs", "#E53935")) + "}}");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private ActivityController<WidgetConfigureActivity> launch(int widgetId) {
        // setup() creates, starts and resumes the activity with the widget id in its intent.
        Intent intent = new Intent(app, WidgetConfigureActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(WidgetConfigureActivity.class, intent).setup();
    }

    /** Opens a picker by its row, checks its labels and picks one. */
    private void pick(Activity activity, int row, List<String> labels, int which) {
        activity.findViewById(row).performClick();
        // The row click is expected to have opened a dialog, and the latest one shown is taken as
        // the picker.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter adapter = dialog.getListView().getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add((String) adapter.getItem(i));
        }
        assertEquals(labels, shown);
        // Picks by position, so which indexes into labels.
        shadowOf(dialog).clickOnItem(which);
    }

    @Test
    public void doneSavesRendersInTheWidgetsSizeArmsAlarmsAndReturnsTheId() {
        int id = widgets.createWidget(ScheduleWidgetLarge.class, R.layout.schedule_widget_large);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, ScheduleWidgetLarge.class);
        // Gives the id provider info naming the large widget; the slot read after Done belongs to
        // the large layout.
        widgets.putWidgetInfo(id, info);
        // Alarms armed while the widget was created are cleared, so the count of 2 after Done
        // counts only the ones Done armed.
        shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms().clear();
        WidgetConfigureActivity activity = launch(id).get();
        // With nothing stored, the first appearance and the current group are shown.
        assertEquals("Светлая, цветная", ((TextView) activity.findViewById(R.id.appearance_value)).getText().toString());
        assertEquals("Текущая (открытая в приложении)", ((TextView) activity.findViewById(R.id.group_value)).getText().toString());

        // Index 2 is Тёмная, цветная, saved as DARK_COLOR; index 0 of the group list is ИВТ-1,
        // saved as oid 42.
        pick(activity, R.id.appearance_row, Arrays.asList("Светлая, цветная", "Светлая, монохром", "Тёмная, цветная", "Тёмная, монохром"), 2);
        pick(activity, R.id.group_row, Arrays.asList("ИВТ-1", "Текущая (открытая в приложении)"), 0);
        assertEquals("ИВТ-1", ((TextView) activity.findViewById(R.id.group_value)).getText().toString());
        activity.findViewById(R.id.done_button).performClick();

        assertEquals(WidgetAppearance.DARK_COLOR, WidgetConfig.getAppearance(app, id));
        assertEquals("42", WidgetConfig.getGroupOid(app, id));
        TextView lesson = widgets.getViewFor(id).findViewById(R.id.xslot0_discipline);
        // Theirs rather than Mine: the widget renders group 42's schedule instead of widget_data.
        assertEquals("Theirs", lesson.getText().toString());
        // White text matches the dark appearance that was picked.
        assertEquals(Color.WHITE, lesson.getCurrentTextColor());
        assertEquals(2, shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void noWidgetIdFinishesAndLeavingWithoutDoneCancels() {
        // Without an EXTRA_APPWIDGET_ID the activity finishes at once.
        Activity noId = Robolectric.buildActivity(WidgetConfigureActivity.class).setup().get();
        assertTrue(noId.isFinishing());

        int id = widgets.createWidget(ScheduleWidget.class, R.layout.schedule_widget);
        WidgetConfig.save(app, id, WidgetAppearance.LIGHT_MONO, "42");
        ActivityController<WidgetConfigureActivity> controller = launch(id);
        // The stored group is marked in the picker; choosing the current group stores none.
        pick(controller.get(), R.id.group_row, Arrays.asList("ИВТ-1", "Текущая (открытая в приложении)"), 1);
        // Leaving through pause, stop and destroy without Done cancels and keeps the stored oid
        // 42, so picking the current group is never saved.
        Activity activity = controller.pause().stop().destroy().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("42", WidgetConfig.getGroupOid(app, id));
    }
}
