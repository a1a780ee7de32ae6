/*
 * Immutable event that records one module's start timing and is filled through its Builder.
 * EventManager subscribes to this type and turns it into an analytics record.
 */
package com.nornera.android.common.private_;

/**
 * Posted once a module finishes initializing: how long the start phase took, whether it ran on
 * the main thread, and which SDK module it was.
 */
public class DiagnosticsEvent implements Event
{
    private final long sdkInitializationTime;

    private final boolean mainThreadInitialization;

    private final String sdkModule;

    /**
     * The builder fields map across as data to sdkInitializationTime, mainThread to
     * mainThreadInitialization, and source to sdkModule.
     */
    private DiagnosticsEvent(Builder builder)
    {
        sdkInitializationTime = builder.data;
        mainThreadInitialization = builder.mainThread;
        sdkModule = builder.source;
    }

    public long getSdkInitializationTime()
    {
        return sdkInitializationTime;
    }

    public boolean getMainThreadInitialization()
    {
        return mainThreadInitialization;
    }

    public String getSdkModule()
    {
        return sdkModule;
    }

    public static class Builder
    {
        /**
         * build() checks nothing, so unset fields give 0, false and null.
         */
        private long data;

        private boolean mainThread;

        private String source;

        /**
         * Sets the start-phase duration that getSdkInitializationTime() returns.
         */
        public Builder setData(long data)
        {
            this.data = data;
            return this;
        }

        public Builder setMainThread(boolean mainThread)
        {
            this.mainThread = mainThread;
            return this;
        }

        public Builder setSource(String source)
        {
            this.source = source;
            return this;
        }

        /**
         * Each call makes a new event from the current fields, so the builder can be reused.
         */
        public DiagnosticsEvent build()
        {
            return new DiagnosticsEvent(this);
        }
    }
}
