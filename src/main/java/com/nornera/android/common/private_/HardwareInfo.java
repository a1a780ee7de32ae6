/*
 * Value object describing the device's hardware and build identity: build fingerprint, hardware
 * and bootloader names, ABI lists, model, manufacturer, device name and a list of sensors. It is
 * assembled only through the nested Builder, whose build() hands itself to the private
 * constructor. That constructor copies every builder field into a final field.
 * HardwareInfoCollector is the producer shown. equals, hashCode and toString all cover the same
 * ten fields, and a null field compares equal only to null.
 */
package com.nornera.android.common.private_;

import java.util.List;

public class HardwareInfo
{
  private final String fingerprint;
  private final String hardware;
  private final String bootloader;
  /**
   * Each ABI field holds one underscore-joined string. The collector leaves it null below Android
   * 21.
   */
  private final String supportedAbis;
  private final String supported32bitAbis;
  private final String supported64bitAbis;
  /**
   * Equality on this field uses the list's own element-wise equals over SensorInfo, so order
   * matters.
   */
  private final List<SensorInfo> sensorInfo;
  private final String model;
  private final String manufacturer;
  private final String device;

  private HardwareInfo(Builder builder)
  {
    this.fingerprint = builder.fingerprint;
    this.hardware = builder.hardware;
    this.bootloader = builder.bootloader;
    this.supportedAbis = builder.supportedAbis;
    this.supported32bitAbis = builder.supported32bitAbis;
    this.supported64bitAbis = builder.supported64bitAbis;
    // The builder's list reference is stored, not copied. Changing that list after build() also
    // changes this object's sensor data.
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

  /**
   * Returns the stored list itself, so changes made through it show up in this object's equals and
   * hashCode.
   */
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
  public boolean equals(Object other)
  {
    // Requires the exact same runtime class, so a subclass instance never equals a HardwareInfo.
    if (this == other) return true; if ((other == null) || (getClass() != other.getClass())) return false;
    HardwareInfo that = (HardwareInfo)other;
    if (this.fingerprint != null ? !this.fingerprint.equals(that.fingerprint) : that.fingerprint != null) return false;
    if (this.hardware != null ? !this.hardware.equals(that.hardware) : that.hardware != null) return false;
    if (this.bootloader != null ? !this.bootloader.equals(that.bootloader) : that.bootloader != null) return false;
    if (this.supportedAbis != null ? !this.supportedAbis.equals(that.supportedAbis) : that.supportedAbis != null) return false;
    if (this.supported32bitAbis != null ? !this.supported32bitAbis.equals(that.supported32bitAbis) : that.supported32bitAbis != null) return false;
    if (this.supported64bitAbis != null ? !this.supported64bitAbis.equals(that.supported64bitAbis) : that.supported64bitAbis != null) return false;
    if (this.model != null ? !this.model.equals(that.model) : that.model != null) return false;
    if (this.manufacturer != null ? !this.manufacturer.equals(that.manufacturer) : that.manufacturer != null) return false;
    if (this.device != null ? !this.device.equals(that.device) : that.device != null) return false;
    // sensorInfo is compared last. The same sensors in a different order make the objects unequal.
    if (this.sensorInfo != null) {
      return this.sensorInfo.equals(that.sensorInfo);
    }
    return that.sensorInfo == null;
  }

  @Override
  public int hashCode()
  {
    // Folds all ten fields with the 31 multiplier, counting null as 0. Field order differs from
    // equals, which changes only the hash value, not its agreement with equals.
    int result = this.fingerprint != null ? this.fingerprint.hashCode() : 0;
    result = 31 * result + (this.hardware != null ? this.hardware.hashCode() : 0);
    result = 31 * result + (this.bootloader != null ? this.bootloader.hashCode() : 0);
    result = 31 * result + (this.supportedAbis != null ? this.supportedAbis.hashCode() : 0);
    result = 31 * result + (this.supported32bitAbis != null ? this.supported32bitAbis.hashCode() : 0);
    result = 31 * result + (this.supported64bitAbis != null ? this.supported64bitAbis.hashCode() : 0);
    result = 31 * result + (this.model != null ? this.model.hashCode() : 0);
    result = 31 * result + (this.manufacturer != null ? this.manufacturer.hashCode() : 0);
    result = 31 * result + (this.device != null ? this.device.hashCode() : 0);
    result = 31 * result + (this.sensorInfo != null ? this.sensorInfo.hashCode() : 0);
    return result;
  }

  @Override
  public String toString()
  {
    // String fields are wrapped in single quotes. The sensor list prints through the list's and
    // SensorInfo's own toString.
    return "HardwareInfo{fingerprint='" + this.fingerprint + '\'' + ", hardware='" + this.hardware + '\'' + ", bootloader='" + this.bootloader + '\'' + ", supportedAbis='" + this.supportedAbis + '\'' + ", supported32bitAbis='" + this.supported32bitAbis + '\'' + ", supported64bitAbis='" + this.supported64bitAbis + '\'' + ", model='" + this.model + '\'' + ", manufacturer='" + this.manufacturer + '\'' + ", device='" + this.device + '\'' + ", sensorInfo=" + this.sensorInfo + '}';
  }

  /**
   * Chained setters return this. Any field not set, including the sensor list, stays null in the
   * built object.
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

    public Builder setFingerprint(String value)
    {
      this.fingerprint = value;
      return this;
    }

    public Builder setHardware(String value) {
      this.hardware = value;
      return this;
    }

    public Builder setBootloader(String value) {
      this.bootloader = value;
      return this;
    }

    public Builder setSupportedAbis(String value) {
      this.supportedAbis = value;
      return this;
    }

    public Builder setSupported32bitAbis(String value) {
      this.supported32bitAbis = value;
      return this;
    }

    public Builder setSupported64bitAbis(String value) {
      this.supported64bitAbis = value;
      return this;
    }

    public Builder setModel(String value) {
      this.model = value;
      return this;
    }

    public Builder setManufacturer(String value) {
      this.manufacturer = value;
      return this;
    }

    public Builder setDevice(String value) {
      this.device = value;
      return this;
    }

    public Builder setSensorInfo(List<SensorInfo> sensors) {
      this.sensorInfo = sensors;
      return this;
    }

    /**
     * Each call creates a new HardwareInfo from the builder's current values.
     */
    public HardwareInfo build() {
      return new HardwareInfo(this);
    }
  }
}
