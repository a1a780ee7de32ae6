package com.nornera.android.common.private_;

/**
 * Stores whatever strings the caller supplies; InstalledAppsCollector passes encrypted name and
 * version. The times are boxed so they can be null.
 */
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

  /**
   * Requires an exact class match and compares all four fields, with nulls allowed.
   */
  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject) return true; if ((paramObject == null) || (getClass() != paramObject.getClass())) return false;
    AppInfo localAppInfo = (AppInfo)paramObject;
    if (this.packageName != null ? !this.packageName.equals(localAppInfo.packageName) : localAppInfo.packageName != null) return false;
    if (this.versionName != null ? !this.versionName.equals(localAppInfo.versionName) : localAppInfo.versionName != null) return false;
    if (this.firstInstallTime != null ? !this.firstInstallTime.equals(localAppInfo.firstInstallTime) : localAppInfo.firstInstallTime != null) return false;
    if (this.lastUpdateTime != null) {
      return this.lastUpdateTime.equals(localAppInfo.lastUpdateTime);
    }
    return localAppInfo.lastUpdateTime == null;
  }

  @Override
  public int hashCode()
  {
    // Hashes the same four fields equals compares, so equal objects hash alike. A null contributes
    // 0.
    int i = this.packageName != null ? this.packageName.hashCode() : 0;
    i = 31 * i + (this.versionName != null ? this.versionName.hashCode() : 0);
    i = 31 * i + (this.firstInstallTime != null ? this.firstInstallTime.hashCode() : 0);
    i = 31 * i + (this.lastUpdateTime != null ? this.lastUpdateTime.hashCode() : 0);
    return i;
  }

  @Override
  public String toString()
  {
    return "EncryptedAppInfo{packageName='" + this.packageName + '\'' + ", versionName='" + this.versionName + '\'' + ", firstInstallTime=" + this.firstInstallTime + ", lastUpdateTime=" + this.lastUpdateTime + '}';
  }

  /**
   * All fields start null until set.
   */
  public static class Builder
  {
    private String packageName;
    private String versionName;
    private Long firstInstallTime;
    private Long lastUpdateTime;

    public Builder setPackageName(String paramString)
    {
      this.packageName = paramString;
      return this;
    }

    public Builder setVersionName(String paramString) {
      this.versionName = paramString;
      return this;
    }

    public Builder setFirstInstallTime(Long paramLong) {
      this.firstInstallTime = paramLong;
      return this;
    }

    public Builder setLastUpdateTime(Long paramLong) {
      this.lastUpdateTime = paramLong;
      return this;
    }

    public AppInfo build() {
      return new AppInfo(this);
    }
  }
}
