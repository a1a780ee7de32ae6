/*
 * Holds every setting as a nullable boxed value so that unset differs from set: the getters fold
 * null into the default, while toBuilder() copies the raw values, so a round trip through the
 * builder keeps unset fields unset rather than pinning the defaults. No value is range-checked.
 * DeviceDataFactory.create reads the flags to choose sections and getAppsSplitSize() as the app
 * limit.
 */
package com.nornera.android.common.private_;

import java.util.concurrent.TimeUnit;

/**
 * Device info section of the remote config (SdkKeys.FeatureKeys): how many installed apps go in
 * one request, how often device data is collected, and which collectors run. Unset values read
 * as the defaults: 500 apps, one day, and every collector off.
 */
public class DeviceCapabilities
{
    /**
     * Used when appsSplitSize is null; DeviceDataFactory passes the result to the app collector as
     * its limit.
     */
    private static final int DEFAULT_APPS_SPLIT_SIZE = 500;

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DEFAULT_CLT_PER = TimeUnit.DAYS.toMillis(1);

    /**
     * Null means unset; any other value, zero or negative included, is returned unchanged by
     * getAppsSplitSize().
     */
    private final Integer appsSplitSize;

    /**
     * Collection period in milliseconds, the unit of its default; null reads as one day.
     */
    private final Long cltPer;
    /**
     * Each flag below has three states: null when the config left it out, which the matching
     * is...Enabled() getter reports as false, the same as an explicit false.
     */
    private final Boolean dvcEnabled;
    private final Boolean bttEnabled;
    private final Boolean cfgEnabled;
    private final Boolean dspEnabled;
    private final Boolean drmEnabled;
    private final Boolean gnrEnabled;
    private final Boolean hdwEnabled;
    private final Boolean appsEnabled;
    private final Boolean memEnabled;
    private final Boolean strEnabled;
    private final Boolean netEnabled;
    private final Boolean nfcEnabled;
    private final Boolean rgtEnabled;
    private final Boolean telEnabled;
    private final Boolean wppEnabled;

    /**
     * With an empty builder every field is null, so every getter returns its default: 500, one
     * day, and false for each flag.
     */
    public DeviceCapabilities()
    {
        this(new Builder());
    }

    private DeviceCapabilities(Builder builder)
    {
        appsSplitSize = builder.appsSplitSize;
        cltPer = builder.cltPer;
        dvcEnabled = builder.dvcEnabled;
        bttEnabled = builder.bttEnabled;
        cfgEnabled = builder.cfgEnabled;
        dspEnabled = builder.dspEnabled;
        drmEnabled = builder.drmEnabled;
        gnrEnabled = builder.gnrEnabled;
        hdwEnabled = builder.hdwEnabled;
        appsEnabled = builder.appsEnabled;
        memEnabled = builder.memEnabled;
        strEnabled = builder.strEnabled;
        netEnabled = builder.netEnabled;
        nfcEnabled = builder.nfcEnabled;
        rgtEnabled = builder.rgtEnabled;
        telEnabled = builder.telEnabled;
        wppEnabled = builder.wppEnabled;
    }

    public int getAppsSplitSize()
    {
        // Example: unset gives 500; set to 200 gives 200.
        return appsSplitSize != null ? appsSplitSize : DEFAULT_APPS_SPLIT_SIZE;
    }

    public long getCltPer()
    {
        // cltPer is unboxed only on the non-null branch, so an unset period cannot throw.
        return cltPer != null ? cltPer : DEFAULT_CLT_PER;
    }

    public boolean isDvcEnabled()
    {
        // The null check comes first so a null Boolean is never unboxed, which would throw a
        // NullPointerException; the other flag getters follow the same pattern.
        return dvcEnabled != null && dvcEnabled;
    }

    public boolean isBttEnabled()
    {
        return bttEnabled != null && bttEnabled;
    }

    public boolean isCfgEnabled()
    {
        return cfgEnabled != null && cfgEnabled;
    }

    public boolean isDspEnabled()
    {
        return dspEnabled != null && dspEnabled;
    }

    public boolean isDrmEnabled()
    {
        return drmEnabled != null && drmEnabled;
    }

    public boolean isGnrEnabled()
    {
        return gnrEnabled != null && gnrEnabled;
    }

    public boolean isHdwEnabled()
    {
        return hdwEnabled != null && hdwEnabled;
    }

    public boolean isAppsEnabled()
    {
        return appsEnabled != null && appsEnabled;
    }

    public boolean isMemEnabled()
    {
        return memEnabled != null && memEnabled;
    }

    public boolean isStrEnabled()
    {
        return strEnabled != null && strEnabled;
    }

    public boolean isNetEnabled()
    {
        return netEnabled != null && netEnabled;
    }

    public boolean isNfcEnabled()
    {
        return nfcEnabled != null && nfcEnabled;
    }

    public boolean isRgtEnabled()
    {
        return rgtEnabled != null && rgtEnabled;
    }

    public boolean isTelEnabled()
    {
        return telEnabled != null && telEnabled;
    }

    public boolean isWppEnabled()
    {
        return wppEnabled != null && wppEnabled;
    }

    /**
     * Typical use: toBuilder().setCltPer(x).build() changes one value and leaves every other one
     * exactly as it was, null or not.
     */
    public Builder toBuilder()
    {
        Builder builder = new Builder().setAppsSplitSize(appsSplitSize).setCltPer(cltPer);
        builder.setDvcEnabled(dvcEnabled);
        builder.setBttEnabled(bttEnabled);
        builder.setCfgEnabled(cfgEnabled);
        builder.setDspEnabled(dspEnabled);
        builder.setDrmEnabled(drmEnabled);
        builder.setGnrEnabled(gnrEnabled);
        builder.setHdwEnabled(hdwEnabled);
        builder.setAppsEnabled(appsEnabled);
        builder.setMemEnabled(memEnabled);
        builder.setStrEnabled(strEnabled);
        builder.setNetEnabled(netEnabled);
        builder.setNfcEnabled(nfcEnabled);
        builder.setRgtEnabled(rgtEnabled);
        builder.setTelEnabled(telEnabled);
        builder.setWppEnabled(wppEnabled);
        return builder;
    }

    /**
     * Every field starts null; build() takes them as they stand, with no checks.
     */
    public static class Builder
    {
        private Integer appsSplitSize;

        private Long cltPer;

        private Boolean dvcEnabled;

        private Boolean bttEnabled;

        private Boolean cfgEnabled;

        private Boolean dspEnabled;

        private Boolean drmEnabled;

        private Boolean gnrEnabled;

        private Boolean hdwEnabled;

        private Boolean appsEnabled;

        private Boolean memEnabled;

        private Boolean strEnabled;

        private Boolean netEnabled;

        private Boolean nfcEnabled;

        private Boolean rgtEnabled;

        private Boolean telEnabled;

        private Boolean wppEnabled;

        /**
         * Setters accept null, which clears the value back to unset.
         */
        public Builder setAppsSplitSize(Integer appsSplitSize)
        {
            this.appsSplitSize = appsSplitSize;
            return this;
        }

        public Builder setCltPer(Long cltPer)
        {
            this.cltPer = cltPer;
            return this;
        }

        public Builder setDvcEnabled(Boolean dvcEnabled)
        {
            this.dvcEnabled = dvcEnabled;
            return this;
        }

        public Builder setBttEnabled(Boolean bttEnabled)
        {
            this.bttEnabled = bttEnabled;
            return this;
        }

        public Builder setCfgEnabled(Boolean cfgEnabled)
        {
            this.cfgEnabled = cfgEnabled;
            return this;
        }

        public Builder setDspEnabled(Boolean dspEnabled)
        {
            this.dspEnabled = dspEnabled;
            return this;
        }

        public Builder setDrmEnabled(Boolean drmEnabled)
        {
            this.drmEnabled = drmEnabled;
            return this;
        }

        public Builder setGnrEnabled(Boolean gnrEnabled)
        {
            this.gnrEnabled = gnrEnabled;
            return this;
        }

        public Builder setHdwEnabled(Boolean hdwEnabled)
        {
            this.hdwEnabled = hdwEnabled;
            return this;
        }

        public Builder setAppsEnabled(Boolean appsEnabled)
        {
            this.appsEnabled = appsEnabled;
            return this;
        }

        public Builder setMemEnabled(Boolean memEnabled)
        {
            this.memEnabled = memEnabled;
            return this;
        }

        public Builder setStrEnabled(Boolean strEnabled)
        {
            this.strEnabled = strEnabled;
            return this;
        }

        public Builder setNetEnabled(Boolean netEnabled)
        {
            this.netEnabled = netEnabled;
            return this;
        }

        public Builder setNfcEnabled(Boolean nfcEnabled)
        {
            this.nfcEnabled = nfcEnabled;
            return this;
        }

        public Builder setRgtEnabled(Boolean rgtEnabled)
        {
            this.rgtEnabled = rgtEnabled;
            return this;
        }

        public Builder setTelEnabled(Boolean telEnabled)
        {
            this.telEnabled = telEnabled;
            return this;
        }

        public Builder setWppEnabled(Boolean wppEnabled)
        {
            this.wppEnabled = wppEnabled;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * build several objects.
         */
        public DeviceCapabilities build()
        {
            return new DeviceCapabilities(this);
        }
    }
}
