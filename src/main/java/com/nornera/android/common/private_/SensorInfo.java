/*
 * Name and vendor of one device sensor, used as the element type of HardwareInfo's sensor list.
 * equals and hashCode cover both fields, so list comparison works element by element.
 */
package com.nornera.android.common.private_;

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
  public boolean equals(Object other)
  {
    if (this == other) return true; if ((other == null) || (getClass() != other.getClass())) return false;
    SensorInfo that = (SensorInfo)other;
    // Null matches only null, here for name and below for vendor.
    if (this.name != null ? !this.name.equals(that.name) : that.name != null) return false;
    if (this.vendor != null) {
      return this.vendor.equals(that.vendor);
    }
    return that.vendor == null;
  }

  @Override
  public int hashCode()
  {
    int result = this.name != null ? this.name.hashCode() : 0;
    result = 31 * result + (this.vendor != null ? this.vendor.hashCode() : 0);
    return result;
  }
}
