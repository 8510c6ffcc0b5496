/*
 * Renders the small, medium and large schedule widgets from stored day data, then inspects their
 * views, click intents, alarms and saved settings. The medium widget shows three lessons, the
 * small one rows of coloured text, and the large one four rows with teachers and a sign image.
 * Lessons already over are dropped unless the day is marked upcoming. A boundary alarm is armed
 * for the next lesson end, and large widgets also keep a half-hourly rotation alarm.
 */
package net.dratarel.app;

import static net.dratarel.app.Schedules.day;
import static net.dratarel.app.Schedules.lesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ScheduleWidgetTest {
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private ShadowAppWidgetManager widgets;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The alarm manager shadow lists every scheduled alarm; the helpers at the end search that
        // list by pending intent.
        alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // Every test starts at 12:00 local time, and the lesson traces below are made against that
        // moment.
        Schedules.pinLocalTime(12, 0);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /**
     * At 12:00 the first two lessons are over, Math starts, and Physics has an invalid colour.
     * Rooms and teachers show as R- and T- plus the discipline, for example R-Physics and T-Math.
     */
    private static final String FIVE_LESSONS = day("Понедельник 1 сентября", false,
            lesson("08:00–09:30", "Past", "#112233"),
            lesson("10:40–12:00", "EndsNow", "#112233"),
            lesson("12:00–13:20", "Math", "#E53935"),
            lesson("13:30–14:50", "Physics", "not-a-colour"),
            lesson("15:00–16:20", "Chem", "#43A047"),
            lesson("16:30–17:50", "Fourth", "#43A047"));

    @Test
    public void mediumWidgetShowsTheNextThreeLessonsAndOpensTheApp() {
        Schedules.store(app, "widget_data", FIVE_LESSONS);
        int id = widgets.createWidget(ScheduleWidget.class, R.layout.schedule_widget);
        View root = widgets.getViewFor(id);

        assertEquals("Понедельник", text(root, R.id.widget_weekday));
        assertEquals("1 сентября", text(root, R.id.widget_date));
        // Lessons ended by 12:00 (strictly) are gone, and the fourth one left is cut.
        assertEquals("Math", text(root, R.id.slot0_discipline));
        assertEquals("12:00–13:20", text(root, R.id.slot0_time));
        // Physics is in slot 1, the second lesson left after Past and EndsNow are dropped.
        assertEquals("R-Physics", text(root, R.id.slot1_room));
        // Chem fills slot 2, the last of three, so Fourth does not appear on the medium widget.
        assertEquals("Chem", text(root, R.id.slot2_discipline));
        assertEquals(View.VISIBLE, visibility(root, R.id.slot2));
        assertEquals(View.VISIBLE, visibility(root, R.id.slot1_divider));
        // With lessons to show, both the empty message and the upcoming label are hidden.
        assertEquals(View.GONE, visibility(root, R.id.slot_empty));
        assertEquals(View.GONE, visibility(root, R.id.widget_upcoming_label));

        // A click on the root opens MainActivity with a widget deep link; nothing follows "group="
        // because this widget has no saved group.
        root.performClick();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("dratarel://widget?group=", launch.getDataString());
        // The boundary alarm is armed for the next lesson end strictly after now: 13:20:05.
        assertEquals(todayAt(13, 20), boundaryAlarm().triggerAtTime);
    }

    @Test
    public void smallWidgetColoursLessonsAndFallsBackToGrey() {
        Schedules.store(app, "widget_data", day("Вторник", false,
                lesson("12:00–13:20", "Math", "#E53935"), lesson("13:30–14:50", "Physics", "bad")));
        int id = widgets.createWidget(ScheduleWidgetSmall.class, R.layout.schedule_widget_small);
        View root = widgets.getViewFor(id);

        assertEquals("Вторник", text(root, R.id.small_weekday));
        // A one-word day title gives the weekday and leaves the date empty.
        assertEquals("", text(root, R.id.small_date));
        // Text takes the lesson's colour, and Physics's invalid "bad" colour falls back to grey
        // #AAAAAA.
        assertEquals(Color.parseColor("#E53935"), ((TextView) root.findViewById(R.id.small_discipline0)).getCurrentTextColor());
        assertEquals(Color.parseColor("#AAAAAA"), ((TextView) root.findViewById(R.id.small_time1)).getCurrentTextColor());
        // With only two lessons the third row is hidden, and with lessons present so is the empty
        // message.
        assertEquals(View.GONE, visibility(root, R.id.small_row2));
        assertEquals(View.GONE, visibility(root, R.id.small_empty));

        // Removing the last large widget keeps the boundary alarm that this small widget needs.
        new ScheduleWidgetLarge().onDisabled(app);
        assertEquals(todayAt(13, 20), boundaryAlarm().triggerAtTime);
    }

    @Test
    public void largeWidgetShowsTeachersAndABundledSignThenArmsBothAlarms() {
        Schedules.store(app, "widget_data", FIVE_LESSONS);
        int id = widgets.createWidget(ScheduleWidgetLarge.class, R.layout.schedule_widget_large);
        View root = widgets.getViewFor(id);

        assertEquals("T-Math", text(root, R.id.xslot0_teacher));
        assertEquals("Fourth", text(root, R.id.xslot3_discipline));
        assertEquals(View.VISIBLE, visibility(root, R.id.xslot3));
        // No sign files exist, so the sign is a bundled light drawable, one of indices 0 to 5.
        int sign = shadowOf(((ImageView) root.findViewById(R.id.large_sign)).getDrawable()).getCreatedFromResId();
        assertTrue(List.of(R.drawable.widget_sign_light_0, R.drawable.widget_sign_light_1, R.drawable.widget_sign_light_2,
                R.drawable.widget_sign_light_3, R.drawable.widget_sign_light_4, R.drawable.widget_sign_light_5).contains(sign));
        // The rotation alarm repeats every 30 minutes, 1,800,000 ms, and the boundary alarm still
        // targets 13:20:05.
        assertEquals(30 * 60 * 1000L, rotationAlarm().interval);
        assertEquals(todayAt(13, 20), boundaryAlarm().triggerAtTime);

        new ScheduleWidgetLarge().onDisabled(app);
        // With no other widget present, disabling the large widget cancels both alarms; onEnabled
        // then sets the 30-minute rotation again.
        assertNull(rotationAlarm());
        assertNull(boundaryAlarm());
        new ScheduleWidgetLarge().onEnabled(app);
        assertEquals(30 * 60 * 1000L, rotationAlarm().interval);
    }

    @Test
    public void emptyStatesAndMonoAppearance() {
        int id = widgets.createWidget(ScheduleWidget.class, R.layout.schedule_widget);
        View root = widgets.getViewFor(id);
        // With nothing stored, the widget asks the user to open the app and hides its lesson
        // slots.
        assertEquals("Откройте приложение", text(root, R.id.slot_empty_text));
        assertEquals(View.GONE, visibility(root, R.id.slot0));

        // Every lesson is over: "Нет занятий", and no boundary alarm stays armed.
        Schedules.store(app, "widget_data", day("Среда 3 сентября", false, lesson("08:00–09:30", "Past", "#112233")));
        // onUpdate is called directly to redraw the same widget id from the newly stored data.
        new ScheduleWidget().onUpdate(app, AppWidgetManager.getInstance(app), new int[] {id});
        assertEquals("Нет занятий", text(root, R.id.slot_empty_text));
        assertEquals(View.VISIBLE, visibility(root, R.id.slot_empty));
        assertNull(boundaryAlarm());

        // An upcoming day keeps its lessons whatever the time, shows the label and arms no alarm.
        Schedules.store(app, "widget_data", day("Четверг 4 сентября", true, lesson("08:00–09:30", "Tomorrow", "#E53935")));
        WidgetConfig.save(app, id, WidgetAppearance.DARK_MONO, null);
        new ScheduleWidget().onUpdate(app, AppWidgetManager.getInstance(app), new int[] {id});
        assertEquals("Tomorrow", text(root, R.id.slot0_discipline));
        assertEquals(View.VISIBLE, visibility(root, R.id.widget_upcoming_label));
        // Dark mono appearance draws text in white instead of the lesson colour and hides the slot
        // dividers.
        assertEquals(Color.WHITE, ((TextView) root.findViewById(R.id.slot0_discipline)).getCurrentTextColor());
        assertEquals(View.GONE, visibility(root, R.id.slot0_divider));
        assertNull(boundaryAlarm());
    }

    @Test
    public void groupWidgetReadsItsGroupAndMalformedDataLeavesItAsItWas() {
        int id = widgets.createWidget(ScheduleWidgetSmall.class, R.layout.schedule_widget_small);
        // Saving group 42 makes the widget read that group's day from widget_groups instead of
        // widget_data.
        WidgetConfig.save(app, id, WidgetAppearance.LIGHT_MONO, "42");
        Schedules.store(app, "widget_groups", "{\"groups\":{\"42\":" + day("Пятница 5 сентября", false,
                lesson("12:00–13:20", "Group", "#E53935")) + "}}");
        ScheduleWidgetKt.updateWidget(app, AppWidgetManager.getInstance(app), id, WidgetSize.SMALL, false);
        View root = widgets.getViewFor(id);
        assertEquals("Group", text(root, R.id.small_discipline0));
        // Light mono appearance uses #232323 text whatever the lesson colour.
        assertEquals(Color.parseColor("#232323"), ((TextView) root.findViewById(R.id.small_discipline0)).getCurrentTextColor());
        root.performClick();
        assertEquals("dratarel://widget?group=42", shadowOf(app).getNextStartedActivity().getDataString());

        Schedules.store(app, "widget_groups", "{\"groups\":{\"42\": not json");
        ScheduleWidgetKt.updateWidget(app, AppWidgetManager.getInstance(app), id, WidgetSize.SMALL, false);
        // Unparsable group data leaves the previous rendering in place instead of clearing it.
        assertEquals("Group", text(widgets.getViewFor(id), R.id.small_discipline0));
    }

    @Test
    public void deletingAWidgetOfAnySizeClearsItsSettings() {
        WidgetConfig.save(app, 7, WidgetAppearance.DARK_COLOR, "42");
        WidgetConfig.save(app, 8, WidgetAppearance.DARK_COLOR, "42");
        WidgetConfig.save(app, 9, WidgetAppearance.DARK_COLOR, "42");
        // Each provider clears the settings of the ids it is given, whichever widget size saved
        // them.
        new ScheduleWidget().onDeleted(app, new int[] {7});
        new ScheduleWidgetSmall().onDeleted(app, new int[] {8});
        new ScheduleWidgetLarge().onDeleted(app, new int[] {9});
        for (int id : new int[] {7, 8, 9}) {
            // Cleared ids fall back to LIGHT_COLOR and no group.
            assertEquals(WidgetAppearance.LIGHT_COLOR, WidgetConfig.getAppearance(app, id));
            assertNull(WidgetConfig.getGroupOid(app, id));
        }
    }

    /**
     * Builds today's local time at hour:minute plus 5 seconds, to match the boundary alarm's
     * trigger; todayAt(13, 20) is 13:20:05.000.
     */
    private static long todayAt(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 5);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private ShadowAlarmManager.ScheduledAlarm boundaryAlarm() {
        return alarmFor(ScheduleWidgetKt.lessonBoundaryPendingIntent(app));
    }

    private ShadowAlarmManager.ScheduledAlarm rotationAlarm() {
        return alarmFor(ScheduleWidgetKt.signRotatePendingIntent(app));
    }

    /**
     * Matches alarms by PendingIntent equality and returns null when none is scheduled, which the
     * tests use to check cancellation.
     */
    private ShadowAlarmManager.ScheduledAlarm alarmFor(PendingIntent operation) {
        return alarms.getScheduledAlarms().stream().filter(a -> operation.equals(a.operation)).findFirst().orElse(null);
    }
}
