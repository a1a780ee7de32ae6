package com.nornera.android.core.private_;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;

/**
 * An object saved to, and restored from, the preferences under its unique name, together with
 * the version of its format. Encrypted objects are stored as encrypted JSON text.
 */
public abstract class StoredObject implements JsonSerializable {

    private static final String GROUP_PREFIX = "com.nornera.android.core.private_.StoredObject.";

    private static final String VERSION_KEY = "version";

    private static final String DATA_KEY = "data";

    private final int version;

    private final boolean encrypted;

    protected StoredObject(int version, boolean encrypted) {
        this.version = version;
        this.encrypted = encrypted;
    }

    public abstract String getUniqueName();

    /**
     * Called by restore when the stored data has an older version than this class.
     */
    protected abstract void onUpgrade(int oldVersion, String customData);

    /**
     * Called by restore when the stored data has a newer version than this class.
     */
    protected abstract void onDowngrade(int newVersion, String customData);

    /**
     * @return true when the object was written
     */
    public boolean save(Context context) {
        try {
            String data = parseToJSON().toString();
            if (encrypted) {
                data = CryptoUtils.encrypt(data, CryptoUtils.getInstallationKey(context));
            }
            return getEditor(context).putInt(VERSION_KEY, version).putString(DATA_KEY, data).commit();
        } catch (SerializationException | GeneralSecurityException e) {
            return false;
        }
    }

    /**
     * Reads the saved object into this one; saved data of another version goes to onUpgrade or
     * onDowngrade instead.
     *
     * @return true when saved data was found and read
     */
    public boolean restore(Context context) {
        Preferences.PreferencesEditor editor = getEditor(context);
        String data = editor.getString(DATA_KEY);
        if (data == null) {
            return false;
        }
        try {
            if (encrypted) {
                data = CryptoUtils.decrypt(data, CryptoUtils.getInstallationKey(context));
            }
            int savedVersion = editor.getInt(VERSION_KEY, version);
            if (savedVersion < version) {
                onUpgrade(savedVersion, data);
            } else if (savedVersion > version) {
                onDowngrade(savedVersion, data);
            } else {
                parseFromJSON(new JSONObject(data));
            }
            return true;
        } catch (SerializationException | GeneralSecurityException | JSONException e) {
            return false;
        }
    }

    /**
     * @return true when the saved object is gone
     */
    public boolean clear(Context context) {
        return getEditor(context).clear();
    }

    private Preferences.PreferencesEditor getEditor(Context context) {
        return Preferences.getInstance(context).getEditor(GROUP_PREFIX + getUniqueName());
    }
}
