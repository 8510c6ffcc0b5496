/*
 * Builds the widget's colors and card background from an appearance. make picks one of two fixed
 * palettes by isDark, and lessonColor lets mono appearances replace each lesson's own color with
 * the palette's single accent.
 */
package net.dratarel.app

import android.graphics.Color

data class Palette(
    val background: Int,
    val primaryText: Int,
    val secondaryText: Int,
    val tertiaryText: Int,
    val divider: Int,
    val monoAccent: Int,
    val backgroundDrawableRes: Int
) {
    /**
     * Returns defaultColor unchanged when isMono is false; otherwise every lesson gets monoAccent,
     * which in both palettes equals primaryText.
     */
    fun lessonColor(defaultColor: Int, isMono: Boolean): Int =
        if (isMono) monoAccent else defaultColor

    companion object {
        /**
         * Only isDark is read here; isMono is left to callers, who pass it to lessonColor.
         */
        fun make(appearance: WidgetAppearance): Palette {
            return if (appearance.isDark) Palette(
                background = Color.parseColor("#232323"),
                primaryText = Color.WHITE,
                secondaryText = Color.parseColor("#BBBBBB"),
                tertiaryText = Color.parseColor("#888888"),
                divider = Color.parseColor("#2A2A2A"),
                monoAccent = Color.WHITE,
                backgroundDrawableRes = R.drawable.widget_card_bg_dark
            ) else Palette(
                background = Color.WHITE,
                primaryText = Color.parseColor("#232323"),
                secondaryText = Color.parseColor("#666666"),
                tertiaryText = Color.parseColor("#AAAAAA"),
                divider = Color.parseColor("#E8E8E8"),
                monoAccent = Color.parseColor("#232323"),
                backgroundDrawableRes = R.drawable.widget_card_bg
            )
        }
    }
}
