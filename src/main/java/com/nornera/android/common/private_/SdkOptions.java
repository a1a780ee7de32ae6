/*
 * Holds the SDK option values as nullable fields and converts between the forms they arrive or
 * leave in. It can be built from a JSON object, from an InLocoOptions instance, or from a resource
 * value map, and it turns back into InLocoOptions through the builder. JSON reading and writing is
 * handed to SdkOptionsJson, which accesses the fields directly.
 */
package com.nornera.android.common.private_;

import com.nornera.android.common.InLocoOptions;
import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;
import com.nornera.android.core.util.MapUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Class that holds the SDK options
 */
public class SdkOptions implements JsonSerializable
{
	/**
	 * Package-private so SdkOptionsJson can read and assign the fields. A null field means the
	 * value was never supplied.
	 */
	String appId;
	Boolean visitsEnabledByDefault;
	Boolean screenTrackingEnabled;
	Boolean privacyConsentRequired;
	Boolean logEnabled;
	Set<String> developmentDevices;
	Boolean backgroundWakeupEnabled;


	public SdkOptions()
	{
	}

	/**
	 * Every field starts null, and parsing then fills only the keys present and non-null in the
	 * JSON, so absent keys stay null.
	 */
	public SdkOptions( JSONObject object ) throws SerializationException
	{
		this();

		parseFromJSON( object );
	}

	public SdkOptions( InLocoOptions options )
	{
		this.appId = options.getAppId();
		this.visitsEnabledByDefault = options.isVisitsEnabledByDefault();
		this.screenTrackingEnabled = options.isScreenTrackingEnabled();
		this.privacyConsentRequired = options.isPrivacyConsentRequired();
		this.logEnabled = options.isLogEnabled();
		this.developmentDevices = options.getDevelopmentDevices();
		this.backgroundWakeupEnabled = options.isBackgroundWakeupEnabled();
	}

	/**
	 * Map keys carry the inloco_ prefix. The device list becomes a HashSet, so duplicates
	 * collapse: [a, a, b] gives {a, b}. A missing list leaves the set null.
	 */
	public SdkOptions( Map<String, Object> map )
	{
		this.appId = MapUtils.getString( map, "inloco_app_id" );
		this.visitsEnabledByDefault = MapUtils.getBoolean( map, "inloco_visits_enabled_by_default" );
		this.screenTrackingEnabled = MapUtils.getBoolean( map, "inloco_screen_tracking_enabled" );
		this.privacyConsentRequired = MapUtils.getBoolean( map, "inloco_privacy_consent_required" );
		this.logEnabled = MapUtils.getBoolean( map, "inloco_log_enabled" );
		this.backgroundWakeupEnabled = MapUtils.getBoolean( map, "inloco_background_wakeup_enabled" );
		List<String> devicesList = MapUtils.getList( map, "inloco_development_devices" );
		this.developmentDevices = devicesList != null ? new HashSet<>( devicesList ) : null;
	}

	public InLocoOptions toInLocoOptions()
	{
		return new InLocoOptions.Builder()
				.appId( appId )
				.visitsEnabledByDefault( visitsEnabledByDefault )
				.screenTrackingEnabled( screenTrackingEnabled )
				.privacyConsentRequired( privacyConsentRequired )
				.logEnabled( logEnabled )
				.developmentDevices( developmentDevices )
				.backgroundWakeupEnabled( backgroundWakeupEnabled )
				.build();
	}

	@Override
	public void parseFromJSON( JSONObject object ) throws SerializationException
	{
		SdkOptionsJson.fromJson( this, object );
	}

	@Override
	public JSONObject parseToJSON() throws SerializationException
	{
		return SdkOptionsJson.toJson( this );
	}
}
