/*
 * Keeps the SDK options, the opt-out flag, the user consent and the runtime location-tracking flag
 * in atomic references, and mirrors each one to a single preferences store. On the first
 * construction, the stored state either is restored, or is recovered from older per-module stores
 * and migrated once. In resource mode, set by loadOptions and persisted across starts, options are
 * re-read from app resources. setOptions switches back to stored mode. Each setter writes to
 * preferences only when the value changes, and a null value removes the key, so a missing key
 * means "never set".
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.common.ConsentTypes;
import com.nornera.android.common.InLocoOptions;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.Preferences;
import com.nornera.android.core.private_.ResourceReader;
import com.nornera.android.core.private_.SerializationException;
import com.nornera.android.core.profile.Device;
import com.nornera.android.core.util.Validator;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkOptionsManager
{
	/**
	 * Name of the preferences store that holds every key below.
	 */
	public static final String PREFERENCES_PROVIDER_NAME = "com.nornera.android.core.data.local.SdkPreferencesProvider";

	static final String OPTIONS_KEY = "in_loco_options";
	static final String SDK_OPT_OUT_KEY = "sdk_opt_out";
	static final String LOCATION_TRACKING_KEY = "location_tracking_enabled_at_runtime";
	static final String DETAILED_CONSENT_KEY = "detailed_user_consent";
	static final String RECOVERY_COMPLETE_KEY = "recovery_complete";
	static final String OPTIONS_MIGRATED_KEY = "options_migrated_from_version_4";
	static final String READ_OPTIONS_FROM_FILE_KEY = "read_options_from_file";

	/**
	 * Older per-module stores. Recovery reads them once and then clears them.
	 */
	static final String PRIVACY_PROVIDER_NAME = "com.nornera.android.core.privacy.SdkPrivacyProvider";
	static final String LOCATION_OPTIONS_NAME = "com.nornera.android.location.InLocoOptions";
	static final String ADS_OPTIONS_NAME = "com.nornera.android.ads.NorneRaOptions";
	static final String ENGAGEMENT_OPTIONS_NAME = "com.nornera.android.engagement.InLocoEngagementOptions";

	private static final String LOG_TAG = LogFactory.getTag( SdkOptionsManager.class );

	private static AtomicReference<SdkOptionsManager> instance = new AtomicReference<>();

	/**
	 * Lazily creates the shared instance. If two threads race, compareAndSet keeps only the first
	 * stored instance and both callers return that one.
	 */
	public static SdkOptionsManager getInstance( Context context )
	{
		SdkOptionsManager value = instance.get();
		if( value == null )
		{
			instance.compareAndSet( null, new SdkOptionsManager( context ) );
			value = instance.get();
		}
		return value;
	}

	/**
	 * Assigned in restoreState or recover, not directly in the constructor. One of those two must
	 * run before any getter is used.
	 */
	private AtomicReference<InLocoOptions> options;
	private AtomicReference<Boolean> sdkOptOut;
	private AtomicReference<UserConsent> consent;
	private AtomicReference<Boolean> locationTrackingEnabledAtRuntime;
	private AtomicBoolean readOptionsFromFile;

	private SdkOptionsManager( Context context )
	{
		// Core is initialised first because every preferences access goes through Core.getContext.
		Core.init( context );

		// Must be read before restoreState, which uses it to choose resources or stored JSON as
		// the source of the options.
		readOptionsFromFile = new AtomicBoolean( getSdkPreferences().getBoolean( READ_OPTIONS_FROM_FILE_KEY, false ) );

		if( getSdkPreferences().getBoolean( RECOVERY_COMPLETE_KEY, false ) )
		{
			restoreState();
		}
		else
		{
			recover();
		}
	}

	public InLocoOptions getOptions()
	{
		InLocoOptions inLocoOptions = options.get();
		// Options can be null, for example after a recovery that found nothing or a failed
		// resource read, so callers get default builder options instead of null.
		return inLocoOptions != null ? inLocoOptions : new InLocoOptions.Builder().build();
	}

	public void loadOptions()
	{
		// Acts only on the switch from stored mode to resource mode. Later calls do nothing until
		// setOptions switches back.
		if( readOptionsFromFile.compareAndSet( false, true ) )
		{
			writeBoolean( READ_OPTIONS_FROM_FILE_KEY, readOptionsFromFile.get() );

			// Drops the stored JSON so that only the resource values apply. If resources fail,
			// options become null and getOptions returns defaults.
			clearOptions();

			InLocoOptions inLocoOptions = readResourceOptions();

			options.set( inLocoOptions );
		}
	}

	public boolean isSdkOptOut()
	{
		Boolean value = sdkOptOut.get();
		if( value != null )
		{
			return value;
		}
		// A value that was never set counts as not opted out.
		return false;
	}

	public Boolean getLocationTrackingEnabledAtRuntime()
	{
		return locationTrackingEnabledAtRuntime.get();
	}

	public UserConsent getConsent()
	{
		return consent.get();
	}

	public void setOptions( InLocoOptions inLocoOptions )
	{
		// Leaving resource mode always saves, even when the new options equal the old ones, so the
		// store holds them for the next restore. Otherwise saving happens only on change. The
		// argument must be non-null here because equals is called on it.
		if( readOptionsFromFile.compareAndSet( true, false ) )
		{
			writeBoolean( READ_OPTIONS_FROM_FILE_KEY, readOptionsFromFile.get() );

			options.set( inLocoOptions );
			saveOptions();
		}
		else
		{
			InLocoOptions local = options.getAndSet( inLocoOptions );
			if( !inLocoOptions.equals( local ) )
			{
				saveOptions();
			}
		}
	}

	public void setSdkOptOut( boolean isSdkOptOut )
	{
		Boolean previous = sdkOptOut.getAndSet( isSdkOptOut );
		// Persists when nothing was stored before or the value flips. For example, previous null
		// and new false still writes false.
		if( previous == null || previous != isSdkOptOut )
		{
			saveSdkOptOut();
		}
	}

	public void setConsent( UserConsent consent )
	{
		UserConsent previous = this.consent.getAndSet( consent );
		// Saves when the consents are not equal or differ in isSameConsents. The argument must be
		// non-null because its methods are called.
		if( !consent.equals( previous ) || !consent.isSameConsents( previous ) )
		{
			saveConsent();
		}
	}

	public void setLocationTrackingEnabledAtRuntime( boolean locationTrackingEnabledAtRuntime )
	{
		Boolean previous = this.locationTrackingEnabledAtRuntime.getAndSet( locationTrackingEnabledAtRuntime );
		if( previous == null || previous != locationTrackingEnabledAtRuntime )
		{
			saveLocationTracking();
		}
	}

	public boolean isDevelopmentDevice()
	{
		Set<String> developmentDevices = getOptions().getDevelopmentDevices();
		// False when no development devices are configured or the device id is empty. Otherwise
		// the device must be in the set.
		if( Validator.isNullOrEmpty( developmentDevices ) ) return false;

		String deviceId = Device.getDevelopmentDeviceId( Core.getContext() );
		if( Validator.isNullOrEmpty( deviceId ) ) return false;

		return developmentDevices.contains( deviceId );
	}

	public boolean isUserConsentRequired()
	{
		boolean privacyConsentRequired = getOptions().isPrivacyConsentRequired();
		UserConsent consent = getConsent();

		// True only while consent is required and no consent value has been defined yet.
		return privacyConsentRequired && consent.isAllUndefined();
	}

	public boolean isPrivacyConsentRequired()
	{
		return getOptions().isPrivacyConsentRequired();
	}

	public boolean isVisitsEnabled()
	{
		// An explicit runtime value overrides the default. For example, runtime false with
		// visitsEnabledByDefault true gives false, and runtime null falls back to true.
		Boolean locationTrackingEnabledAtRuntime = getLocationTrackingEnabledAtRuntime();
		if( locationTrackingEnabledAtRuntime != null )
		{
			return locationTrackingEnabledAtRuntime;
		}
		else
		{
			InLocoOptions options = getOptions();
			return options.isVisitsEnabledByDefault();
		}
	}

	public boolean isOptionsMigrated()
	{
		// Set only by migrateOptions after a legacy store was migrated.
		return getSdkPreferences().getBoolean( OPTIONS_MIGRATED_KEY, false );
	}

	public boolean hasAppIdInResources()
	{
		try
		{
			Map<String, Object> map = ResourceReader.readValues( Core.getContext(), InlocoAppConfig.configTypes );
			// True only when the resources define inloco_app_id as a String. Any failure while
			// reading counts as false.
			return map.containsKey( "inloco_app_id" ) && map.get( "inloco_app_id" ) instanceof String;
		}
		catch( Throwable exception )
		{
			return false;
		}
	}

	private void restoreState()
	{
		InLocoOptions safeOptions = readOptionsFromFile.get() ? readResourceOptions() : readStoredOptions();

		options = new AtomicReference<>( safeOptions );
		sdkOptOut = new AtomicReference<>( readStoredBoolean( SDK_OPT_OUT_KEY ) );
		// Must come after options are set, because the default consent calls
		// isPrivacyConsentRequired, which reads the options.
		UserConsent safeConsent = readStoredConsent();
		consent = new AtomicReference<>( safeConsent );
		locationTrackingEnabledAtRuntime = new AtomicReference<>( readStoredBoolean( LOCATION_TRACKING_KEY ) );
	}

	private InLocoOptions readStoredOptions()
	{
		InLocoOptions inLocoOptions = null;

		Preferences.PreferencesEditor sdkPreferences = getSdkPreferences();
		String jsonString = sdkPreferences.getString( OPTIONS_KEY, (String) null );

		if( jsonString != null )
		{
			try
			{
				JSONObject json = new JSONObject( jsonString );
				SdkOptions sdkOptions = new SdkOptions( json );
				inLocoOptions = sdkOptions.toInLocoOptions();
			}
			catch( SerializationException | JSONException e )
			{
				// Unparsable JSON is deleted so the next start does not fail on it again, and the
				// options stay null.
				getSdkPreferences().remove( OPTIONS_KEY ).commit();
			}
		}

		return inLocoOptions;
	}

	private InLocoOptions readResourceOptions()
	{
		try
		{
			Map<String, Object> map = ResourceReader.readValues( Core.getContext(), InlocoAppConfig.configTypes );
			SdkOptions sdkOptions = new SdkOptions( map );
			return sdkOptions.toInLocoOptions();
		}
		catch( Throwable exception )
		{
			// Any failure is logged and gives null options.
			DevLogger.e( "Error reading options from resources: " + exception.getMessage() );
		}
		return null;
	}

	private UserConsent readStoredConsent()
	{
		UserConsent userConsent = null;

		Preferences.PreferencesEditor sdkPreferences = getSdkPreferences();
		String jsonString = sdkPreferences.getString( DETAILED_CONSENT_KEY, (String) null );

		if( jsonString != null )
		{
			try
			{
				JSONObject json = new JSONObject( jsonString );
				ConsentsModel model = new ConsentsModel( json );
				userConsent = model.toUserConsent();
			}
			catch( SerializationException | JSONException e )
			{
				getSdkPreferences().remove( DETAILED_CONSENT_KEY ).commit();
			}
		}

		if( userConsent == null )
		{
			// With nothing stored or a corrupt entry, consent falls back to the default built from
			// the current privacy requirement.
			userConsent = defaultConsent();
		}

		return userConsent;
	}

	private UserConsent defaultConsent()
	{
		// A null consent type means no consent has been given yet, and the flag records whether
		// consent is required.
		return UserConsent.fromConsentTypes( null, isPrivacyConsentRequired() );
	}

	private Boolean readStoredBoolean( String key )
	{
		Preferences.PreferencesEditor editor = getSdkPreferences();
		return readStoredBoolean( editor, key );
	}

	// Returns null when the key is not stored
	private Boolean readStoredBoolean( Preferences.PreferencesEditor preferences, String key )
	{
		if( !preferences.contains( key ) )
		{
			return null;
		}
		return preferences.getBoolean( key );
	}

	private void saveOptions()
	{
		InLocoOptions here = options.get();
		// Null options, or options that fail to serialise, remove the stored key, so a stale copy
		// is never left behind.
		if( here != null )
		{
			try
			{
				JSONObject json = new SdkOptions( here ).parseToJSON();

				String jsonString = json.toString();

				getSdkPreferences().putString( OPTIONS_KEY, jsonString ).commit();
			}
			catch( SerializationException e )
			{
				getSdkPreferences().remove( OPTIONS_KEY ).commit();
			}
		}
		else
		{
			getSdkPreferences().remove( OPTIONS_KEY ).commit();
		}
	}

	private void clearOptions()
	{
		getSdkPreferences().remove( OPTIONS_KEY ).commit();
	}

	private void saveSdkOptOut()
	{
		writeBoolean( SDK_OPT_OUT_KEY, sdkOptOut.get() );
	}

	private void saveConsent()
	{
		UserConsent userConsent = this.consent.get();
		if( userConsent != null )
		{
			try
			{
				JSONObject json = new ConsentsModel( userConsent ).parseToJSON();
				String jsonString = json.toString();

				getSdkPreferences().putString( DETAILED_CONSENT_KEY, jsonString ).commit();
			}
			catch( SerializationException e )
			{
				getSdkPreferences().remove( DETAILED_CONSENT_KEY ).commit();
			}
		}
		else
		{
			getSdkPreferences().remove( DETAILED_CONSENT_KEY ).commit();
		}
	}

	private void markOptionsMigrated()
	{
		getSdkPreferences().putBoolean( OPTIONS_MIGRATED_KEY, true ).commit();
	}

	private void saveLocationTracking()
	{
		writeBoolean( LOCATION_TRACKING_KEY, locationTrackingEnabledAtRuntime.get() );
	}

	private void writeBoolean( String key, Boolean value )
	{
		// Removing the key on null lets readStoredBoolean return null later, which keeps "unset"
		// distinct from false.
		if( value != null )
		{
			getSdkPreferences().putBoolean( key, value ).commit();
		}
		else
		{
			getSdkPreferences().remove( key ).commit();
		}
	}

	private Preferences.PreferencesEditor getSdkPreferences()
	{
		return openPreferences( PREFERENCES_PROVIDER_NAME );
	}

	private Preferences.PreferencesEditor openPreferences( String providerName )
	{
		Preferences preferences;
		try
		{
			// Retries once on IllegalArgumentException. A second failure propagates to the caller.
			preferences = Preferences.getInstance( Core.getContext() );
			return preferences.getEditor( providerName );
		}
		catch( IllegalArgumentException exception )
		{
			preferences = Preferences.getInstance( Core.getContext() );
			return preferences.getEditor( providerName );
		}
	}

	private void recover()
	{
		// Runs first and always, so the opt-out flag is carried over even when no module options
		// exist.
		recoverSdkOptOut();

		// Short-circuits: the first module with a stored app id supplies options and consent, and
		// later modules are not read. With none found, options start as null and consent as the default.
		if( !hasLocationOptions() && !hasAdsOptions() && !hasEngagementOptions() )
		{
			options = new AtomicReference<>( null );
			consent = new AtomicReference<>( defaultConsent() );
		}

		// The runtime tracking flag is not migrated. Starting at null makes isVisitsEnabled use
		// visitsEnabledByDefault.
		locationTrackingEnabledAtRuntime = new AtomicReference<>( null );

		// Clearing the legacy stores means that a later recovery run finds nothing to migrate.
		openPreferences( PRIVACY_PROVIDER_NAME ).clear();
		openPreferences( LOCATION_OPTIONS_NAME ).clear();
		openPreferences( ADS_OPTIONS_NAME ).clear();
		openPreferences( ENGAGEMENT_OPTIONS_NAME ).clear();

		// Written last, so a recovery interrupted before this point runs again on the next start.
		writeBoolean( RECOVERY_COMPLETE_KEY, true );
	}

	private void recoverSdkOptOut()
	{
		Preferences.PreferencesEditor preferences = openPreferences( PRIVACY_PROVIDER_NAME );

		// A missing legacy flag gives null, and saveSdkOptOut then removes the key from the
		// current store as well.
		Boolean sdkOptOutValue = readStoredBoolean( preferences, "sdk_opt_out" );

		sdkOptOut = new AtomicReference<>( sdkOptOutValue );
		saveSdkOptOut();
	}

	private boolean hasLocationOptions()
	{
		return migrateOptions(
				LOCATION_OPTIONS_NAME,
				LOCATION_OPTIONS_NAME + "#LOCATION_KEY",
				LOCATION_OPTIONS_NAME + "#DEVELOPMENT",
				LOCATION_OPTIONS_NAME + "#LOGS_ENABLED",
				LOCATION_OPTIONS_NAME + "#LOCATION_TRACKING_ENABLED",
				LOCATION_OPTIONS_NAME + "#SCREEN_TRACKING_ENABLED",
				LOCATION_OPTIONS_NAME + "#USER_PRIVACY_CONSENT_GIVEN",
				LOCATION_OPTIONS_NAME + "#REQUIRES_USER_PRIVACY_CONSENT",
				LOCATION_OPTIONS_NAME + "#BACKGROUND_WAKEUP_ENABLED"
		);
	}

	private boolean hasAdsOptions()
	{
		// The ads store has no visits, screen-tracking or background-wakeup keys. Passing null
		// makes migrateOptions skip them.
		return migrateOptions(
				ADS_OPTIONS_NAME,
				ADS_OPTIONS_NAME + "#ADS_KEY",
				ADS_OPTIONS_NAME + "#DEVELOPMENT",
				ADS_OPTIONS_NAME + "#LOGS_ENABLED",
				null,
				null,
				ADS_OPTIONS_NAME + "#USER_PRIVACY_CONSENT_GIVEN",
				ADS_OPTIONS_NAME + "#REQUIRES_USER_PRIVACY_CONSENT",
				null
		);
	}

	private boolean hasEngagementOptions()
	{
		return migrateOptions(
				ENGAGEMENT_OPTIONS_NAME,
				ENGAGEMENT_OPTIONS_NAME + "#LOCATION_KEY",
				ENGAGEMENT_OPTIONS_NAME + "#DEVELOPMENT",
				ENGAGEMENT_OPTIONS_NAME + "#LOGS_ENABLED",
				ENGAGEMENT_OPTIONS_NAME + "#LOCATION_TRACKING_ENABLED",
				ENGAGEMENT_OPTIONS_NAME + "#SCREEN_TRACKING_ENABLED",
				ENGAGEMENT_OPTIONS_NAME + "#USER_PRIVACY_CONSENT_GIVEN",
				ENGAGEMENT_OPTIONS_NAME + "#REQUIRES_USER_PRIVACY_CONSENT",
				ENGAGEMENT_OPTIONS_NAME + "#BACKGROUND_WAKEUP_ENABLED"
		);
	}

	/**
	 * Returns false and changes no state when the store has no app id. Otherwise it builds options
	 * from the keys that are present, skipping null key names and absent entries, and sets and
	 * persists options and consent. It also marks the migration as done.
	 */
	private boolean migrateOptions( String providerName, String appIdKey, String developmentDevicesKey, String logEnabledKey, String visitsEnabledByDefaultKey, String screenTrackingEnabledKey, String consentKey, String requiresPrivacyConsent, String backgroundWakeupEnabledKey )
	{
		Preferences.PreferencesEditor storage = openPreferences( providerName );

		if( !storage.contains( appIdKey ) )
		{
			return false;
		}

		InLocoOptions.Builder builder = new InLocoOptions.Builder().appId( storage.getString( appIdKey ) );

		if( visitsEnabledByDefaultKey != null && storage.contains( visitsEnabledByDefaultKey ) )
		{
			builder.visitsEnabledByDefault( storage.getBoolean( visitsEnabledByDefaultKey ) );
		}

		if( screenTrackingEnabledKey != null && storage.contains( screenTrackingEnabledKey ) )
		{
			builder.screenTrackingEnabled( storage.getBoolean( screenTrackingEnabledKey ) );
		}

		if( requiresPrivacyConsent != null && storage.contains( requiresPrivacyConsent ) )
		{
			builder.privacyConsentRequired( storage.getBoolean( requiresPrivacyConsent ) );
		}

		if( logEnabledKey != null && storage.contains( logEnabledKey ) )
		{
			builder.logEnabled( storage.getBoolean( logEnabledKey ) );
		}

		// The legacy development flag is a boolean. When it is true, this device's id becomes the
		// only development device.
		if( developmentDevicesKey != null && storage.getBoolean( developmentDevicesKey, false ) )
		{
			String deviceId = Device.getDevelopmentDeviceId( Core.getContext() );
			builder.developmentDevices( new HashSet<>( Collections.singleton( deviceId ) ) );
		}

		if( backgroundWakeupEnabledKey != null && storage.contains( backgroundWakeupEnabledKey ) )
		{
			builder.backgroundWakeupEnabled( storage.getBoolean( backgroundWakeupEnabledKey ) );
		}

		Boolean requiresPrivacyConsentValue = requiresPrivacyConsent != null ? readStoredBoolean( storage, requiresPrivacyConsent ) : null;
		Boolean consentValue = consentKey != null ? readStoredBoolean( storage, consentKey ) : null;
		// The requirement is true only when it was stored as true. Missing or false both give
		// false.
		boolean finalRequirement = requiresPrivacyConsentValue != null && requiresPrivacyConsentValue;

		// A stored consent of true maps to ALL and false maps to NONE. A missing consent gives
		// null, which means undefined.
		UserConsent userConsent = UserConsent.fromConsentTypes(
				consentValue != null ?
						consentValue ? ConsentTypes.ALL : ConsentTypes.NONE
						: null, finalRequirement );

		options = new AtomicReference<>( builder.build() );
		consent = new AtomicReference<>( userConsent );

		saveOptions();
		saveConsent();
		markOptionsMigrated();

		return true;
	}

	public static void reset( Context context )
	{
		// Getting the instance may first build it and run recovery, and the clearing below then
		// wipes that state too.
		SdkOptionsManager optionsManager = getInstance( context );

		optionsManager.getSdkPreferences().clear();
		optionsManager.openPreferences( PRIVACY_PROVIDER_NAME ).clear();
		optionsManager.openPreferences( LOCATION_OPTIONS_NAME ).clear();
		optionsManager.openPreferences( ADS_OPTIONS_NAME ).clear();
		optionsManager.openPreferences( ENGAGEMENT_OPTIONS_NAME ).clear();
		// Dropping the instance makes the next getInstance build a new one. Because the recovery
		// flag was cleared, that new instance runs recover, finds empty stores, and starts with
		// null options and the default consent.
		instance.set( null );
	}
}
