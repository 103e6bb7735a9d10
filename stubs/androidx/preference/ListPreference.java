// A stand-in for androidx.preference's ListPreference: the framework one, with the constructors used.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends the framework class, unlike androidx's ListPreference, which extends androidx's
 * DialogPreference.
 */
public class ListPreference extends android.preference.ListPreference {

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
