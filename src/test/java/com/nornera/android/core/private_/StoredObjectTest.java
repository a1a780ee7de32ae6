/*
 * Checks StoredObject persistence through a small Note subclass. The subclass stores its text as
 * JSON under the name "Note" and records the arguments of onUpgrade. A saved note is restored by a
 * new instance of the same version. An instance of a higher version restores it through onUpgrade.
 * After clear, nothing is left to restore.
 */
package com.nornera.android.core.private_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoredObjectTest {

    /**
     * Note records onUpgrade's old version and custom data as "version:data" so the test can check
     * them; onDowngrade does nothing.
     */
    static class Note extends StoredObject {
        String text;
        String upgradedFrom;

        Note(int version) {
            super(version, true);
        }

        @Override
        public String getUniqueName() {
            return "Note";
        }

        @Override
        protected void onUpgrade(int oldVersion, String customData) {
            upgradedFrom = oldVersion + ":" + customData;
        }

        @Override
        protected void onDowngrade(int newVersion, String customData) {
        }

        @Override
        public void parseFromJSON(JSONObject json) throws SerializationException {
            // A missing "text" leaves the field null.
            text = json.optString("text", null);
        }

        @Override
        public JSONObject parseToJSON() throws SerializationException {
            try {
                return new JSONObject().put("text", text);
            } catch (JSONException e) {
                throw new SerializationException("Failed to parse json", e);
            }
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void restoresWhatWasSavedUntilCleared() {
        Note saved = new Note(1);
        saved.text = "hello";
        assertTrue(saved.save(context));

        Note restored = new Note(1);
        assertTrue(restored.restore(context));
        assertEquals("hello", restored.text);

        // Restoring version-1 data into a version-2 note calls onUpgrade with old version 1 and
        // the stored JSON text as custom data.
        Note newer = new Note(2);
        assertTrue(newer.restore(context));
        assertEquals("1:{\"text\":\"hello\"}", newer.upgradedFrom);

        // Clearing through any instance with the same unique name removes the saved data, so a
        // later restore returns false.
        assertTrue(restored.clear(context));
        assertFalse(new Note(1).restore(context));
    }
}
