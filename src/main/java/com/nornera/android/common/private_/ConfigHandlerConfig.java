/*
 * Carries two millisecond intervals, a self-update period and a backoff period. Each null
 * constructor argument is replaced by the class default: one day (86,400,000 ms) and two hours
 * (7,200,000 ms) respectively. The values cannot change after construction, and equals and
 * hashCode compare only these two longs.
 */
package com.nornera.android.common.private_;

import java.util.concurrent.TimeUnit;

public class ConfigHandlerConfig
{

    /**
     * Not final: reassigning it affects only instances constructed afterwards, including
     * CommonSdkConfig's default ConfigHandlerConfig.
     */
    public static long defaultSelfUpdateTime = TimeUnit.DAYS.toMillis( 1 );
    public static final long defaultBackoffTime = TimeUnit.HOURS.toMillis( 2 );
    private long selfUpdateTime;
    private long backoffTime;

    public ConfigHandlerConfig( Long selfUpdateTime, Long backoffTime )
    {
        this.selfUpdateTime = ( selfUpdateTime != null ) ? selfUpdateTime : defaultSelfUpdateTime;
        this.backoffTime = ( backoffTime != null ) ? backoffTime : defaultBackoffTime;
    }

    public ConfigHandlerConfig()
    {
        this.selfUpdateTime = defaultSelfUpdateTime;
        this.backoffTime = defaultBackoffTime;
    }

    public long getSelfUpdateTime()
    {
        return selfUpdateTime;
    }

    public long getBackoffTime()
    {
        return backoffTime;
    }


    @Override
    public boolean equals( Object o )
    {
        if( this == o ) return true;
        // instanceof, unlike the getClass() check in the sibling configs, lets a subclass instance
        // compare equal.
        if( !( o instanceof ConfigHandlerConfig ) ) return false;

        ConfigHandlerConfig that = (ConfigHandlerConfig) o;

        if( selfUpdateTime != that.selfUpdateTime ) return false;
        return backoffTime == that.backoffTime;

    }

    @Override
    public int hashCode()
    {
        // Folds each long into an int. With the defaults, the high halves are zero, giving
        // 86,400,000 for the first value. Then 31 * 86,400,000 + 7,200,000 = 2,685,600,000, which
        // wraps to -1,609,367,296.
        int result = (int) ( selfUpdateTime ^ ( selfUpdateTime >>> 32 ) );
        result = 31 * result + (int) ( backoffTime ^ ( backoffTime >>> 32 ) );
        return result;
    }

    @Override
    public String toString()
    {
        return "ConfigHandlerConfig{" +
                "selfUpdateTime=" + selfUpdateTime +
                ", backoffTime=" + backoffTime +
                '}';
    }

}
