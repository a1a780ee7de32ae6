/*
 * Stores app values in SharedPreferences groups, each value kept as text encrypted with the
 * installation key from CryptoUtils. getInstance hands out one shared object per application
 * context, and getEditor opens a group bound to that key. Every typed put turns its value into a
 * string (lists into a JSON array) that write encrypts. Every get goes through read, which
 * decrypts and then parses. encryptAll walks the shared_prefs folder and rewrites plain entries
 * through read and write, so values stored before encryption stay readable and become encrypted.
 */
package com.nornera.android.core.private_;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import javax.crypto.SecretKey;

/**
 * SharedPreferences whose values are kept encrypted. Each group is one preferences file, read
 * and written through a PreferencesEditor. Values are stored as encrypted text and parsed back
 * to their type on reading; a value that is not encrypted (written before encryptAll ran) is
 * read as it is.
 */
public class Preferences {

    /**
     * Last instance handed out; volatile so a thread sees the newest one written by another
     * thread.
     */
    private static volatile Preferences instance;

    private final Context context;

    private Preferences(Context context) {
        this.context = context;
    }

    public static Preferences getInstance(Context context) {
        // Keyed on the application context, so callers passing different activities of one app
        // share one instance; a null application context falls back to the given one.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Preferences preferences = instance;
        // A new instance replaces the old one only when the context differs by identity.
        if (preferences == null || preferences.context != appContext) {
            preferences = new Preferences(appContext);
            instance = preferences;
        }
        return preferences;
    }

    /**
     * @throws IllegalArgumentException when the group is not a valid file name
     */
    public PreferencesEditor getEditor(String group) {
        // Each call makes a new editor with its own pending changes, so changes made through one
        // editor are not committed by another.
        return new PreferencesEditor(context.getSharedPreferences(group, Context.MODE_PRIVATE), getKey());
    }

    /**
     * Removes a whole group.
     */
    public void delete(String group) {
        // Clearing first empties the group even below API 24, where the file itself is not
        // deleted.
        context.getSharedPreferences(group, Context.MODE_PRIVATE).edit().clear().commit();
        if (Build.VERSION.SDK_INT >= 24) {
            context.deleteSharedPreferences(group);
        }
    }

    /**
     * Encrypts every value of every group that is still stored in plain form.
     */
    public void encryptAll() {
        // Each group is a file named after it with .xml in shared_prefs; list gives null when the
        // folder is absent or unreadable, and then nothing is done.
        String[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").list();
        if (files == null) {
            return;
        }
        for (String file : files) {
            if (!file.endsWith(".xml")) {
                continue;
            }
            // Strips the suffix, e.g. settings.xml gives the group settings.
            String group = file.substring(0, file.length() - ".xml".length());
            // The group named CryptoUtils.KEY_FILE is left untouched.
            if (group.equals(CryptoUtils.KEY_FILE)) {
                continue;
            }
            PreferencesEditor editor = getEditor(group);
            // Changes go to the editor and take effect only at commit, so the values being
            // iterated stay as first read.
            for (Map.Entry<String, ?> entry : editor.preferences.getAll().entrySet()) {
                Object value = entry.getValue();
                // Non-string values (booleans, numbers, sets) are always rewritten; a string is
                // rewritten only when decrypting it fails. read turns each into text, e.g. an int
                // 5 into "5" and a set into a JSON array, which write then encrypts.
                if (!(value instanceof String) || !editor.isEncrypted((String) value)) {
                    editor.write(entry.getKey(), editor.read(entry.getKey()));
                }
            }
            // One commit per group writes all its rewritten entries together.
            editor.commit();
        }
    }

    /**
     * A failure to get the key becomes an unchecked IllegalStateException, so getEditor and
     * encryptAll throw that instead of a checked exception.
     */
    private SecretKey getKey() {
        try {
            return CryptoUtils.getInstallationKey(context);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Preferences key unavailable", e);
        }
    }

    /**
     * Reads the stored values of one group and collects changes; put and remove calls are
     * chained and take effect on commit() or apply().
     */
    public static class PreferencesEditor {

        private final SharedPreferences preferences;

        /**
         * Pending changes shared by every put and remove of this editor, written only by commit,
         * apply or clear.
         */
        private final SharedPreferences.Editor editor;

        private final SecretKey key;

        PreferencesEditor(SharedPreferences preferences, SecretKey key) {
            this.preferences = preferences;
            this.editor = preferences.edit();
            this.key = key;
        }

        public boolean contains(String name) {
            return preferences.contains(name);
        }

        public String getString(String name) {
            return read(name);
        }

        public String getString(String name, String defaultValue) {
            String value = read(name);
            return value != null ? value : defaultValue;
        }

        public boolean getBoolean(String name) {
            return getBoolean(name, false);
        }

        public boolean getBoolean(String name, boolean defaultValue) {
            String value = read(name);
            // Any stored text other than "true" (ignoring case) reads as false, not as the
            // default.
            return value != null ? Boolean.parseBoolean(value) : defaultValue;
        }

        /**
         * @throws NumberFormatException when the stored value is not a number
         */
        public int getInt(String name, int defaultValue) {
            String value = read(name);
            return value != null ? Integer.parseInt(value) : defaultValue;
        }

        public long getLong(String name, long defaultValue) {
            String value = read(name);
            // As with getInt, a stored value that is not a number throws NumberFormatException
            // instead of giving the default.
            return value != null ? Long.parseLong(value) : defaultValue;
        }

        public float getFloat(String name, float defaultValue) {
            String value = read(name);
            return value != null ? Float.parseFloat(value) : defaultValue;
        }

        public Set<String> getStringSet(String name, Set<String> defaultValue) {
            List<String> values = readList(name);
            // Duplicates in a stored list collapse into one entry.
            return values != null ? new HashSet<>(values) : defaultValue;
        }

        /**
         * @return the strings in the order they were put
         */
        public Iterable<String> getStrings(String name, List<String> defaultValue) {
            List<String> values = readList(name);
            return values != null ? values : defaultValue;
        }

        public PreferencesEditor putString(String name, String value) {
            // A null value removes the entry, so a later getString gives null or the default.
            if (value == null) {
                return remove(name);
            }
            return write(name, value);
        }

        public PreferencesEditor putBoolean(String name, boolean value) {
            return write(name, String.valueOf(value));
        }

        public PreferencesEditor putInt(String name, int value) {
            return write(name, String.valueOf(value));
        }

        public PreferencesEditor putLong(String name, long value) {
            return write(name, String.valueOf(value));
        }

        public PreferencesEditor putFloat(String name, float value) {
            return write(name, String.valueOf(value));
        }

        public PreferencesEditor putStringSet(String name, Set<String> values) {
            return putList(name, values);
        }

        public PreferencesEditor putStrings(String name, Queue<String> values) {
            return putList(name, values);
        }

        public PreferencesEditor remove(String name) {
            // Removal is queued like a put; the entry stays readable until commit or apply.
            editor.remove(name);
            return this;
        }

        public boolean commit() {
            return editor.commit();
        }

        public void apply() {
            editor.apply();
        }

        /**
         * Removes every value of the group at once.
         */
        public boolean clear() {
            // Unlike other changes, clear commits at once; puts already queued on this editor are
            // kept, since SharedPreferences applies a clear before the puts of the same commit.
            return editor.clear().commit();
        }

        private PreferencesEditor putList(String name, Collection<String> values) {
            if (values == null) {
                return remove(name);
            }
            // Stores the list as one JSON array string, e.g. a and b as ["a","b"], encrypted like
            // any other value.
            return write(name, new JSONArray(values).toString());
        }

        private List<String> readList(String name) {
            String value = read(name);
            if (value == null) {
                return null;
            }
            try {
                // A stored text that is not a JSON array, such as a plain putString value, makes
                // this throw IllegalArgumentException.
                JSONArray array = new JSONArray(value);
                List<String> values = new ArrayList<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    values.add(array.getString(i));
                }
                return values;
            } catch (JSONException e) {
                throw new IllegalArgumentException("Not a list of strings: " + name, e);
            }
        }

        PreferencesEditor write(String name, String value) {
            try {
                // Every type is stored as encrypted text, so after a write the entry is always a
                // string.
                editor.putString(name, CryptoUtils.encrypt(value, key));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("Could not encrypt " + name, e);
            }
            return this;
        }

        String read(String name) {
            // getAll is used instead of getString because entries written before encryption may be
            // of any type, and getString would throw ClassCastException for those.
            Object value = preferences.getAll().get(name);
            if (value instanceof String) {
                try {
                    // A decryption failure is taken to mean the stored text is plain, and the text
                    // is returned as it is.
                    return CryptoUtils.decrypt((String) value, key);
                } catch (GeneralSecurityException e) {
                    // Not encrypted yet.
                    return (String) value;
                }
            }
            if (value instanceof Set) {
                // Plain sets written before encryption come back as a JSON array, so readList
                // parses them like encrypted lists.
                return new JSONArray((Set<?>) value).toString();
            }
            // Other plain values come back as text, e.g. an int 5 as "5", for the typed getters to
            // parse.
            return value != null ? String.valueOf(value) : null;
        }

        /**
         * Used by encryptAll to tell plain strings from encrypted ones by whether decryption
         * succeeds.
         */
        boolean isEncrypted(String value) {
            try {
                CryptoUtils.decrypt(value, key);
                return true;
            } catch (GeneralSecurityException e) {
                return false;
            }
        }
    }
}
