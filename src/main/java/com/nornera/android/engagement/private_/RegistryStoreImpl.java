/*
 * Implements RegistryStore and is constructed from an Android Context.
 */
package com.nornera.android.engagement.private_;

import android.content.Context;

public class RegistryStoreImpl implements RegistryStore
{
    public RegistryStoreImpl(Context context)
    {
    }
}
