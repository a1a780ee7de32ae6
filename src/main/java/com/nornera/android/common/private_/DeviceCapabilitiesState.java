/*
 * Holds device-capability settings as nullable boxed values, so null marks a value that was never
 * set. The settings move between three forms: a DeviceCapabilities object, this state, and JSON.
 * The constructors fill the state from either source, and toCapabilities rebuilds a
 * DeviceCapabilities through its Builder. The JsonSerializable methods hand the work to
 * DeviceCapabilitiesJson, which reaches the package-private fields directly.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONObject;

public class DeviceCapabilitiesState implements JsonSerializable
{

	// "apps_spl_size" (int)
	Integer appsSplitSize;

	// "clt_per" (long)
	Long cltPer;

	// "dvc_en" (boolean)
	Boolean dvcEnabled;

	// "btt_en" (boolean)
	Boolean bttEnabled;

	// "cfg_en" (boolean)
	Boolean cfgEnabled;

	// "dsp_en" (boolean)
	Boolean dspEnabled;

	// "drm_en" (boolean)
	Boolean drmEnabled;

	// "gnr_en" (boolean)
	Boolean gnrEnabled;

	// "hdw_en" (boolean)
	Boolean hdwEnabled;

	// "apps_en" (boolean)
	Boolean appsEnabled;

	// "mem_en" (boolean)
	Boolean memEnabled;

	// "str_en" (boolean)
	Boolean strEnabled;

	// "net_en" (boolean)
	Boolean netEnabled;

	// "nfc_en" (boolean)
	Boolean nfcEnabled;

	// "rgt_en" (boolean)
	Boolean rgtEnabled;

	// "tel_en" (boolean)
	Boolean telEnabled;

	// "wpp_en" (boolean)
	Boolean wppEnabled;

	/**
	 * Leaves every field null, so a later parseFromJSON fills only the keys it finds.
	 */
	public DeviceCapabilitiesState()
	{
	}

	/**
	 * Copies each value field by field from the matching getter; the state keeps no reference to
	 * the source object.
	 */
	public DeviceCapabilitiesState( DeviceCapabilities deviceCapabilities )
	{
		appsSplitSize = deviceCapabilities.getAppsSplitSize();
		cltPer = deviceCapabilities.getCltPer();
		dvcEnabled = deviceCapabilities.isDvcEnabled();
		bttEnabled = deviceCapabilities.isBttEnabled();
		cfgEnabled = deviceCapabilities.isCfgEnabled();
		dspEnabled = deviceCapabilities.isDspEnabled();
		drmEnabled = deviceCapabilities.isDrmEnabled();
		gnrEnabled = deviceCapabilities.isGnrEnabled();
		hdwEnabled = deviceCapabilities.isHdwEnabled();
		appsEnabled = deviceCapabilities.isAppsEnabled();
		memEnabled = deviceCapabilities.isMemEnabled();
		strEnabled = deviceCapabilities.isStrEnabled();
		netEnabled = deviceCapabilities.isNetEnabled();
		nfcEnabled = deviceCapabilities.isNfcEnabled();
		rgtEnabled = deviceCapabilities.isRgtEnabled();
		telEnabled = deviceCapabilities.isTelEnabled();
		wppEnabled = deviceCapabilities.isWppEnabled();
	}

	/**
	 * Starts from all-null fields, so any key missing from json stays null here. A malformed value
	 * makes the constructor throw SerializationException.
	 */
	public DeviceCapabilitiesState( JSONObject json ) throws SerializationException
	{
		parseFromJSON(json);
	}

	/**
	 * Passes every field, nulls included, to its own Builder setter exactly once, even though the
	 * setter order differs from the field order.
	 */
	public DeviceCapabilities toCapabilities()
	{
		return new DeviceCapabilities.Builder()
				.setBttEnabled(bttEnabled)
				.setCltPer(cltPer)
				.setCfgEnabled(cfgEnabled)
				.setDvcEnabled(dvcEnabled)
				.setDspEnabled(dspEnabled)
				.setDrmEnabled(drmEnabled)
				.setGnrEnabled(gnrEnabled)
				.setHdwEnabled(hdwEnabled)
				.setAppsEnabled(appsEnabled)
				.setAppsSplitSize(appsSplitSize)
				.setMemEnabled(memEnabled)
				.setStrEnabled(strEnabled)
				.setNetEnabled(netEnabled)
				.setNfcEnabled(nfcEnabled)
				.setRgtEnabled(rgtEnabled)
				.setTelEnabled(telEnabled)
				.setWppEnabled(wppEnabled)
				.build();
	}

	@Override
	public void parseFromJSON( JSONObject json ) throws SerializationException
	{
		DeviceCapabilitiesJson.fromJson(this, json);
	}

	@Override
	public JSONObject parseToJSON() throws SerializationException
	{
		return DeviceCapabilitiesJson.toJson(this);
	}

}
