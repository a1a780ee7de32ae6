/*
 * Converts SdkOptions to and from a flat JSON object whose keys are snake_case names without a
 * prefix. The development device set is written as a JSON array. Any JSONException in either
 * direction is rethrown as SerializationException with the original attached. fromJson mutates the
 * passed SdkOptions in place, so fields whose keys are missing keep their earlier values.
 */
package com.nornera.android.common.private_;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.private_.SerializationException;

/**
 * Class that parse SDK options from/to json
 */
public final class SdkOptionsJson
{
	/**
	 * Parse the sdkOptions to json
	 *
	 * @param sdkOptions the sdk options
	 * @return the json object
	 * @throws SerializationException
	 */
	public static JSONObject toJson( SdkOptions sdkOptions ) throws SerializationException
	{
		try
		{
			JSONObject json = new JSONObject();

			// org.json's put removes the key when the value is null, so unset options are left out
			// of the output instead of being written as JSON null.
			json.put( "app_id", sdkOptions.appId );
			json.put( "visits_enabled_by_default", sdkOptions.visitsEnabledByDefault );
			json.put( "screen_tracking_enabled", sdkOptions.screenTrackingEnabled );
			json.put( "privacy_consent_required", sdkOptions.privacyConsentRequired );
			json.put( "log_enabled", sdkOptions.logEnabled );

			if( sdkOptions.developmentDevices != null )
			{
				JSONArray array = new JSONArray();
				for( String device : sdkOptions.developmentDevices )
				{
					// Null entries in the set are skipped, so the array holds only real device
					// ids.
					if( device != null ) array.put( device );
				}
				json.put( "development_devices", array );
			}
			json.put( "background_wakeup_enabled", sdkOptions.backgroundWakeupEnabled );

			return json;
		}
		catch( JSONException e )
		{
			throw new SerializationException( "Failed to parse json: " + e.getMessage(), e );
		}
	}

	/**
	 * Parse the json to sdk options
	 *
	 * @param sdkOptions the sdk options
	 * @param json       the json object
	 * @throws SerializationException
	 */
	public static void fromJson( SdkOptions sdkOptions, JSONObject json ) throws SerializationException
	{
		try
		{
			// isNull is true both for a missing key and for an explicit JSON null, so either case
			// leaves the field untouched.
			if( !json.isNull( "app_id" ) )
				sdkOptions.appId = json.getString( "app_id" );

			if( !json.isNull( "visits_enabled_by_default" ) )
				sdkOptions.visitsEnabledByDefault = json.getBoolean( "visits_enabled_by_default" );

			if( !json.isNull( "screen_tracking_enabled" ) )
				sdkOptions.screenTrackingEnabled = json.getBoolean( "screen_tracking_enabled" );

			if( !json.isNull( "privacy_consent_required" ) )
				sdkOptions.privacyConsentRequired = json.getBoolean( "privacy_consent_required" );

			if( !json.isNull( "log_enabled" ) )
				sdkOptions.logEnabled = json.getBoolean( "log_enabled" );

			// A present but non-array value gives a null optJSONArray and so an empty set. For
			// example, "development_devices": "x" yields {}, while a missing key keeps the old
			// set.
			if( !json.isNull( "development_devices" ) )
			{
				sdkOptions.developmentDevices = new HashSet<>();
				JSONArray array = json.optJSONArray( "development_devices" );
				if( array != null )
				{
					for( int i = 0; i < array.length(); i++ )
					{
						sdkOptions.developmentDevices.add( array.getString( i ) );
					}
				}
			}

			if( !json.isNull( "background_wakeup_enabled" ) )
				sdkOptions.backgroundWakeupEnabled = json.getBoolean( "background_wakeup_enabled" );
		}
		catch( JSONException e )
		{
			throw new SerializationException( "Failed to parse json: " + e.getMessage(), e );
		}
	}
}
