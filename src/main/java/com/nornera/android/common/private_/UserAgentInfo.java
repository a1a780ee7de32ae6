/*
 * Pair of a user agent string and a Wi-Fi policy string, the result type of NetworkInfoProvider.
 * Both fields are final and set once in the constructor. equals and hashCode cover both fields,
 * and a null field matches only null.
 */
package com.nornera.android.common.private_;

public class UserAgentInfo
{
  private final String userAgent;
  private final String wifiPolicy;

  public UserAgentInfo(String userAgent, String wifiPolicy)
  {
    this.userAgent = userAgent;
    this.wifiPolicy = wifiPolicy;
  }

  public String getUserAgent()
  {
    return this.userAgent;
  }

  public String getWifiPolicy() {
    return this.wifiPolicy;
  }

  @Override
  public boolean equals(Object paramObject)
  {
    // Requires the exact same class, so subclass instances are never equal.
    if (this == paramObject) return true; if ((paramObject == null) || (getClass() != paramObject.getClass())) return false;
    UserAgentInfo localUserAgentInfo = (UserAgentInfo)paramObject;
    if (this.userAgent != null ? !this.userAgent.equals(localUserAgentInfo.userAgent) : localUserAgentInfo.userAgent != null) return false;
    if (this.wifiPolicy != null) {
      return this.wifiPolicy.equals(localUserAgentInfo.wifiPolicy);
    }
    return localUserAgentInfo.wifiPolicy == null;
  }

  @Override
  public int hashCode()
  {
    // Example: with both fields null the hash is 0. With only userAgent null it equals the Wi-Fi
    // policy's hash.
    int i = this.userAgent != null ? this.userAgent.hashCode() : 0;
    i = 31 * i + (this.wifiPolicy != null ? this.wifiPolicy.hashCode() : 0);
    return i;
  }

  @Override
  public String toString()
  {
    // The printed label is "NetworkInfo", not the class name UserAgentInfo.
    return "NetworkInfo{userAgent='" + this.userAgent + '\'' + ", wifiPolicy='" + this.wifiPolicy + '\'' + '}';
  }
}
