/*
 * Gives static access to one SharedPreferences file named "file" in private mode. It is looked up
 * once and then cached, so the context passed on later calls is ignored.
 */
package com.brabevio.logo.maker;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

    private static SharedPreferences preferences;

    public static SharedPreferences.Editor getEditor(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("file",
                    context.MODE_PRIVATE);
        }
        // Each call returns a new Editor, and its changes take effect only after the caller calls
        // apply or commit.
        return preferences.edit();
    }

    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("file",
                    context.MODE_PRIVATE);
        }
        return preferences;
    }
}
