/*
 * Provides a fluent builder for PushRegistrar. Each setter returns the same builder so calls
 * chain, and build creates the registrar.
 */
package com.nornera.android.engagement.private_;

import android.content.Context;

import com.nornera.android.common.private_.ConsentManager;
import com.nornera.android.common.private_.EventStreamController;
import com.nornera.android.common.private_.PermissionQuery;

public class PushRegistrar
{
    public static class PushRegistrarBuilder
    {
        public PushRegistrarBuilder setContext(Context context)
        {
            return this;
        }

        public PushRegistrarBuilder setDeviceRegistry(DeviceRegistry deviceRegistry)
        {
            return this;
        }

        public PushRegistrarBuilder setEventStreamController(EventStreamController eventStreamController)
        {
            return this;
        }

        public PushRegistrarBuilder setConsentManager(ConsentManager consentManager)
        {
            return this;
        }

        public PushRegistrarBuilder setPermissionQuery(PermissionQuery permissionQuery)
        {
            return this;
        }

        /**
         * build needs no earlier setter calls, and each call returns a new PushRegistrar instance.
         */
        public PushRegistrar build()
        {
            return new PushRegistrar();
        }
    }
}
