/*
 * Keeps a small login session in a private SharedPreferences file. saveUser writes all four values
 * in one batch, the getters read them back with defaults, and logout wipes the whole file.
 */
package com.elnenex.elkashaf.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    private static final String PREF_NAME = "USER_SESSION";

    private SharedPreferences prefs;
    /**
     * A single editor is created in the constructor and reused, and each apply() saves its pending
     * edits to disk asynchronously.
     */
    private SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    // SAVE USER
    public void saveUser(String userId, String role, String name, String image) {
        editor.putString("userId", userId);
        editor.putString("role", role);
        editor.putString("name", name);
        editor.putString("image", image);
        editor.apply();
    }

    // GET USER ID
    public String getUserId() {
        // Returns null when nothing has been saved, which includes the state after logout.
        return prefs.getString("userId", null);
    }

    // GET ROLE
    public String getRole() {
        // Falls back to "player" when no role is stored, including after logout.
        return prefs.getString("role", "player");
    }

    // LOGOUT
    public void logout() {
        // Removes every key in this preferences file, not only the four written by saveUser.
        editor.clear();
        editor.apply();
    }
}
