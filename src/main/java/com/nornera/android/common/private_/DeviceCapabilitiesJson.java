/*
 * Converts a DeviceCapabilitiesState to and from a flat JSONObject with one key per field, taking
 * the key names from SdkKeys.FeatureKeys. toJson reads the state's package-private fields directly
 * and fromJson writes them. Both methods and DeviceCapabilitiesState must therefore list the same
 * seventeen fields. Each method rethrows the checked JSONException as a SerializationException
 * that keeps the original as its cause.
 */
package com.nornera.android.common.private_;

import com.nornera.android.common.private_.SdkKeys.FeatureKeys;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceCapabilitiesJson
{

	/**
	 * Each boxed field goes through JSONObject.put(String, Object), which drops the key when the
	 * value is null. A state with only cltPer set to 5000 therefore yields the one-key object
	 * {"clt_per": 5000}.
	 */
	public static JSONObject toJson( DeviceCapabilitiesState deviceCapabilities )
			throws SerializationException
	{
		try
		{
			JSONObject json = new JSONObject();
			json.put(FeatureKeys.APPS_SPL_SIZE, deviceCapabilities.appsSplitSize);
			json.put(FeatureKeys.CLT_PER, deviceCapabilities.cltPer);
			json.put(FeatureKeys.DVC_EN, deviceCapabilities.dvcEnabled);
			json.put(FeatureKeys.BTT_EN, deviceCapabilities.bttEnabled);
			json.put(FeatureKeys.CFG_EN, deviceCapabilities.cfgEnabled);
			json.put(FeatureKeys.DSP_EN, deviceCapabilities.dspEnabled);
			json.put(FeatureKeys.DRM_EN, deviceCapabilities.drmEnabled);
			json.put(FeatureKeys.GNR_EN, deviceCapabilities.gnrEnabled);
			json.put(FeatureKeys.HDW_EN, deviceCapabilities.hdwEnabled);
			json.put(FeatureKeys.APPS_EN, deviceCapabilities.appsEnabled);
			json.put(FeatureKeys.MEM_EN, deviceCapabilities.memEnabled);
			json.put(FeatureKeys.STR_EN, deviceCapabilities.strEnabled);
			json.put(FeatureKeys.NET_EN, deviceCapabilities.netEnabled);
			json.put(FeatureKeys.NFC_EN, deviceCapabilities.nfcEnabled);
			json.put(FeatureKeys.RGT_EN, deviceCapabilities.rgtEnabled);
			json.put(FeatureKeys.TEL_EN, deviceCapabilities.telEnabled);
			json.put(FeatureKeys.WPP_EN, deviceCapabilities.wppEnabled);
			return json;
		}
		catch( JSONException e )
		{
			// put declares the checked JSONException, so this wrapper is needed even though the
			// values are only whole numbers and booleans.
			throw new SerializationException("Failed to parse json: "
					+ e.getMessage(), e
			);
		}
	}

	/**
	 * Updates the given state in place rather than building a new one. A key that is absent or
	 * JSON null leaves its field as it was, so on a populated state only the keys present are
	 * merged. A value of the wrong kind, such as "dvc_en": "maybe", makes getBoolean throw, and
	 * any fields assigned before that key stay changed.
	 */
	public static void fromJson( DeviceCapabilitiesState deviceCapabilities, JSONObject json )
			throws SerializationException
	{
		try
		{

			// isNull is true for a missing key and for an explicit null, so both cases are treated
			// the same way.
			if( !json.isNull(FeatureKeys.APPS_SPL_SIZE) )
			{
				// getInt also accepts a numeric string or a fractional number, truncating 3.7 to
				// 3.
				deviceCapabilities.appsSplitSize = json.getInt(FeatureKeys.APPS_SPL_SIZE);
			}

			if( !json.isNull(FeatureKeys.CLT_PER) )
			{
				deviceCapabilities.cltPer = json.getLong(FeatureKeys.CLT_PER);
			}

			if( !json.isNull(FeatureKeys.DVC_EN) )
			{
				// getBoolean also accepts the strings "true" and "false" in any letter case; any
				// other value throws.
				deviceCapabilities.dvcEnabled = json.getBoolean(FeatureKeys.DVC_EN);
			}

			if( !json.isNull(FeatureKeys.BTT_EN) )
			{
				deviceCapabilities.bttEnabled = json.getBoolean(FeatureKeys.BTT_EN);
			}

			if( !json.isNull(FeatureKeys.CFG_EN) )
			{
				deviceCapabilities.cfgEnabled = json.getBoolean(FeatureKeys.CFG_EN);
			}

			if( !json.isNull(FeatureKeys.DSP_EN) )
			{
				deviceCapabilities.dspEnabled = json.getBoolean(FeatureKeys.DSP_EN);
			}

			if( !json.isNull(FeatureKeys.DRM_EN) )
			{
				deviceCapabilities.drmEnabled = json.getBoolean(FeatureKeys.DRM_EN);
			}

			if( !json.isNull(FeatureKeys.GNR_EN) )
			{
				deviceCapabilities.gnrEnabled = json.getBoolean(FeatureKeys.GNR_EN);
			}

			if( !json.isNull(FeatureKeys.HDW_EN) )
			{
				deviceCapabilities.hdwEnabled = json.getBoolean(FeatureKeys.HDW_EN);
			}

			if( !json.isNull(FeatureKeys.APPS_EN) )
			{
				deviceCapabilities.appsEnabled = json.getBoolean(FeatureKeys.APPS_EN);
			}

			if( !json.isNull(FeatureKeys.MEM_EN) )
			{
				deviceCapabilities.memEnabled = json.getBoolean(FeatureKeys.MEM_EN);
			}

			if( !json.isNull(FeatureKeys.STR_EN) )
			{
				deviceCapabilities.strEnabled = json.getBoolean(FeatureKeys.STR_EN);
			}

			if( !json.isNull(FeatureKeys.NET_EN) )
			{
				deviceCapabilities.netEnabled = json.getBoolean(FeatureKeys.NET_EN);
			}

			if( !json.isNull(FeatureKeys.NFC_EN) )
			{
				deviceCapabilities.nfcEnabled = json.getBoolean(FeatureKeys.NFC_EN);
			}

			if( !json.isNull(FeatureKeys.RGT_EN) )
			{
				deviceCapabilities.rgtEnabled = json.getBoolean(FeatureKeys.RGT_EN);
			}

			if( !json.isNull(FeatureKeys.TEL_EN) )
			{
				deviceCapabilities.telEnabled = json.getBoolean(FeatureKeys.TEL_EN);
			}

			if( !json.isNull(FeatureKeys.WPP_EN) )
			{
				deviceCapabilities.wppEnabled = json.getBoolean(FeatureKeys.WPP_EN);
			}

		}
		catch( JSONException e )
		{
			throw new SerializationException("Failed to parse json: "
					+ e.getMessage(), e
			);
		}
	}

}
