/*
 * Checks Preferences editors: values committed through one editor are read by a new one. Stored
 * strings do not show their plaintext. Remove-and-commit deletes a key, and clear() empties the
 * group. The second test writes plain values straight into SharedPreferences, then checks that
 * encryptAll rewrites them while the editor still reads the same values.
 */
package com.nornera.android.core.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    /**
     * The group name is also the SharedPreferences file name, which the tests read directly to
     * inspect raw values.
     */
    private static final String GROUP = "com.example.Group";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void committedValuesAreReadByANewEditorAndStoredEncrypted() {
        Set<String> permissions = new HashSet<>(Arrays.asList("a", "b"));
        assertTrue(Preferences.getInstance(context).getEditor(GROUP)
                .putString("name", "secret value")
                .putLong("ts", 1234567890123L)
                .putInt("count", 7)
                .putBoolean("flag", true)
                .putFloat("radius", 2.5f)
                .putStringSet("set", permissions)
                .putStrings("queue", new LinkedList<>(Arrays.asList("3", "1", "2")))
                .commit());

        Preferences.PreferencesEditor editor = Preferences.getInstance(context).getEditor(GROUP);
        assertEquals("secret value", editor.getString("name"));
        assertEquals(1234567890123L, editor.getLong("ts", 0));
        assertEquals(7, editor.getInt("count", 0));
        assertTrue(editor.getBoolean("flag"));
        assertEquals(2.5f, editor.getFloat("radius", 0), 0f);
        assertEquals(permissions, editor.getStringSet("set", null));
        // getStrings is iterated into a list so the order can be compared; "3","1","2" comes back
        // as written, not sorted.
        List<String> queue = new ArrayList<>();
        for (String value : editor.getStrings("queue", null)) {
            queue.add(value);
        }
        assertEquals(Arrays.asList("3", "1", "2"), queue);
        assertNull(editor.getString("missing"));
        // A missing key gives null for strings and the passed default for ints.
        assertEquals(5, editor.getInt("missing", 5));

        // Reads the raw file value under the same key, which must not contain the plaintext.
        String stored = context.getSharedPreferences(GROUP, Context.MODE_PRIVATE).getString("name", null);
        assertFalse(stored.contains("secret"));

        editor.remove("name").commit();
        assertFalse(Preferences.getInstance(context).getEditor(GROUP).contains("name"));
        // No commit follows clear(), yet the next editor no longer finds "ts".
        Preferences.getInstance(context).getEditor(GROUP).clear();
        assertFalse(Preferences.getInstance(context).getEditor(GROUP).contains("ts"));
    }

    @Test
    public void encryptAllEncryptsPlainValuesThatStayReadable() {
        SharedPreferences plain = context.getSharedPreferences(GROUP, Context.MODE_PRIVATE);
        // Written through plain SharedPreferences, bypassing Preferences; the editor still reads
        // the unencrypted string.
        plain.edit().putString("name", "legacy").putLong("ts", 42L).commit();
        assertEquals("legacy", Preferences.getInstance(context).getEditor(GROUP).getString("name"));

        Preferences.getInstance(context).encryptAll();

        // After encryptAll, the raw string no longer equals the plaintext, while the editor reads
        // it back along with the long.
        assertFalse("legacy".equals(plain.getString("name", null)));
        Preferences.PreferencesEditor editor = Preferences.getInstance(context).getEditor(GROUP);
        assertEquals("legacy", editor.getString("name"));
        assertEquals(42L, editor.getLong("ts", 0));
    }
}
