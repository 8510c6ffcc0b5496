/*
 * Renders each widget size over a given schedule and prints the text it shows. The file named by
 * the schedule system property is read as UTF-8 and stored under widget_data. MainActivity is then
 * built and resumed, one widget of each size is created, and each widget's view tree is walked for
 * its visible text.
 */
package net.dratarel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Starts the app in its host and prints what each widget shows over the schedule file named by
 * -Dschedule (the widget_data JSON). Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without -Dschedule the property is null and Paths.get throws, so the run fails at once.
        String schedule = new String(Files.readAllBytes(Paths.get(System.getProperty("schedule"))), StandardCharsets.UTF_8);
        Schedules.store(app, "widget_data", schedule);
        System.out.println("Started " + app.getClass().getSimpleName() + " and "
                + Robolectric.buildActivity(MainActivity.class).setup().get().getClass().getSimpleName());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        print("Medium", widgets.getViewFor(widgets.createWidget(ScheduleWidget.class, R.layout.schedule_widget)));
        print("Small", widgets.getViewFor(widgets.createWidget(ScheduleWidgetSmall.class, R.layout.schedule_widget_small)));
        print("Large", widgets.getViewFor(widgets.createWidget(ScheduleWidgetLarge.class, R.layout.schedule_widget_large)));
    }

    private static void print(String size, View widget) {
        StringBuilder shown = new StringBuilder();
        texts(widget, shown);
        System.out.println(size + " widget:" + shown);
    }

    private static void texts(View view, StringBuilder shown) {
        // A view that isn't VISIBLE hides its whole subtree, so none of its children is printed
        // either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Texts come out depth-first in layout order, one indented line each; empty ones are
            // skipped.
            shown.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
