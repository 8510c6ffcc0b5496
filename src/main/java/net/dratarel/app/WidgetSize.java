/*
 * The three widget sizes that the providers pass when drawing a widget.
 */
package net.dratarel.app;

public enum WidgetSize {
    SMALL,
    MEDIUM,
    LARGE
}
