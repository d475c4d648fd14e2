/*
 * Process-wide singleton that reads strings from the app's default shared preferences. setContext
 * must run before any read, as G5CallApplication does at startup; until then preferences is null.
 */
package libit.sip.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CallBackPreferencesWrapper {

	private static final CallBackPreferencesWrapper instance = new CallBackPreferencesWrapper();
	private SharedPreferences preferences;

	public static CallBackPreferencesWrapper getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getPreferenceStringValue(String key) {
		// A missing key gives the empty string, never null, e.g. when pref_call_key was never
		// stored.
		return this.preferences.getString(key, "");
	}
}
