/*
 * Stores the last user session, the last screen session and the first-opening flag in Preferences
 * under the DB_CLASS_NAME name. Sessions are kept as the JSON strings produced by
 * UserSessionAdapter. Each call asks Preferences for the editor again, using Core.getContext,
 * which is why the constructor initialises Core. A stored entry that cannot be read is removed and
 * null is returned. A failed save is ignored and leaves the previous value in place.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.Preferences;
import com.nornera.android.core.private_.SerializationException;

public class UserSessionStorage {

    private static final String TAG = LogFactory.getTag(UserSessionStorage.class);
    /**
     * Used only as the name passed to Preferences.getEditor, so every key here lives under that
     * one name.
     */
    static final String DB_CLASS_NAME = "com.nornera.android.common.core.usersession.data.local.UserSessionDb";
    private static final String LAST_USER_SESSION_KEY = "KEY_LAST_USER_SESSION";
    private static final String LAST_SCREEN_SESSION_KEY = "KEY_LAST_SCREEN_SESSION";
    private static final String FIRST_OPENING_KEY = "KEY_FIRST_OPENING_REGISTERED";

    public UserSessionStorage(Context context) {
        // Must run before any other method, since getPreferences reads the context from Core.
        Core.init(context);
    }

    public UserSession getLastUserSession() {
        UserSession userSession = null;
        try {
            String session = getPreferences().getString(LAST_USER_SESSION_KEY);
            // No stored entry means there is no pending session, so the method returns null
            // without trying to parse anything.
            if (session != null) {
                userSession = UserSessionAdapter.deserialize(session);
            }
        } catch (SerializationException e) {
            // The unreadable entry is removed so later reads do not fail on it again; the method
            // then returns null.
            clearUserSession();
        }
        return userSession;
    }

    public void saveUserSession(UserSession userSession) {
        // A null session is ignored, so whatever was stored before stays in place.
        if (userSession != null) {
            try {
                String serialized = UserSessionAdapter.serialize(userSession);
                getPreferences().putString(LAST_USER_SESSION_KEY, serialized).apply();
            } catch (SerializationException e) {
                /* no-op */
            }
        }
    }

    public void clearUserSession() {
        getPreferences().remove(LAST_USER_SESSION_KEY).apply();
    }

    public UserSession getLastScreenSession() {
        UserSession userSession = null;
        try {
            String session = getPreferences().getString(LAST_SCREEN_SESSION_KEY);
            if (session != null) {
                userSession = UserSessionAdapter.deserialize(session);
            }
        } catch (SerializationException e) {
            // Same handling as for the user session: an unreadable screen entry is dropped and
            // null is returned.
            clearScreenSession();
        }

        return userSession;
    }

    public void saveScreenSession(UserSession screenSession) {
        if (screenSession != null) {
            try {
                String serialized = UserSessionAdapter.serialize(screenSession);
                getPreferences().putString(LAST_SCREEN_SESSION_KEY, serialized).apply();
            } catch (SerializationException e) {
                /* no-op */
            }
        }
    }

    public void clearScreenSession() {
        getPreferences().remove(LAST_SCREEN_SESSION_KEY).apply();
    }

    public boolean isFirstOpeningRegistered() {
        return getPreferences().getBoolean(FIRST_OPENING_KEY);
    }

    public void setFirstOpeningRegistered(boolean registered) {
        // UserSessionManager sets this both when it posts the first-opening event and through
        // registerFirstOpening.
        getPreferences().putBoolean(FIRST_OPENING_KEY, registered).apply();
    }

    private Preferences.PreferencesEditor getPreferences() {
        return Preferences.getInstance(Core.getContext()).getEditor(DB_CLASS_NAME);
    }
}
