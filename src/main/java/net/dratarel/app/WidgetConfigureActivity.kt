/*
 * Configuration screen for a single home-screen widget. It reads the widget id from the launching
 * intent, then loads that widget's saved appearance and group along with the favorite groups. The
 * user changes both through picker dialogs, and Done saves them, refreshes the widget and returns
 * RESULT_OK with the id. The selection lives in the activity fields: the picker callbacks write
 * them and the Done handler reads them.
 */
package net.dratarel.app

import android.app.Activity
import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView

import org.json.JSONObject

class WidgetConfigureActivity : Activity() {
    /**
     * Stays INVALID_APPWIDGET_ID until onCreate reads the extra; nothing is saved unless that
     * check passes.
     */
    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private var selectedAppearance: WidgetAppearance = WidgetAppearance.LIGHT_COLOR
    /**
     * Null means no fixed group, the same value the group picker's last option carries.
     */
    private var selectedGroupOid: String? = null
    private var selectedGroupName: String = "Текущая (открытая в приложении)"

    /**
     * Fixed display order for the appearance picker; the index the picker returns maps straight
     * back to an entry here.
     */
    private val appearanceOrder = listOf(
        Pair(WidgetAppearance.LIGHT_COLOR, "Светлая, цветная"),
        Pair(WidgetAppearance.LIGHT_MONO, "Светлая, монохром"),
        Pair(WidgetAppearance.DARK_COLOR, "Тёмная, цветная"),
        Pair(WidgetAppearance.DARK_MONO, "Тёмная, монохром")
    )

    /**
     * Turns each item of the favorites array, inside the widget_groups JSON, into an (oid as
     * string, name) pair. A missing key, a missing array or any parse error gives an empty list.
     * An item without an oid becomes "0", because optInt defaults to 0.
     */
    private fun readFavorites(): List<Pair<String, String>> {
        try {
            val prefs = getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE)
            val json = prefs.getString("widget_groups", null) ?: return emptyList()
            val fav = JSONObject(json).optJSONArray("favorites") ?: return emptyList()
            return (0 until fav.length()).map {
                val g = fav.getJSONObject(it)
                Pair(g.optInt("oid").toString(), g.optString("name"))
            }
        } catch (_: Exception) { return emptyList() }
    }

    /** Кастомный диалог-список с отметкой выбранного пункта. */
    private fun showPicker(title: String, labels: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) {
        val adapter = object : ArrayAdapter<String>(
            this, R.layout.widget_config_dialog_item, R.id.item_label, labels
        ) {
            // Fills the row by hand so that the check mark shows only at selectedIndex; recycled
            // views get both the label and the visibility reset.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val v = convertView
                    ?: LayoutInflater.from(context).inflate(R.layout.widget_config_dialog_item, parent, false)
                v.findViewById<TextView>(R.id.item_label).text = labels[position]
                v.findViewById<TextView>(R.id.item_check).visibility =
                    if (position == selectedIndex) View.VISIBLE else View.INVISIBLE
                return v
            }
        }
        AlertDialog.Builder(this, R.style.WidgetConfigureDialogTheme)
            .setTitle(title)
            .setAdapter(adapter) { dialog, which ->
                onSelect(which)
                dialog.dismiss()
            }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first so that backing out, or finishing early, reports cancellation to the host.
        setResult(RESULT_CANCELED)
        setContentView(R.layout.widget_configure_activity)

        widgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        // Without a valid id there is nothing to configure, so the activity ends with the canceled
        // result.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) { finish(); return }

        selectedAppearance = WidgetConfig.getAppearance(this, widgetId)
        selectedGroupOid = WidgetConfig.getGroupOid(this, widgetId)
        val favorites = readFavorites()
        // If the stored oid is null or matches no favorite, only the label falls back to the
        // current-group text; selectedGroupOid keeps the stored value.
        selectedGroupName = favorites.firstOrNull { it.first == selectedGroupOid }?.second
            ?: "Текущая (открытая в приложении)"

        val appearanceValue = findViewById<TextView>(R.id.appearance_value)
        val groupValue = findViewById<TextView>(R.id.group_value)
        appearanceValue.text = appearanceOrder.firstOrNull { it.first == selectedAppearance }?.second
        groupValue.text = selectedGroupName

        findViewById<View>(R.id.appearance_row).setOnClickListener {
            val labels = appearanceOrder.map { it.second }
            val sel = appearanceOrder.indexOfFirst { it.first == selectedAppearance }
            showPicker("Оформление", labels, sel) { which ->
                selectedAppearance = appearanceOrder[which].first
                appearanceValue.text = appearanceOrder[which].second
            }
        }

        findViewById<View>(R.id.group_row).setOnClickListener {
            // Favorites come first, then a null-oid entry; with two favorites, for example, that
            // entry sits at index 2.
            val options = favorites + listOf(Pair(null, "Текущая (открытая в приложении)"))
            val labels = options.map { it.second }
            // A stored oid missing from the options gives -1, which coerceAtLeast turns into 0, so
            // the first option gets the check mark.
            val sel = options.indexOfFirst { it.first == selectedGroupOid }.coerceAtLeast(0)
            showPicker("Группа", labels, sel) { which ->
                selectedGroupOid = options[which].first
                selectedGroupName = options[which].second
                groupValue.text = selectedGroupName
            }
        }

        findViewById<Button>(R.id.done_button).setOnClickListener {
            // Persists whatever the fields hold at this moment, including unchanged loaded values.
            WidgetConfig.save(this, widgetId, selectedAppearance, selectedGroupOid)

            val appWidgetManager = AppWidgetManager.getInstance(this)
            val provider = appWidgetManager.getAppWidgetInfo(widgetId)?.provider?.className
            // Size comes from the provider class. ScheduleWidgetSmall gives SMALL and
            // ScheduleWidgetLarge gives LARGE. Any other class, or null when the widget info is
            // missing, gives MEDIUM.
            val size = when (provider) {
                ScheduleWidgetSmall::class.java.name -> WidgetSize.SMALL
                ScheduleWidgetLarge::class.java.name -> WidgetSize.LARGE
                else -> WidgetSize.MEDIUM
            }
            updateWidget(this, appWidgetManager, widgetId, size)
            if (size == WidgetSize.LARGE) scheduleSignRotation(this)
            // Будильник смены пар.
            scheduleLessonBoundaryAlarm(this)

            // The result carries the same widget id; RESULT_OK tells the host that configuration
            // succeeded.
            val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            setResult(RESULT_OK, resultValue)
            finish()
        }
    }
}
