/*
 * Converts between CommonSdkConfig and its per-section models: the config constructor wraps each
 * section, and toConfig() unwraps them back. DefaultConfigProvider fills an empty ConfigSet from
 * the "common" JSON and then calls toConfig().
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONObject;

/**
 * Storable form of CommonSdkConfig: the "common" section of the remote config, one field per
 * section. A null field means the section was absent. JSON goes through ConfigSetJson.
 */
public class ConfigSet implements JsonSerializable
{
	/**
	 * Fields are package-private with no getters, so ConfigSetJson in the same package reads and
	 * sets them directly.
	 */
	RemoteConfigState analytics;

	RemoteConfigState criticalEvents;

	RemoteConfigState errorNotifier;

	TimeRange channel;

	RequestSettingsModel core;

	OptOutConfig privacy;

	SessionUpdateConfig usage;

	DeviceCapabilitiesState deviceInfo;

	/**
	 * Leaves every section null, the state parseFromJSON starts from.
	 */
	public ConfigSet()
	{
	}

	/**
	 * Every field is set, so a ConfigSet built from a config has no absent sections; config itself
	 * must not be null.
	 */
	public ConfigSet( CommonSdkConfig config )
	{
		analytics = new RemoteConfigState(config.getEventsConfig());
		criticalEvents = new RemoteConfigState(config.getCriticalEventsConfig());
		errorNotifier = new RemoteConfigState(config.getErrorNotifierConfig());
		channel = new TimeRange(config.getConfigHandlerConfig());
		core = new RequestSettingsModel(config.getCoreConfig());
		privacy = new OptOutConfig(config.getPrivacyConfig());
		usage = new SessionUpdateConfig(config.getUserSessionConfig());
		deviceInfo = new DeviceCapabilitiesState(config.getDeviceInfoConfig());
	}

	/**
	 * Absent sections take CommonSdkConfig's defaults.
	 */
	public CommonSdkConfig toConfig()
	{
		return new CommonSdkConfig.CommonSdkConfigBuilder()
				.setEventsConfig(analytics != null ? analytics.toRemoteConfig() : null)
				.setCriticalEventsConfig(criticalEvents != null ? criticalEvents.toRemoteConfig() : null)
				.setErrorNotifierConfig(errorNotifier != null ? errorNotifier.toRemoteConfig() : null)
				.setConfigHandlerConfig(channel != null ? channel.toRange() : null)
				.setCoreConfig(core != null ? core.build() : null)
				.setPrivacyConfig(privacy != null ? privacy.toConfig() : null)
				.setUserSessionConfig(usage != null ? usage.toConfig() : null)
				.setDeviceInfoConfig(deviceInfo != null ? deviceInfo.toCapabilities() : null)
				.build();
	}

	@Override
	public void parseFromJSON( JSONObject json ) throws SerializationException
	{
		ConfigSetJson.fromJson(this, json);
	}

	@Override
	public JSONObject parseToJSON() throws SerializationException
	{
		return ConfigSetJson.toJson(this);
	}
}
