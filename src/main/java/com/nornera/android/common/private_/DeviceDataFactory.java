/*
 * Fills a new HashMap on each create() call by asking the enabled collectors in a fixed order and
 * merging their results. Most sections are merged with putAll, so if two sections produced the
 * same key, the later one's value would stay. Collectors are only touched when their flag is on,
 * so a builder may leave the collectors of disabled sections unset.
 */
package com.nornera.android.common.private_;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects one device data snapshot. Each section runs only when its flag in the device info
 * config is on: hdw_en hardware, dvc_en system settings, cfg_en language, btt_en battery, dsp_en
 * display, str_en storage, mem_en memory, net_en network, tel_en carrier, apps_en installed apps
 * (at most appsSplitSize) and gnr_en the general ones (advertising, permissions, Bluetooth,
 * sensors).
 */
public class DeviceDataFactory
{
  /**
   * The builder itself, not a copy: setting a collector on the same builder after build() changes
   * what this factory calls.
   */
  private final Builder collectors;

  private DeviceDataFactory(Builder builder)
  {
    this.collectors = builder;
  }

  /**
   * capabilities must not be null. A collector whose flag is on must have been set, or its call
   * throws a NullPointerException.
   */
  public HashMap<String, Serializable> create(DeviceCapabilities capabilities)
  {
    HashMap<String, Serializable> data = new HashMap<>();
    if (capabilities.isHdwEnabled())
    {
      // Each hardware value goes under its own PhoneInfoKeys key, with the three ABI values stored
      // as HardwareInfo returns them.
      HardwareInfo hardware = collectors.hardwareCollector.collect();
      data.put(SdkKeys.PhoneInfoKeys.FP, hardware.getFingerprint());
      data.put(SdkKeys.PhoneInfoKeys.HW, hardware.getHardware());
      data.put(SdkKeys.PhoneInfoKeys.BTL, hardware.getBootloader());
      data.put(SdkKeys.PhoneInfoKeys.SUPPABIS, hardware.getSupportedAbis());
      data.put(SdkKeys.PhoneInfoKeys.SUPPABIS32, hardware.getSupported32bitAbis());
      data.put(SdkKeys.PhoneInfoKeys.SUPPABIS64, hardware.getSupported64bitAbis());
      data.put(SdkKeys.PhoneInfoKeys.MDL, hardware.getModel());
      data.put(SdkKeys.PhoneInfoKeys.MFCTR, hardware.getManufacturer());
      data.put(SdkKeys.PhoneInfoKeys.DVC, hardware.getDevice());
    }
    if (capabilities.isDvcEnabled())
    {
      data.putAll(collectors.osCollector.collect().toMap());
    }
    if (capabilities.isCfgEnabled())
    {
      data.putAll(collectors.localeCollector.collect());
    }
    if (capabilities.isBttEnabled())
    {
      data.putAll(collectors.batteryCollector.collect());
    }
    if (capabilities.isDspEnabled())
    {
      data.putAll(collectors.displayCollector.collect());
    }
    if (capabilities.isStrEnabled())
    {
      data.putAll(collectors.storageCollector.collect());
    }
    if (capabilities.isMemEnabled())
    {
      // Stored as one value under a plain string key rather than SdkKeys.
      data.put("total_memory", collectors.memoryCollector.getTotalMemory());
    }
    if (capabilities.isNetEnabled())
    {
      UserAgentInfo network = collectors.networkCollector.getNetworkInfo();
      data.put(SdkKeys.UserAgentKeys.UA, network.getUserAgent());
      data.put(SdkKeys.UserAgentKeys.WP, network.getWifiPolicy());
    }
    if (capabilities.isTelEnabled())
    {
      data.putAll(collectors.carrierCollector.collect());
    }
    if (capabilities.isAppsEnabled())
    {
      // getAppsSplitSize() is passed as the limit; with no size in the config that is 500.
      List<AppInfo> apps = collectors.appCollector.getApps(capabilities.getAppsSplitSize());
      // A null list leaves out the apps key entirely, while an empty list still stores apps as an
      // empty list.
      if (apps != null)
      {
        // ArrayList and HashMap are used instead of List and Map because the map's values must be
        // Serializable, which these concrete classes are.
        ArrayList<HashMap<String, Serializable>> list = new ArrayList<>();
        for (AppInfo app : apps)
        {
          HashMap<String, Serializable> entry = new HashMap<>();
          entry.put("package_name", app.getPackageName());
          entry.put("version_name", app.getVersionName());
          entry.put("first_install_time", app.getFirstInstallTime());
          entry.put("last_update_time", app.getLastUpdateTime());
          list.add(entry);
        }
        data.put("apps", list);
      }
    }
    if (capabilities.isGnrEnabled())
    {
      // Advertising, permissions and Bluetooth are merged in this order, so on a shared key the
      // later collector wins; advertising adds nothing when its lookup failed.
      data.putAll(collectors.advertisingCollector.collect());
      data.putAll(collectors.permissionCollector.collect());
      data.putAll(collectors.bluetoothCollector.collect());
      // Sensors are kept as a list of name and vendor maps under SNSDT, so an empty sensor result
      // still stores an empty list.
      ArrayList<HashMap<String, Serializable>> sensors = new ArrayList<>();
      for (SensorInfo sensor : collectors.sensorCollector.collect())
      {
        HashMap<String, Serializable> entry = new HashMap<>();
        entry.put(SdkKeys.SensorKeys.SNSNAME, sensor.getName());
        entry.put(SdkKeys.SensorKeys.SNSVEND, sensor.getVendor());
        sensors.add(entry);
      }
      data.put(SdkKeys.PhoneInfoKeys.SNSDT, sensors);
    }
    return data;
  }

  /**
   * Every setter returns this for chaining; any collector can stay null as long as its section's
   * flag is off when create() runs.
   */
  public static class Builder
  {
    private HardwareInfoProvider hardwareCollector;
    private SystemInfoProvider osCollector;
    private AdvertisingInfoCollector advertisingCollector;
    private BatteryInfoCollector batteryCollector;
    private LocaleInfoCollector localeCollector;
    private AppInfoProvider appCollector;
    private CarrierInfoCollector carrierCollector;
    private NetworkInfoProvider networkCollector;
    private DisplayInfoCollector displayCollector;
    private StorageInfoCollector storageCollector;
    private BluetoothInfoCollector bluetoothCollector;
    private SensorInfoCollector sensorCollector;
    private MemoryInfoProvider memoryCollector;
    private PermissionInfoCollector permissionCollector;

    public Builder setHardwareCollector(HardwareInfoProvider hardwareCollector)
    {
      this.hardwareCollector = hardwareCollector;
      return this;
    }

    public Builder setOsCollector(SystemInfoProvider osCollector)
    {
      this.osCollector = osCollector;
      return this;
    }

    public Builder setAdvertisingCollector(AdvertisingInfoCollector advertisingCollector)
    {
      this.advertisingCollector = advertisingCollector;
      return this;
    }

    public Builder setBatteryCollector(BatteryInfoCollector batteryCollector)
    {
      this.batteryCollector = batteryCollector;
      return this;
    }

    public Builder setLocaleCollector(LocaleInfoCollector localeCollector)
    {
      this.localeCollector = localeCollector;
      return this;
    }

    public Builder setAppCollector(AppInfoProvider appCollector)
    {
      this.appCollector = appCollector;
      return this;
    }

    public Builder setCarrierCollector(CarrierInfoCollector carrierCollector)
    {
      this.carrierCollector = carrierCollector;
      return this;
    }

    public Builder setNetworkCollector(NetworkInfoProvider networkCollector)
    {
      this.networkCollector = networkCollector;
      return this;
    }

    public Builder setDisplayCollector(DisplayInfoCollector displayCollector)
    {
      this.displayCollector = displayCollector;
      return this;
    }

    public Builder setStorageCollector(StorageInfoCollector storageCollector)
    {
      this.storageCollector = storageCollector;
      return this;
    }

    public Builder setBluetoothCollector(BluetoothInfoCollector bluetoothCollector)
    {
      this.bluetoothCollector = bluetoothCollector;
      return this;
    }

    public Builder setSensorCollector(SensorInfoCollector sensorCollector)
    {
      this.sensorCollector = sensorCollector;
      return this;
    }

    public Builder setMemoryCollector(MemoryInfoProvider memoryCollector)
    {
      this.memoryCollector = memoryCollector;
      return this;
    }

    public Builder setPermissionCollector(PermissionInfoCollector permissionCollector)
    {
      this.permissionCollector = permissionCollector;
      return this;
    }

    public DeviceDataFactory build()
    {
      return new DeviceDataFactory(this);
    }
  }
}
