/*
 * A ListPreference that only forwards the constructors taking an AttributeSet, so it is created
 * with attributes, as when inflated from preference XML.
 */
package ru.seldaren.android.widget.notification;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class NotificationListPreference extends ListPreference {

    public NotificationListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificationListPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
