package com.nornera.android.common.private_;

/**
 * Holds the current common config in memory; DefaultConfigProvider reads and replaces it.
 */
public class MemorySettingsStore
{
    private volatile CommonSdkConfig config;

    public CommonSdkConfig get()
    {
        return config;
    }

    public void set(CommonSdkConfig config)
    {
        this.config = config;
    }
}
