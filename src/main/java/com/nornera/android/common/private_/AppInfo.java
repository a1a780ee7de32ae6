/*
 * Value object for one installed app: package name, version name, and first-install and
 * last-update times as millisecond Longs. It is built only through the nested Builder, whose
 * build() passes itself to the private constructor, which copies the four builder fields. No
 * setters exist after that. equals and hashCode cover the same four fields, with a null field
 * matching only null, so instances work as hash keys. InstalledAppsCollector fills the two names
 * with CryptoUtils.encrypt output.
 */
package com.nornera.android.common.private_;

public class AppInfo
{
  private String packageName;
  private String versionName;
  private Long firstInstallTime;
  private Long lastUpdateTime;

  private AppInfo(Builder builder)
  {
    this.packageName = builder.packageName;
    this.versionName = builder.versionName;
    this.firstInstallTime = builder.firstInstallTime;
    this.lastUpdateTime = builder.lastUpdateTime;
  }

  public String getPackageName()
  {
    return this.packageName;
  }

  public String getVersionName()
  {
    return this.versionName;
  }

  public Long getFirstInstallTime()
  {
    return this.firstInstallTime;
  }

  public Long getLastUpdateTime()
  {
    return this.lastUpdateTime;
  }

  @Override
  public boolean equals(Object other)
  {
    if (this == other) return true; if ((other == null) || (getClass() != other.getClass())) return false;
    AppInfo that = (AppInfo)other;
    // Each check treats two nulls as equal and a null against a non-null as unequal. The last
    // field's comparison is returned directly.
    if (this.packageName != null ? !this.packageName.equals(that.packageName) : that.packageName != null) return false;
    if (this.versionName != null ? !this.versionName.equals(that.versionName) : that.versionName != null) return false;
    if (this.firstInstallTime != null ? !this.firstInstallTime.equals(that.firstInstallTime) : that.firstInstallTime != null) return false;
    if (this.lastUpdateTime != null) {
      return this.lastUpdateTime.equals(that.lastUpdateTime);
    }
    return that.lastUpdateTime == null;
  }

  @Override
  public int hashCode()
  {
    // Folds the same four fields that equals compares, using the 31 multiplier and counting null
    // as 0. Equal objects therefore always hash alike.
    int result = this.packageName != null ? this.packageName.hashCode() : 0;
    result = 31 * result + (this.versionName != null ? this.versionName.hashCode() : 0);
    result = 31 * result + (this.firstInstallTime != null ? this.firstInstallTime.hashCode() : 0);
    result = 31 * result + (this.lastUpdateTime != null ? this.lastUpdateTime.hashCode() : 0);
    return result;
  }

  @Override
  public String toString()
  {
    return "EncryptedAppInfo{packageName='" + this.packageName + '\'' + ", versionName='" + this.versionName + '\'' + ", firstInstallTime=" + this.firstInstallTime + ", lastUpdateTime=" + this.lastUpdateTime + '}';
  }

  /**
   * Mutable staging object. Every setter returns this for chaining, and any field left unset stays
   * null in the built AppInfo.
   */
  public static class Builder
  {
    private String packageName;
    private String versionName;
    private Long firstInstallTime;
    private Long lastUpdateTime;

    public Builder setPackageName(String value)
    {
      this.packageName = value;
      return this;
    }

    public Builder setVersionName(String value) {
      this.versionName = value;
      return this;
    }

    public Builder setFirstInstallTime(Long time) {
      this.firstInstallTime = time;
      return this;
    }

    public Builder setLastUpdateTime(Long time) {
      this.lastUpdateTime = time;
      return this;
    }

    /**
     * Each call creates a new AppInfo from the builder's current values, so one builder can
     * produce several instances.
     */
    public AppInfo build() {
      return new AppInfo(this);
    }
  }
}
