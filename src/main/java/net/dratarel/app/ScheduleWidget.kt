/*
 * Renders the schedule home-screen widgets in three sizes from JSON kept in the
 * "HomeWidgetPreferences" store. Each widget shows either the person's payload or one group's
 * entry, depending on its WidgetConfig group. updateWidget reads the lessons through readEntry,
 * which drops lessons that have ended and caps the list at four. It then fills fixed row slots in
 * the chosen layout and hides the rows it doesn't use. Two alarms broadcast to
 * ScheduleWidgetLarge: a one-shot alarm just past the next lesson end, and a repeating 30-minute
 * sign rotation. refreshAllWidgets re-renders every placed widget and then re-arms the one-shot
 * alarm.
 */
package net.dratarel.app

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.widget.RemoteViews
import org.json.JSONArray
import org.json.JSONObject
import java.util.Calendar

/**
 * Cap applied by readEntry. The extra-large layout has four slots; the medium and small layouts
 * have three, so they show only the first three.
 */
private const val MAX_LESSONS = 4

/**
 * Local wall-clock minutes since midnight, e.g. 14:35 gives 14*60+35 = 875. It is compared against
 * parseEndMinutes values.
 */
private fun nowMinutes(): Int {
    val cal = Calendar.getInstance()
    return cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
}

/** "09:00–10:20" → end-of-lesson time in minutes since midnight. */
private fun parseEndMinutes(l: Lesson): Int? {
    // Splits only on the en dash, so "09:00-10:20" with a plain hyphen gives one part and returns
    // null. For "09:00–10:20" the end part "10:20" becomes 10*60+20 = 620.
    val parts = l.time.split("–")
    if (parts.size != 2) return null
    val hm = parts[1].split(":")
    if (hm.size != 2) return null
    // A non-numeric hour or minute gives null. Hours are not range-checked, so "25:00" yields
    // 1500.
    return hm[0].toIntOrNull()?.let { h -> hm[1].toIntOrNull()?.let { m -> h * 60 + m } }
}

/**
 * Reads the stored schedule as (day, lessons, upcoming): the person's widget_data when
 * groupOid is null, else that group's entry in the combined widget_groups payload.
 * Unless the payload is an upcoming one, lessons that have already ended are dropped.
 */
private fun readEntry(p: SharedPreferences, groupOid: String?): Triple<String?, List<Lesson>, Boolean> {
    val raw: String?
    if (groupOid != null) {
        // A missing combined payload or group key returns a null day, which updateWidget renders
        // as the open-the-app prompt.
        val combined = p.getString("widget_groups", null) ?: return Triple(null, emptyList(), false)
        val obj = JSONObject(combined).optJSONObject("groups")?.optJSONObject(groupOid)
            ?: return Triple(null, emptyList(), false)
        // The group object is re-serialised so both branches go through the same parsing below.
        raw = obj.toString()
    } else {
        raw = p.getString("widget_data", null)
    }
    if (raw == null) return Triple(null, emptyList(), false)
    // Malformed JSON makes JSONObject throw JSONException, which propagates to the caller.
    val payload = JSONObject(raw)
    // A missing "day" becomes an empty string, not null, so rendering takes the normal path with
    // blank labels.
    val day = payload.optString("day", "")
    val upcoming = payload.optBoolean("upcoming", false)
    val arr: JSONArray? = payload.optJSONArray("lessons")
    var lessons = mutableListOf<Lesson>()
    if (arr != null) {
        for (i in 0 until arr.length()) {
            // getJSONObject throws if an array element is not an object.
            val o = arr.getJSONObject(i)
            // The default colour applies only when the key is absent; a present but unparseable
            // value throws IllegalArgumentException and falls back to the same grey.
            val color = try {
                Color.parseColor(o.optString("color", "#AAAAAA"))
            } catch (e: IllegalArgumentException) {
                Color.parseColor("#AAAAAA")
            }
            lessons.add(
                Lesson(
                    o.optString("time"),
                    o.optString("discipline"),
                    o.optString("room"),
                    color,
                    o.optString("teacher"),
                )
            )
        }
    }
    if (!upcoming) {
        val now = nowMinutes()
        // A lesson whose end can't be parsed counts as Int.MAX_VALUE and is kept. With now = 620,
        // a lesson ending at 620 is dropped because the test is strictly greater; one ending at
        // 720 stays.
        lessons = lessons.filter { (parseEndMinutes(it) ?: Int.MAX_VALUE) > now }.toMutableList()
    }
    // Trimming happens after filtering, so the result is the first four remaining lessons in
    // payload order.
    return Triple(day, lessons.take(MAX_LESSONS), upcoming)
}

// Rotate the large widget's sign every 30 minutes.
internal const val SIGN_ROTATE_ACTION = "net.dratarel.app.ROTATE_SIGN"
/**
 * 30 minutes is 1,800,000 ms. The same value serves as the rotation period and the tick length in
 * currentSignIndex.
 */
private const val SIGN_ROTATE_INTERVAL_MS = 30 * 60 * 1000L

// Bundled signs for the light and dark themes.
private val SIGN_DRAWABLES_LIGHT = listOf(
    R.drawable.widget_sign_light_0, R.drawable.widget_sign_light_1, R.drawable.widget_sign_light_2,
    R.drawable.widget_sign_light_3, R.drawable.widget_sign_light_4, R.drawable.widget_sign_light_5
)
/**
 * Both pools hold six drawables and are indexed through currentSignIndex with the pool size.
 */
private val SIGN_DRAWABLES_DARK = listOf(
    R.drawable.widget_sign_dark_0, R.drawable.widget_sign_dark_1, R.drawable.widget_sign_dark_2,
    R.drawable.widget_sign_dark_3, R.drawable.widget_sign_dark_4, R.drawable.widget_sign_dark_5
)

// Same index for the whole 30-minute tick: a fresh Random seeded with the tick number.
private fun currentSignIndex(count: Int): Int {
    // Epoch millis divided by the interval is constant for each 30-minute window. A Random seeded
    // with that tick returns the same first nextInt, so every render in the window picks the same
    // sign. Consecutive windows may still repeat a sign.
    val tick = System.currentTimeMillis().floorDiv(SIGN_ROTATE_INTERVAL_MS)
    // count must be positive or nextInt throws. Both callers pass non-empty lists.
    return kotlin.random.Random(tick).nextInt(count)
}

internal const val LESSON_BOUNDARY_ACTION = "net.dratarel.app.LESSON_BOUNDARY"

// Shared broadcast to ScheduleWidgetLarge, fired when the next lesson ends.
internal fun lessonBoundaryPendingIntent(context: Context): PendingIntent =
    PendingIntent.getBroadcast(
        context, 1,
        Intent(context, ScheduleWidgetLarge::class.java).setAction(LESSON_BOUNDARY_ACTION),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

// Re-arms the boundary alarm from the person schedule:
// - the next lesson-end minute STRICTLY AFTER now (so it never re-fires this minute);
// - upcoming stream or no lesson left: cancel the pending alarm.
fun scheduleLessonBoundaryAlarm(context: Context) {
    val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    val pi = lessonBoundaryPendingIntent(context)
    val prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
    // Only the person payload is consulted (null group), so group-bound widgets don't influence
    // the alarm time. readEntry has already removed ended lessons.
    val entry = readEntry(prefs, null)
    // Upcoming payloads keep all lessons regardless of time, so there is no boundary to wait for.
    if (entry.third) {
        am.cancel(pi)
        return
    }
    // Lessons with unparseable ends drop out here, although readEntry kept them for display.
    val ends = entry.second.mapNotNull { parseEndMinutes(it) }
    // Example: now = 620 and ends [620, 720] give 720. The lesson ending this very minute is not
    // picked again.
    val nextEnd = ends.filter { it > nowMinutes() }.minOrNull()
    if (nextEnd == null) {
        am.cancel(pi)
        return
    }
    // Builds today's date at the end minute, e.g. 720 gives 12:00:05. Firing a few seconds past
    // the minute means nowMinutes then equals the end, so readEntry's strict test drops the
    // finished lesson.
    val cal = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, nextEnd / 60)
        set(Calendar.MINUTE, nextEnd % 60)
        set(Calendar.SECOND, 5)       // five seconds past the boundary
        set(Calendar.MILLISECOND, 0)
    }
    // A one-shot alarm that may run during idle, with inexact timing. refreshAllWidgets re-arms it
    // after every full render.
    am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.timeInMillis, pi)
}

// Repeating 30-minute alarm that rotates the large widget's sign.
fun scheduleSignRotation(context: Context) {
    val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // ELAPSED_REALTIME does not wake the device, so a tick due while asleep is delivered on the
    // next wake. The first tick comes one interval from now, and re-calling replaces the existing
    // alarm through the same PendingIntent.
    am.setRepeating(
        AlarmManager.ELAPSED_REALTIME,
        SystemClock.elapsedRealtime() + SIGN_ROTATE_INTERVAL_MS,
        SIGN_ROTATE_INTERVAL_MS,
        signRotatePendingIntent(context)
    )
}

/**
 * Request code 0 and a different action keep this PendingIntent separate from the lesson-boundary
 * one.
 */
internal fun signRotatePendingIntent(context: Context): PendingIntent =
    PendingIntent.getBroadcast(
        context, 0,
        Intent(context, ScheduleWidgetLarge::class.java).setAction(SIGN_ROTATE_ACTION),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

// A synced sign overrides the bundled drawables; with none synced, or an undecodable file,
// the bundled pool for the theme is used.
private fun setSignImage(views: RemoteViews, context: Context, dark: Boolean) {
    // Ids returned by SignSync.localSignIds take priority over the bundled drawables.
    val pushed = SignSync.localSignIds(context)
    if (pushed.isEmpty()) {
        val pool = if (dark) SIGN_DRAWABLES_DARK else SIGN_DRAWABLES_LIGHT
        views.setImageViewResource(R.id.large_sign, pool[currentSignIndex(pool.size)])
        return
    }
    // Uses the same tick-seeded index as the bundled pool, so the synced pick is also stable
    // within a window.
    val pick = pushed[currentSignIndex(pushed.size)]
    // Reads the variant matching the widget's dark flag. A null bitmap from decodeFile falls back
    // to the bundled pool below.
    val bmp = BitmapFactory.decodeFile(SignSync.file(context, dark, pick).path)
    if (bmp != null) {
        views.setImageViewBitmap(R.id.large_sign, bmp)
    } else {
        val pool = if (dark) SIGN_DRAWABLES_DARK else SIGN_DRAWABLES_LIGHT
        views.setImageViewResource(R.id.large_sign, pool[currentSignIndex(pool.size)])
    }
}

// Fixed rows per layout, shown or hidden by visibility; -1 marks a row without a divider.
private val LARGE_SLOTS = listOf(R.id.slot0, R.id.slot1, R.id.slot2)
/**
 * The LARGE_* lists belong to the medium layout; the large layout uses the XLARGE_* lists.
 */
private val LARGE_DOT = listOf(R.id.slot0_dot, R.id.slot1_dot, R.id.slot2_dot)
private val LARGE_DISC = listOf(R.id.slot0_discipline, R.id.slot1_discipline, R.id.slot2_discipline)
private val LARGE_TIME = listOf(R.id.slot0_time, R.id.slot1_time, R.id.slot2_time)
private val LARGE_ROOM = listOf(R.id.slot0_room, R.id.slot1_room, R.id.slot2_room)
private val LARGE_DIVIDER = listOf(R.id.slot0_divider, R.id.slot1_divider, -1)

/**
 * Hides every row passed in and shows the empty view with the given text. It serves both missing
 * data and a day without lessons.
 */
private fun showLargeEmpty(views: RemoteViews, text: String, palette: Palette, emptyView: Int, emptyTextId: Int, slots: List<Int>) {
    slots.forEach { views.setViewVisibility(it, android.view.View.GONE) }
    views.setViewVisibility(emptyView, android.view.View.VISIBLE)
    views.setTextViewText(emptyTextId, text)
    views.setTextColor(emptyTextId, palette.tertiaryText)
}

/**
 * The small layout has three rows, each with a colour bar instead of a dot.
 */
private val SMALL_ROWS = listOf(R.id.small_row0, R.id.small_row1, R.id.small_row2)
private val SMALL_BAR = listOf(R.id.small_bar0, R.id.small_bar1, R.id.small_bar2)
private val SMALL_DISC = listOf(R.id.small_discipline0, R.id.small_discipline1, R.id.small_discipline2)
private val SMALL_TIME = listOf(R.id.small_time0, R.id.small_time1, R.id.small_time2)
private val SMALL_ROOM = listOf(R.id.small_room0, R.id.small_room1, R.id.small_room2)

/**
 * Four rows, matching MAX_LESSONS. Only this layout has a teacher line.
 */
private val XLARGE_SLOTS = listOf(R.id.xslot0, R.id.xslot1, R.id.xslot2, R.id.xslot3)
private val XLARGE_DOT = listOf(R.id.xslot0_dot, R.id.xslot1_dot, R.id.xslot2_dot, R.id.xslot3_dot)
private val XLARGE_DISC = listOf(R.id.xslot0_discipline, R.id.xslot1_discipline, R.id.xslot2_discipline, R.id.xslot3_discipline)
private val XLARGE_TIME = listOf(R.id.xslot0_time, R.id.xslot1_time, R.id.xslot2_time, R.id.xslot3_time)
private val XLARGE_ROOM = listOf(R.id.xslot0_room, R.id.xslot1_room, R.id.xslot2_room, R.id.xslot3_room)
private val XLARGE_TEACHER = listOf(R.id.xslot0_teacher, R.id.xslot1_teacher, R.id.xslot2_teacher, R.id.xslot3_teacher)
private val XLARGE_DIVIDER = listOf(R.id.xslot0_divider, R.id.xslot1_divider, R.id.xslot2_divider, -1)

/**
 * Only the header texts are set here; the empty view is recoloured but keeps the wording from its
 * layout.
 */
private fun showSmallEmpty(views: RemoteViews, weekday: String, date: String, palette: Palette) {
    views.setTextViewText(R.id.small_weekday, weekday)
    views.setTextColor(R.id.small_weekday, palette.primaryText)
    views.setTextViewText(R.id.small_date, date)
    views.setTextColor(R.id.small_date, palette.secondaryText)
    views.setViewVisibility(R.id.small_lessons, android.view.View.GONE)
    views.setViewVisibility(R.id.small_empty, android.view.View.VISIBLE)
    views.setTextColor(R.id.small_empty, palette.tertiaryText)
}

// Split the day title at its first space into weekday and date.
private fun splitDayLabel(day: String): Pair<String, String> {
    // "A B C" gives ("A", "B C"). A label without a space gives (day, "").
    if (day.isEmpty()) return Pair("", "")
    val parts = day.split(" ", limit = 2)
    return if (parts.size == 2) Pair(parts[0], parts[1]) else Pair(day, "")
}

// Re-renders every placed widget of each size, then re-arms the lesson-boundary alarm.
internal fun refreshAllWidgets(context: Context, animateSign: Boolean) {
    // Each provider class maps to one WidgetSize, and each placed instance is rendered with that
    // size.
    val appWidgetManager = AppWidgetManager.getInstance(context)
    val providers = listOf(
        ScheduleWidget::class.java to WidgetSize.MEDIUM,
        ScheduleWidgetSmall::class.java to WidgetSize.SMALL,
        ScheduleWidgetLarge::class.java to WidgetSize.LARGE,
    )
    for ((provider, size) in providers) {
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, provider))
        for (id in ids) {
            // updateWidget catches its own exceptions, so one failing widget doesn't stop the
            // rest.
            updateWidget(context, appWidgetManager, id, size, animateSign)
        }
    }
    // Armed once after all renders, always from the person payload.
    scheduleLessonBoundaryAlarm(context)
}

/**
 * Builds a fresh RemoteViews for one widget and pushes it. Any exception is logged, and the widget
 * keeps whatever it showed before.
 */
fun updateWidget(
    context: Context,
    appWidgetManager: AppWidgetManager,
    widgetId: Int,
    size: WidgetSize,
    animateSign: Boolean = false,
) {
    try {
        // Theme and group are stored per widget id, so widgets of the same size can differ.
        val theme = WidgetConfig.getAppearance(context, widgetId)
        val groupOid = WidgetConfig.getGroupOid(context, widgetId)
        val palette = Palette.make(theme)
        val mono = theme.isMono
        val prefs = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
        // A null groupOid selects the person payload.
        val entry = readEntry(prefs, groupOid)
        val day = entry.first
        val lessons = entry.second
        val upcoming = entry.third

        val layout = when (size) {
            WidgetSize.MEDIUM -> R.layout.schedule_widget
            WidgetSize.LARGE -> R.layout.schedule_widget_large
            WidgetSize.SMALL -> R.layout.schedule_widget_small
        }
        val views = RemoteViews(context.packageName, layout)

        val rootId = when (size) {
            WidgetSize.MEDIUM -> R.id.widget_root
            WidgetSize.LARGE -> R.id.large_root
            WidgetSize.SMALL -> R.id.small_root
        }
        views.setInt(rootId, "setBackgroundResource", palette.backgroundDrawableRes)

        // Tapping the widget opens the app on this widget's group.
        val launch = Intent(context, MainActivity::class.java).apply {
            action = "es.antonborri.home_widget.action.LAUNCH"
            // A null group yields an empty group parameter.
            data = Uri.parse("dratarel://widget?group=${groupOid ?: ""}")
        }
        // Using widgetId as the request code keeps each widget's launch intent separate. Without
        // it, two widgets with the same group URI would share one PendingIntent.
        views.setOnClickPendingIntent(rootId, PendingIntent.getActivity(context, widgetId, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))

        // Sign image (large widget only), in the widget's light or dark variant.
        if (size == WidgetSize.LARGE) {
            // Signs are synced only when the update comes from a rotation tick.
            if (animateSign) SignSync.syncOnTick(context)
            // Runs on every large render; the sign changes only when the tick window changes.
            setSignImage(views, context, theme.isDark)
        }

        // A null day means nothing is stored, or the group is missing from the combined payload.
        if (day == null) {
            when (size) {
                WidgetSize.MEDIUM -> showLargeEmpty(views, "Откройте приложение", palette, R.id.slot_empty, R.id.slot_empty_text, LARGE_SLOTS)
                WidgetSize.LARGE -> showLargeEmpty(views, "Откройте приложение", palette, R.id.xslot_empty, R.id.xslot_empty_text, XLARGE_SLOTS)
                WidgetSize.SMALL -> showSmallEmpty(views, "", "", palette)
            }
            appWidgetManager.updateAppWidget(widgetId, views)
            return
        }

        val (weekdayText, dateText) = splitDayLabel(day)

        // The small layout has its own row lists and colours the text and bar with the lesson
        // colour.
        if (size == WidgetSize.SMALL) {
            if (lessons.isEmpty()) {
                showSmallEmpty(views, weekdayText, dateText, palette)
            } else {
                views.setViewVisibility(R.id.small_empty, android.view.View.GONE)
                views.setViewVisibility(R.id.small_lessons, android.view.View.VISIBLE)
                views.setTextViewText(R.id.small_weekday, weekdayText)
                views.setTextColor(R.id.small_weekday, palette.primaryText)
                views.setTextViewText(R.id.small_date, dateText)
                views.setTextColor(R.id.small_date, palette.secondaryText)
                for (i in SMALL_ROWS.indices) {
                    // Up to four lessons arrive, but only three rows exist; rows past the lesson
                    // count are hidden.
                    if (i < lessons.size) {
                        val l = lessons[i]
                        // The mono flag from the theme is passed on, so Palette decides how the
                        // lesson colour is adjusted.
                        val lc = palette.lessonColor(l.color, mono)
                        views.setViewVisibility(SMALL_ROWS[i], android.view.View.VISIBLE)
                        views.setTextViewText(SMALL_DISC[i], l.discipline); views.setTextColor(SMALL_DISC[i], lc)
                        views.setTextViewText(SMALL_TIME[i], l.time); views.setTextColor(SMALL_TIME[i], lc)
                        views.setTextViewText(SMALL_ROOM[i], l.room); views.setTextColor(SMALL_ROOM[i], lc)
                        views.setInt(SMALL_BAR[i], "setBackgroundColor", lc)
                    } else {
                        views.setViewVisibility(SMALL_ROWS[i], android.view.View.GONE)
                    }
                }
            }
        } else {
            // Medium and large share this path and differ only in the id lists picked below.
            val large = size == WidgetSize.LARGE
            val weekdayId = if (large) R.id.large_weekday else R.id.widget_weekday
            val dateId = if (large) R.id.large_date else R.id.widget_date
            val emptyId = if (large) R.id.xslot_empty else R.id.slot_empty
            val emptyTextId = if (large) R.id.xslot_empty_text else R.id.slot_empty_text
            val slots = if (large) XLARGE_SLOTS else LARGE_SLOTS
            val dots = if (large) XLARGE_DOT else LARGE_DOT
            val disc = if (large) XLARGE_DISC else LARGE_DISC
            val timeIds = if (large) XLARGE_TIME else LARGE_TIME
            val roomIds = if (large) XLARGE_ROOM else LARGE_ROOM
            val dividerIds = if (large) XLARGE_DIVIDER else LARGE_DIVIDER
            val upcomingId = if (large) R.id.large_upcoming_label else R.id.widget_upcoming_label
            views.setTextViewText(weekdayId, weekdayText); views.setTextColor(weekdayId, palette.primaryText)
            views.setTextViewText(dateId, dateText); views.setTextColor(dateId, palette.secondaryText)
            views.setViewVisibility(emptyId, android.view.View.GONE)
            // The upcoming label shows only for an upcoming payload that has lessons.
            views.setViewVisibility(upcomingId, if (upcoming && lessons.isNotEmpty()) android.view.View.VISIBLE else android.view.View.GONE)
            views.setTextColor(upcomingId, palette.tertiaryText)

            if (lessons.isEmpty()) {
                showLargeEmpty(views, "Нет занятий", palette, emptyId, emptyTextId, slots)
            } else {
                // Iterates the layout's slots, not the lessons, so the medium layout shows at most
                // three of four.
                for (i in slots.indices) {
                    if (i < lessons.size) {
                        val l = lessons[i]
                        val lc = palette.lessonColor(l.color, mono)
                        views.setViewVisibility(slots[i], android.view.View.VISIBLE)
                        views.setInt(dots[i], "setColorFilter", lc)
                        views.setTextViewText(disc[i], l.discipline); views.setTextColor(disc[i], palette.primaryText)
                        views.setTextViewText(timeIds[i], l.time); views.setTextColor(timeIds[i], palette.secondaryText)
                        views.setTextViewText(roomIds[i], l.room); views.setTextColor(roomIds[i], palette.tertiaryText)
                        if (large) {
                            views.setTextViewText(XLARGE_TEACHER[i], l.teacher); views.setTextColor(XLARGE_TEACHER[i], palette.tertiaryText)
                        }
                        if (dividerIds[i] != -1) {
                            // A divider shows only when a later lesson exists. With two lessons,
                            // slot0's divider shows (0 < 1) and slot1's is hidden. The last slot's
                            // -1 is skipped.
                            views.setViewVisibility(dividerIds[i], if (i < lessons.size - 1) android.view.View.VISIBLE else android.view.View.GONE)
                            views.setInt(dividerIds[i], "setBackgroundColor", palette.divider)
                        }
                    } else {
                        views.setViewVisibility(slots[i], android.view.View.GONE)
                    }
                }
            }
        }
        // Pushing replaces the widget's whole view state with this RemoteViews.
        appWidgetManager.updateAppWidget(widgetId, views)
    } catch (e: Exception) {
        // Logged only. Nothing is pushed, so the previous contents stay on screen.
        Log.e("ScheduleWidget", "update failed", e)
    }
}
