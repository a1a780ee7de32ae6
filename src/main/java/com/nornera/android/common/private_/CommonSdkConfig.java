/*
 * Holds the SDK's eight sub-configurations, built only through CommonSdkConfigBuilder. The private
 * constructor replaces every part the builder left null with a default instance, so no getter
 * returns null. During construction it also merges the static defaultEventConfigs into the events
 * config's type map, without overriding keys the caller supplied. toBuilder hands the same part
 * objects to a fresh builder, so a caller can change one part and rebuild. equals, hashCode and
 * toString cover all eight parts.
 */
package com.nornera.android.common.private_;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CommonSdkConfig
{
    /**
     * Only this EventsConfig receives the defaultEventConfigs merge in the constructor;
     * criticalEventsConfig and errorNotifierConfig are taken as given or defaulted.
     */
    private EventsConfig eventsConfig;
    private EventsConfig criticalEventsConfig;
    private EventsConfig errorNotifierConfig;
    private ConfigHandlerConfig configHandlerConfig;
    private PrivacyConfig privacyConfig;
    private CoreConfig coreConfig;
    private UserSessionConfig userSessionConfig;
    private DeviceCapabilities deviceInfoConfig;

    /**
     * Public and mutable. The same EventTypeConfig objects are inserted into the events map of
     * every config built without those keys, so they are shared between instances. It is filled
     * once by the static block when the class loads.
     */
    public static final Map<String, EventTypeConfig> defaultEventConfigs;

    static
    {
        defaultEventConfigs = new HashMap<String, EventTypeConfig>(  );

        // privacy_event is the only default set real-time. custom_event only sets enabled.
        // storage_operation_event only sets priority 4 and never calls setEnabled, so its enabled
        // state is whatever the EventTypeConfig builder leaves.
        defaultEventConfigs.put( "privacy_event", new EventTypeConfig.EventTypeConfigBuilder()
                .setRealTime( true )
                .setEnabled( true )
                .build()
        );

        defaultEventConfigs.put( "custom_event", new EventTypeConfig.EventTypeConfigBuilder()
                .setEnabled( true )
                .build()
        );

        defaultEventConfigs.put( "storage_operation_event", new EventTypeConfig.EventTypeConfigBuilder()
                .setPriority( 4 )
                .build()
        );
    }

    /**
     * Each part is chosen independently. Example: a builder with only setCoreConfig(c) yields
     * coreConfig == c, and fresh default objects for the other seven parts.
     */
    private CommonSdkConfig( CommonSdkConfigBuilder builder )
    {
        this.eventsConfig = ( builder.eventsConfig != null ) ? builder.eventsConfig : new EventsConfig();
        this.criticalEventsConfig = ( builder.criticalEventsConfig != null ) ? builder.criticalEventsConfig : new EventsConfig();
        this.errorNotifierConfig = ( builder.errorNotifierConfig != null ) ? builder.errorNotifierConfig : new EventsConfig();
        this.configHandlerConfig = ( builder.configHandlerConfig != null ) ? builder.configHandlerConfig : new ConfigHandlerConfig();
        this.privacyConfig = ( builder.privacyConfig != null ) ? builder.privacyConfig : new PrivacyConfig();
        this.coreConfig = ( builder.coreConfig != null ) ? builder.coreConfig : new CoreConfig();
        this.userSessionConfig = ( builder.userSessionConfig != null ) ? builder.userSessionConfig : new UserSessionConfig();
        this.deviceInfoConfig = ( builder.deviceInfoConfig != null ) ? builder.deviceInfoConfig : new DeviceCapabilities();


        // Add the default event type configs that the events config does not define
        Map<String, EventTypeConfig> eventsMap = eventsConfig.getEventTypeConfigs();
        // Writes into the map returned by getEventTypeConfigs(), and a caller-supplied key wins.
        // Example: an events config defining only custom_event ends with its own custom_event plus
        // the default privacy_event and storage_operation_event. Rebuilding through toBuilder runs
        // this loop again, but every default key is already present, so nothing changes.
        Iterator eventConfigIterator = defaultEventConfigs.entrySet().iterator();

        while( eventConfigIterator.hasNext() )
        {
            // The iterator is declared raw, so each entry needs this unchecked cast back to the
            // map's types.
            Map.Entry<String, EventTypeConfig> entry = (Map.Entry<String, EventTypeConfig>) eventConfigIterator.next();
            if( !eventsMap.containsKey( entry.getKey() ) )
            {
                eventsMap.put( entry.getKey(), entry.getValue() );
            }
        }
    }

    public EventsConfig getEventsConfig()
    {
        return eventsConfig;
    }

    public EventsConfig getCriticalEventsConfig()
    {
        return criticalEventsConfig;
    }

    public EventsConfig getErrorNotifierConfig()
    {
        return errorNotifierConfig;
    }

    public ConfigHandlerConfig getConfigHandlerConfig()
    {
        return configHandlerConfig;
    }

    public PrivacyConfig getPrivacyConfig()
    {
        return privacyConfig;
    }

    public CoreConfig getCoreConfig()
    {
        return coreConfig;
    }

    public UserSessionConfig getUserSessionConfig()
    {
        return userSessionConfig;
    }

    public DeviceCapabilities getDeviceInfoConfig()
    {
        return deviceInfoConfig;
    }


    /**
     * Passes the existing part objects rather than copies. The rebuilt config shares them with
     * this one, including the events map already holding the merged defaults.
     */
    public CommonSdkConfigBuilder toBuilder()
    {
        return new CommonSdkConfigBuilder()
                .setEventsConfig( eventsConfig )
                .setCriticalEventsConfig( criticalEventsConfig )
                .setErrorNotifierConfig( errorNotifierConfig )
                .setConfigHandlerConfig( configHandlerConfig )
                .setPrivacyConfig( privacyConfig )
                .setCoreConfig( coreConfig )
                .setUserSessionConfig( userSessionConfig )
                .setDeviceInfoConfig( deviceInfoConfig );
    }

    /**
     * getClass() comparison means a subclass instance never equals a CommonSdkConfig. The null
     * branches cannot be taken for objects from build(), because the constructor fills every
     * field.
     */
    @Override
    public boolean equals( Object o )
    {
        if( this == o ) return true;
        if( o == null || getClass() != o.getClass() ) return false;

        CommonSdkConfig that = (CommonSdkConfig) o;

        if( eventsConfig != null ? !eventsConfig.equals( that.eventsConfig ) : that.eventsConfig != null )
            return false;
        if( criticalEventsConfig != null ? !criticalEventsConfig.equals( that.criticalEventsConfig ) : that.criticalEventsConfig != null )
            return false;
        if( errorNotifierConfig != null ? !errorNotifierConfig.equals( that.errorNotifierConfig ) : that.errorNotifierConfig != null )
            return false;
        if( configHandlerConfig != null ? !configHandlerConfig.equals( that.configHandlerConfig ) : that.configHandlerConfig != null )
            return false;
        if( privacyConfig != null ? !privacyConfig.equals( that.privacyConfig ) : that.privacyConfig != null )
            return false;
        if( coreConfig != null ? !coreConfig.equals( that.coreConfig ) : that.coreConfig != null )
            return false;
        if( userSessionConfig != null ? !userSessionConfig.equals( that.userSessionConfig ) : that.userSessionConfig != null )
            return false;
        return deviceInfoConfig != null ? deviceInfoConfig.equals( that.deviceInfoConfig ) : that.deviceInfoConfig == null;

    }

    /**
     * Folds the part hashes in the same order equals checks them, so equal configs hash equally.
     * Example with two parts hashing to 2 and 3: 31 * 2 + 3 = 65. Overflow past int range simply
     * wraps.
     */
    @Override
    public int hashCode()
    {
        int result = eventsConfig != null ? eventsConfig.hashCode() : 0;
        result = 31 * result + ( criticalEventsConfig != null ? criticalEventsConfig.hashCode() : 0 );
        result = 31 * result + ( errorNotifierConfig != null ? errorNotifierConfig.hashCode() : 0 );
        result = 31 * result + ( configHandlerConfig != null ? configHandlerConfig.hashCode() : 0 );
        result = 31 * result + ( privacyConfig != null ? privacyConfig.hashCode() : 0 );
        result = 31 * result + ( coreConfig != null ? coreConfig.hashCode() : 0 );
        result = 31 * result + ( userSessionConfig != null ? userSessionConfig.hashCode() : 0 );
        result = 31 * result + ( deviceInfoConfig != null ? deviceInfoConfig.hashCode() : 0 );
        return result;
    }

    @Override
    public String toString()
    {
        return "CommonSdkConfig{" +
                "eventsConfig=" + eventsConfig +
                ", criticalEventsConfig=" + criticalEventsConfig +
                ", erroNotifierConfig=" + errorNotifierConfig +
                ", configHandlerConfig=" + configHandlerConfig +
                ", privacyConfig=" + privacyConfig +
                ", coreConfig=" + coreConfig +
                ", userSessionConfig=" + userSessionConfig +
                ", deviceInfoConfig=" + deviceInfoConfig +
                '}';
    }

    /**
     * Every field starts null, which the CommonSdkConfig constructor reads as "use the default". A
     * setter called with null therefore resets that part to its default. Setters return this for
     * chaining. Each build() call makes a new CommonSdkConfig that shares the part objects set
     * here.
     */
    public static class CommonSdkConfigBuilder
    {

        private EventsConfig eventsConfig;

        private EventsConfig criticalEventsConfig;

        private EventsConfig errorNotifierConfig;

        private ConfigHandlerConfig configHandlerConfig;

        private PrivacyConfig privacyConfig;

        private CoreConfig coreConfig;

        private UserSessionConfig userSessionConfig;

        private DeviceCapabilities deviceInfoConfig;

        public CommonSdkConfigBuilder setEventsConfig( EventsConfig eventsConfig )
        {
            this.eventsConfig = eventsConfig;
            return this;
        }

        public CommonSdkConfigBuilder setCriticalEventsConfig( EventsConfig criticalEventsConfig )
        {
            this.criticalEventsConfig = criticalEventsConfig;
            return this;
        }

        public CommonSdkConfigBuilder setErrorNotifierConfig( EventsConfig errorNotifierConfig )
        {
            this.errorNotifierConfig = errorNotifierConfig;
            return this;

        }

        public CommonSdkConfigBuilder setConfigHandlerConfig( ConfigHandlerConfig configHandlerConfig )
        {
            this.configHandlerConfig = configHandlerConfig;
            return this;
        }

        public CommonSdkConfigBuilder setPrivacyConfig( PrivacyConfig privacyConfig )
        {
            this.privacyConfig = privacyConfig;
            return this;
        }

        public CommonSdkConfigBuilder setCoreConfig( CoreConfig coreConfig )
        {
            this.coreConfig = coreConfig;
            return this;
        }

        public CommonSdkConfigBuilder setUserSessionConfig( UserSessionConfig userSessionConfig )
        {
            this.userSessionConfig = userSessionConfig;
            return this;
        }

        public CommonSdkConfigBuilder setDeviceInfoConfig( DeviceCapabilities deviceInfoConfig )
        {
            this.deviceInfoConfig = deviceInfoConfig;
            return this;
        }

        public CommonSdkConfig build()
        {
            return new CommonSdkConfig( this );
        }
    }
}
