/*
 * Lists the four widget styles, one for each combination of dark or light and color or mono.
 */
package net.dratarel.app

enum class WidgetAppearance(val isDark: Boolean, val isMono: Boolean) {
    LIGHT_COLOR(isDark = false, isMono = false),
    LIGHT_MONO(isDark = false, isMono = true),
    DARK_COLOR(isDark = true, isMono = false),
    DARK_MONO(isDark = true, isMono = true);

    companion object {
        /**
         * Matches the stored name exactly; null or any unknown name falls back to LIGHT_COLOR.
         */
        fun from(s: String?): WidgetAppearance =
            entries.firstOrNull { it.name == s } ?: LIGHT_COLOR
    }
}
