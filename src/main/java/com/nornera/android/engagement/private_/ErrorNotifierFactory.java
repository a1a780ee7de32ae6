/*
 * Builder for ErrorNotifier values. Each setter returns the same builder so calls can be chained.
 */
package com.nornera.android.engagement.private_;

import android.content.Context;

public class ErrorNotifierFactory
{
    public static class ErrorNotifierFactoryBuilder
    {
        public ErrorNotifierFactoryBuilder setContext(Context context)
        {
            return this;
        }

        public ErrorNotifierFactoryBuilder setPushRegistrar(PushRegistrar pushRegistrar)
        {
            return this;
        }

        public ErrorNotifierFactoryBuilder setErrorHandler(PushErrorHandler errorHandler)
        {
            return this;
        }

        /**
         * Each call returns a new anonymous ErrorNotifier, which has no members.
         */
        public ErrorNotifier build()
        {
            return new ErrorNotifier()
            {
            };
        }
    }
}
