/*
 * Event store whose values are strings kept encrypted, decrypted with CryptoUtils on read and
 * encrypted on write.
 */
package com.nornera.android.location.private_;

import android.database.Cursor;

import com.nornera.android.core.private_.CryptoUtils;

import org.json.JSONObject;

public class EncryptedStringColumn extends EventStore<String>
{

    private EncryptedStringColumn(Builder builder){
        super(builder);
    }

    @Override protected String readColumn(int columnIndex, Cursor cursor) throws Exception
    {
        // An index of -1 (column absent) or a null cell yields null without calling decrypt.
        String encrypted = columnIndex > -1 ? cursor.getString(columnIndex) : null;
        return encrypted != null ? CryptoUtils.decrypt(encrypted) : null;
    }

    @Override protected String toJsonValue(JSONObject object) throws Exception
    {
        // Stores the encrypted text of the whole JSON object's string form.
        return CryptoUtils.encrypt(object.toString());
    }

    public static class Builder extends EventStore.Builder
    {

        /**
         * Lets the base builder create this subtype.
         */
        @Override public EventStore buildBase()
        {
            return build();
        }

        public EncryptedStringColumn build()
        {
            return new EncryptedStringColumn(this);
        }

    }

}
