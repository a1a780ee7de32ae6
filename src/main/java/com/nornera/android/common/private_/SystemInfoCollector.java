/*
 * Snapshots device settings and clock values into a SystemInfo. Most getters read a named key from
 * Settings.System or Settings.Global through the content resolver of the context that the
 * constructor passes to Core.init, so the constructor must run first. Each lookup catches its own
 * exceptions and returns null, so one unreadable key never stops collect(). Keys are skipped below
 * Android 17, 23 or 24 depending on the getter. Values stay as raw setting strings, except the SD
 * card flag and the two clock readings.
 */
package com.nornera.android.common.private_;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;

import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.util.Validator;

public class SystemInfoCollector implements SystemInfoProvider
{
  static final String TAG = LogFactory.getTag(SystemInfoCollector.class);

  public SystemInfoCollector(Context context) {
    Core.init(context);
  }

  @Override
  public SystemInfo collect() {
    // Both clock values are read while the builder chain runs. Wall-clock millis can jump when the
    // time is changed, while elapsedRealtime counts from boot, including sleep.
    return new SystemInfo.Builder().setDataRoaming(getDataRoaming()).setDeviceProvisioned(getDeviceProvisioned()).setAdbEnabled(getAdbEnabled()).setAirplaneModeRadios(getAirplaneModeRadios()).setBootCount(getBootCount()).setAndroidId(getAndroidId()).setAutoTime(getAutoTime()).setBrand(getBrand()).setDevelopmentSettingsEnabled(getDevelopmentSettingsEnabled()).setDtmfTone(getDtmfTone()).setDtmfToneType(getDtmfToneType()).setEndButtonBehavior(getEndButtonBehavior()).setFontScale(getFontScale()).setSdCardMounted(isSdCardMounted()).setTimeFormat(getTimeFormat()).setHttpProxy(getHttpProxy()).setProduct(getProduct()).setScreenBrightness(getScreenBrightness()).setScreenBrightnessMode(getScreenBrightnessMode()).setSoundEffectsEnabled(getSoundEffectsEnabled()).setUserRotation(getUserRotation()).setVibrateOn(getVibrateOn()).setVibrateWhenRinging(getVibrateWhenRinging()).setCurrentTime(getCurrentTimeMillis()).setElapsedRealtime(getElapsedRealtime()).build();
  }

  private String getBrand() {
    return Build.BRAND;
  }

  private String getProduct() {
    return Build.PRODUCT;
  }

  private String getAndroidId() {
    try {
      // Reads from Settings.Secure, unlike the other lookups. Gives null if the resolver call
      // throws.
      return Settings.Secure.getString(Core.getContext().getContentResolver(), "android_id");
    } catch (Exception ignored) {
    }
    return null;
  }

  private String getBootCount()
  {
    try {
      // The global boot count is read only on Android 24 and later. Below that, the method returns
      // null.
      if (Validator.isAboveOrEqualsAndroid24())
        return getGlobalSetting("boot_count");
    }
    catch (Exception ignored)
    {
    }
    return null;
  }

  private boolean isSdCardMounted()
  {
    // True only for the exact "mounted" state. Read-only mounts and removed media give false.
    return "mounted".equals(Environment.getExternalStorageState());
  }

  private String getScreenBrightness() {
    try {
      return getSystemSetting("screen_brightness");
    } catch (Exception ignored) {
    }
    return null;
  }

  private String getScreenBrightnessMode() {
    try {
      return getSystemSetting("screen_brightness_mode");
    } catch (Exception ignored) {
    }
    return null;
  }

  private String getDtmfToneType() {
    // Read only on Android 23 and later. Below that, or on an exception, the value is null.
    if (Validator.isAboveOrEqualsAndroid23()) {
      try {
        return getSystemSetting("dtmf_tone_type");
      } catch (Exception ignored) {
      }
    }
    return null;
  }

  private String getDtmfTone() {
    try {
      return getSystemSetting("dtmf_tone");
    } catch (Exception ignored) {
    }
    return null;
  }

  private String getSoundEffectsEnabled() {
    try {
      return getSystemSetting("sound_effects_enabled");
    } catch (Exception ignored) {
    }
    return null;
  }

  private String getUserRotation() {
    try {
      return getSystemSetting("user_rotation");
    } catch (Exception ignored) {
    }
    return null;
  }

  private String getTimeFormat() {
    try {
      return getSystemSetting("time_12_24");
    } catch (Exception ignored) {
    }
    return null;
  }

  private String getFontScale() {
    try {
      return getSystemSetting("font_scale");
    } catch (Exception ignored) {
    }
    return null;
  }

  private String getEndButtonBehavior() {
    try {
      return getSystemSetting("end_button_behavior");
    } catch (Exception ignored) {
    }
    return null;
  }

  private String getVibrateOn() {
    try {
      return getSystemSetting("vibrate_on");
    } catch (Exception ignored) {
    }
    return null;
  }

  private String getVibrateWhenRinging() {
    if (Validator.isAboveOrEqualsAndroid23()) {
      try {
        return getSystemSetting("vibrate_when_ringing");
      } catch (Exception ignored) {
      }
    }
    return null;
  }

  private String getDeviceProvisioned() {
    // Global settings like this one are read only on Android 17 and later. Below that, the value
    // is null.
    if (Validator.isAboveOrEqualsAndroid17()) {
      try {
        return getGlobalSetting("device_provisioned");
      } catch (Exception ignored) {
      }
    }
    return null;
  }

  private String getHttpProxy() {
    if (Validator.isAboveOrEqualsAndroid17()) {
      try {
        return getGlobalSetting("http_proxy");
      } catch (Exception ignored) {
      }
    }
    return null;
  }

  private String getDevelopmentSettingsEnabled() {
    if (Validator.isAboveOrEqualsAndroid17()) {
      try {
        return getGlobalSetting("development_settings_enabled");
      } catch (Exception ignored) {
      }
    }
    return null;
  }

  private String getAutoTime() {
    if (Validator.isAboveOrEqualsAndroid17()) {
      try {
        return getGlobalSetting("auto_time");
      } catch (Exception ignored) {
      }
    }
    return null;
  }

  private String getAirplaneModeRadios() {
    if (Validator.isAboveOrEqualsAndroid17()) {
      try {
        return getGlobalSetting("airplane_mode_radios");
      } catch (Exception ignored) {
      }
    }
    return null;
  }

  private String getDataRoaming() {
    if (Validator.isAboveOrEqualsAndroid17()) {
      try {
        return getGlobalSetting("data_roaming");
      } catch (Exception ignored) {
      }
    }
    return null;
  }

  private String getAdbEnabled() {
    if (Validator.isAboveOrEqualsAndroid17()) {
      try {
        return getGlobalSetting("adb_enabled");
      } catch (Exception ignored) {
      }
    }
    return null;
  }

  /**
   * Returns the raw string stored under the key, or null when the key is absent.
   */
  private String getSystemSetting(String name) {
    return Settings.System.getString(Core.getContext().getContentResolver(), name);
  }

  private String getGlobalSetting(String name) {
    return Settings.Global.getString(Core.getContext().getContentResolver(), name);
  }

  /**
   * Milliseconds since boot, including deep sleep, unaffected by wall-clock changes.
   */
  private long getElapsedRealtime() {
    return SystemClock.elapsedRealtime();
  }

  private long getCurrentTimeMillis() {
    return System.currentTimeMillis();
  }
}
