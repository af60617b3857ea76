// Stand-in for AHBottomNavigation (com.aurelhubert:ahbottomnavigation, not served): a bottom bar of
// text tabs with a selection callback and badge texts.
package com.aurelhubert.ahbottomnavigation.notification;

public class AHNotification {
    private final String text;

    private AHNotification(String text) {
        this.text = text;
    }

    public static AHNotification justText(String text) {
        return new AHNotification(text);
    }

    public String getText() {
        return text;
    }
}
