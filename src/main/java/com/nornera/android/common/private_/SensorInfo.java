package com.nornera.android.common.private_;

/**
 * Holds the name and vendor of one sensor. Equality and hashing use both fields and accept nulls.
 */
public class SensorInfo
{
  private String name;
  private String vendor;

  public SensorInfo(String name, String vendor)
  {
    this.name = name;
    this.vendor = vendor;
  }

  public String getName()
  {
    return this.name;
  }

  public String getVendor()
  {
    return this.vendor;
  }

  @Override
  public String toString() {
    return "SensorInfo{name='" + this.name + '\'' + ", vendor='" + this.vendor + '\'' + '}';
  }

  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject) return true; if ((paramObject == null) || (getClass() != paramObject.getClass())) return false;
    SensorInfo localSensorInfo = (SensorInfo)paramObject;
    // Two sensors with the same name but different vendors are not equal.
    if (this.name != null ? !this.name.equals(localSensorInfo.name) : localSensorInfo.name != null) return false;
    if (this.vendor != null) {
      return this.vendor.equals(localSensorInfo.vendor);
    }
    return localSensorInfo.vendor == null;
  }

  @Override
  public int hashCode()
  {
    int i = this.name != null ? this.name.hashCode() : 0;
    i = 31 * i + (this.vendor != null ? this.vendor.hashCode() : 0);
    return i;
  }
}
