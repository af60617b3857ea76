/*
 * Wraps a SharedPreferences instance handed in by the caller and lets components subscribe to and
 * unsubscribe from its change events.
 */
package com.calderen.android.data;

import android.content.SharedPreferences;

public class ApplicationPreferences {
    SharedPreferences mSharedPreferences = null;

    public ApplicationPreferences(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    /**
     * SharedPreferences holds registered listeners weakly, so callers must keep their own strong
     * reference or the listener may silently stop firing.
     */
    public void addListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSharedPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void removeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
