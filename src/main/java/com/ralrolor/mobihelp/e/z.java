package com.ralrolor.mobihelp.e;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's settings: the config from init, and the user's user_id, name and email. */
public class z {
	private final SharedPreferences preferences;

	public z(Context context) {
		preferences = context.getSharedPreferences("mobihelp", Context.MODE_PRIVATE);
	}

	/** True while init has not run. */
	public boolean cp() {
		return get("app_key") == null;
	}

	/** True once the user has an id. */
	public boolean cm() {
		return get("user_id") != null;
	}

	public String get(String key) {
		return preferences.getString(key, null);
	}

	/** Keys and values in turn; a null value removes the key. */
	public void put(String... keysAndValues) {
		SharedPreferences.Editor editor = preferences.edit();
		for (int index = 0; index < keysAndValues.length; index += 2) {
			editor.putString(keysAndValues[index], keysAndValues[index + 1]);
		}
		editor.apply();
	}
}
