package com.axa.assistance.core.user;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's profile, kept in the app's preferences: each field's value under its key, its label
 * under the key with LABEL appended, and whether the profile was saved.
 */
public class UserProfile {

	private static final String PREFERENCES_NAME = "UserProfile";
	private static final String SAVED = "saved";
	private static final String LABEL = ".label";

	private final SharedPreferences preferences;
	private final Map<String, UserField> fields = new LinkedHashMap<String, UserField>();
	private boolean saved;

	public UserProfile(Context context) {
		this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Reads the stored profile in place of the one in memory; true when one was stored.
	 */
	public boolean recovery() {
		fields.clear();
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			if (entry.getValue() instanceof String) {
				String key = entry.getKey();
				fields.put(key, new UserField(key, preferences.getInt(key + LABEL, 0), (String) entry.getValue()));
			}
		}
		saved = preferences.getBoolean(SAVED, false);
		return !fields.isEmpty();
	}

	public UserField getByKey(String key) {
		return fields.get(key);
	}

	public void clear() {
		fields.clear();
		saved = false;
	}

	public void add(UserField field) {
		fields.put(field.getKey(), field);
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public boolean isSaved() {
		return saved;
	}

	/**
	 * Stores the profile in memory in place of the stored one.
	 */
	public void commit() {
		SharedPreferences.Editor editor = preferences.edit().clear();
		for (UserField field : fields.values()) {
			editor.putString(field.getKey(), field.getValue());
			editor.putInt(field.getKey() + LABEL, field.getLabelResId());
		}
		editor.putBoolean(SAVED, saved).commit();
	}
}
