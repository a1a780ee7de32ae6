/*
 * Collects device state values in a map keyed by SdkKeys.DeviceStateKeys constants, filled one
 * setter at a time on the Builder. build copies that map into the SystemInfo, and toMap hands out
 * the copy. Most values are strings; the SD card flag is a Boolean and the two clock readings are
 * Longs.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * System settings and build values read by SystemInfoCollector, kept under their wire keys
 * (SdkKeys.DeviceStateKeys). A value that could not be read is kept as null.
 */
public class SystemInfo
{
  /**
   * A HashMap, so null values are allowed.
   */
  private final Map<String, Serializable> values;

  private SystemInfo(Builder builder)
  {
    // Copied, so calls on the builder after build do not change this instance.
    this.values = new HashMap<>(builder.values);
  }

  public Map<String, Serializable> toMap()
  {
    // Returns this instance's own map, so changes made by a caller show in later calls.
    return values;
  }

  public static class Builder
  {
    /**
     * Each setter puts under its own key, so a second call with the same setter replaces the first
     * value.
     */
    private final Map<String, Serializable> values = new HashMap<>();

    public Builder setDataRoaming(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.DTRM, value);
      return this;
    }

    public Builder setDeviceProvisioned(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.DEVPROV, value);
      return this;
    }

    public Builder setAdbEnabled(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.ADBEN, value);
      return this;
    }

    public Builder setAirplaneModeRadios(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.AIRMR, value);
      return this;
    }

    public Builder setBootCount(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.BTC, value);
      return this;
    }

    public Builder setAndroidId(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.DEVANDID, value);
      return this;
    }

    public Builder setAutoTime(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.ATEN, value);
      return this;
    }

    public Builder setBrand(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.DEVB, value);
      return this;
    }

    public Builder setDevelopmentSettingsEnabled(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.DEVSTTEN, value);
      return this;
    }

    public Builder setDtmfTone(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.DTMFTO, value);
      return this;
    }

    public Builder setDtmfToneType(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.DTMFTOTP, value);
      return this;
    }

    public Builder setEndButtonBehavior(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.EBTNBHV, value);
      return this;
    }

    public Builder setFontScale(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.FTSCL, value);
      return this;
    }

    public Builder setSdCardMounted(boolean value)
    {
      // Stored as a Boolean, unlike the string values around it.
      values.put(SdkKeys.DeviceStateKeys.HSD, value);
      return this;
    }

    public Builder setTimeFormat(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.HCFG, value);
      return this;
    }

    public Builder setHttpProxy(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.HP, value);
      return this;
    }

    public Builder setProduct(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.DEVP, value);
      return this;
    }

    public Builder setScreenBrightness(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.SCRB, value);
      return this;
    }

    public Builder setScreenBrightnessMode(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.SCRBM, value);
      return this;
    }

    public Builder setSoundEffectsEnabled(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.SFXEN, value);
      return this;
    }

    public Builder setUserRotation(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.UROT, value);
      return this;
    }

    public Builder setVibrateOn(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.VIBEN, value);
      return this;
    }

    public Builder setVibrateWhenRinging(String value)
    {
      values.put(SdkKeys.DeviceStateKeys.VIBENWR, value);
      return this;
    }

    public Builder setCurrentTime(long value)
    {
      // Stored as a Long; setElapsedRealtime below does the same.
      values.put(SdkKeys.DeviceStateKeys.CTM, value);
      return this;
    }

    public Builder setElapsedRealtime(long value)
    {
      values.put(SdkKeys.DeviceStateKeys.ERT, value);
      return this;
    }

    public SystemInfo build()
    {
      return new SystemInfo(this);
    }
  }
}
