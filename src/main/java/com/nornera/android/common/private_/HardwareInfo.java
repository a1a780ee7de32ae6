package com.nornera.android.common.private_;

import java.util.List;

/**
 * Fields are final and set only through Builder. Any field may be null, and equals, hashCode and
 * toString all handle that.
 */
public class HardwareInfo
{
  private final String fingerprint;
  private final String hardware;
  private final String bootloader;
  private final String supportedAbis;
  private final String supported32bitAbis;
  private final String supported64bitAbis;
  private final List<SensorInfo> sensorInfo;
  private final String model;
  private final String manufacturer;
  private final String device;

  /**
   * Takes the builder's current values. The sensor list is stored by reference, so later changes
   * to that list show through here.
   */
  private HardwareInfo(Builder builder)
  {
    this.fingerprint = builder.fingerprint;
    this.hardware = builder.hardware;
    this.bootloader = builder.bootloader;
    this.supportedAbis = builder.supportedAbis;
    this.supported32bitAbis = builder.supported32bitAbis;
    this.supported64bitAbis = builder.supported64bitAbis;
    this.sensorInfo = builder.sensorInfo;
    this.model = builder.model;
    this.manufacturer = builder.manufacturer;
    this.device = builder.device;
  }

  public String getFingerprint()
  {
    return this.fingerprint;
  }

  public String getHardware()
  {
    return this.hardware;
  }

  public String getBootloader()
  {
    return this.bootloader;
  }

  public String getSupportedAbis()
  {
    return this.supportedAbis;
  }

  public String getSupported32bitAbis()
  {
    return this.supported32bitAbis;
  }

  public String getSupported64bitAbis()
  {
    return this.supported64bitAbis;
  }

  public List<SensorInfo> getSensorInfo()
  {
    return this.sensorInfo;
  }

  public String getModel()
  {
    return this.model;
  }

  public String getManufacturer()
  {
    return this.manufacturer;
  }

  public String getDevice()
  {
    return this.device;
  }

  @Override
  public boolean equals(Object paramObject)
  {
    // Requires an exact class match rather than instanceof, so a subclass instance never equals a
    // HardwareInfo.
    if (this == paramObject) return true; if ((paramObject == null) || (getClass() != paramObject.getClass())) return false;
    HardwareInfo localHardwareInfo = (HardwareInfo)paramObject;
    // Null-safe per field: two nulls match, while null against non-null does not.
    if (this.fingerprint != null ? !this.fingerprint.equals(localHardwareInfo.fingerprint) : localHardwareInfo.fingerprint != null) return false;
    if (this.hardware != null ? !this.hardware.equals(localHardwareInfo.hardware) : localHardwareInfo.hardware != null) return false;
    if (this.bootloader != null ? !this.bootloader.equals(localHardwareInfo.bootloader) : localHardwareInfo.bootloader != null) return false;
    if (this.supportedAbis != null ? !this.supportedAbis.equals(localHardwareInfo.supportedAbis) : localHardwareInfo.supportedAbis != null) return false;
    if (this.supported32bitAbis != null ? !this.supported32bitAbis.equals(localHardwareInfo.supported32bitAbis) : localHardwareInfo.supported32bitAbis != null) return false;
    if (this.supported64bitAbis != null ? !this.supported64bitAbis.equals(localHardwareInfo.supported64bitAbis) : localHardwareInfo.supported64bitAbis != null) return false;
    if (this.model != null ? !this.model.equals(localHardwareInfo.model) : localHardwareInfo.model != null) return false;
    if (this.manufacturer != null ? !this.manufacturer.equals(localHardwareInfo.manufacturer) : localHardwareInfo.manufacturer != null) return false;
    if (this.device != null ? !this.device.equals(localHardwareInfo.device) : localHardwareInfo.device != null) return false;
    // Sensor lists are compared with List.equals, so they need the same SensorInfo values in the
    // same order.
    if (this.sensorInfo != null) {
      return this.sensorInfo.equals(localHardwareInfo.sensorInfo);
    }
    return localHardwareInfo.sensorInfo == null;
  }

  @Override
  public int hashCode()
  {
    // Uses the 31-multiplier hash over the same fields equals compares, so equal objects hash
    // alike. A null field contributes 0.
    int i = this.fingerprint != null ? this.fingerprint.hashCode() : 0;
    i = 31 * i + (this.hardware != null ? this.hardware.hashCode() : 0);
    i = 31 * i + (this.bootloader != null ? this.bootloader.hashCode() : 0);
    i = 31 * i + (this.supportedAbis != null ? this.supportedAbis.hashCode() : 0);
    i = 31 * i + (this.supported32bitAbis != null ? this.supported32bitAbis.hashCode() : 0);
    i = 31 * i + (this.supported64bitAbis != null ? this.supported64bitAbis.hashCode() : 0);
    i = 31 * i + (this.model != null ? this.model.hashCode() : 0);
    i = 31 * i + (this.manufacturer != null ? this.manufacturer.hashCode() : 0);
    i = 31 * i + (this.device != null ? this.device.hashCode() : 0);
    i = 31 * i + (this.sensorInfo != null ? this.sensorInfo.hashCode() : 0);
    return i;
  }

  @Override
  public String toString()
  {
    // sensorInfo is printed without quotes and is rendered through the list's own toString.
    return "HardwareInfo{fingerprint='" + this.fingerprint + '\'' + ", hardware='" + this.hardware + '\'' + ", bootloader='" + this.bootloader + '\'' + ", supportedAbis='" + this.supportedAbis + '\'' + ", supported32bitAbis='" + this.supported32bitAbis + '\'' + ", supported64bitAbis='" + this.supported64bitAbis + '\'' + ", model='" + this.model + '\'' + ", manufacturer='" + this.manufacturer + '\'' + ", device='" + this.device + '\'' + ", sensorInfo=" + this.sensorInfo + '}';
  }

  /**
   * Every field stays null until its setter is called, and build() may run with none set.
   */
  public static class Builder
  {
    private String fingerprint;
    private String hardware;
    private String bootloader;
    private String supportedAbis;
    private String supported32bitAbis;
    private String supported64bitAbis;
    private String model;
    private String manufacturer;
    private String device;
    private List<SensorInfo> sensorInfo;

    public Builder setFingerprint(String paramString)
    {
      this.fingerprint = paramString;
      return this;
    }

    public Builder setHardware(String paramString) {
      this.hardware = paramString;
      return this;
    }

    public Builder setBootloader(String paramString) {
      this.bootloader = paramString;
      return this;
    }

    public Builder setSupportedAbis(String paramString) {
      this.supportedAbis = paramString;
      return this;
    }

    public Builder setSupported32bitAbis(String paramString) {
      this.supported32bitAbis = paramString;
      return this;
    }

    public Builder setSupported64bitAbis(String paramString) {
      this.supported64bitAbis = paramString;
      return this;
    }

    public Builder setModel(String paramString) {
      this.model = paramString;
      return this;
    }

    public Builder setManufacturer(String paramString) {
      this.manufacturer = paramString;
      return this;
    }

    public Builder setDevice(String paramString) {
      this.device = paramString;
      return this;
    }

    public Builder setSensorInfo(List<SensorInfo> paramList) {
      this.sensorInfo = paramList;
      return this;
    }

    /**
     * Each call creates a new HardwareInfo from the builder's state at that moment, so one builder
     * can produce several.
     */
    public HardwareInfo build() {
      return new HardwareInfo(this);
    }
  }
}
