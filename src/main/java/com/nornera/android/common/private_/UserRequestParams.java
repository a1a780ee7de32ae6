/*
 * Holds the values collected for one request. DefaultUserRequestProvider writes the protected
 * fields directly from the same package, and UserRequestData reads them through the getters.
 * Nothing is checked or copied: setters store the given reference and getters return it, so
 * changing a returned collection changes the holder. Any field may be null, for example the
 * carrier lists when the consent gate in DefaultUserRequestProvider skips them.
 */
package com.nornera.android.common.private_;

import java.util.List;
import java.util.Set;

public class UserRequestParams
{

  /**
   * Set to TRUE only when the device reports tracking enabled and consent is granted.
   */
  protected Boolean adTrackingEnabled;
  protected String appId;
  protected String packageName;
  protected String connectionType;
  /**
   * Kept whole here; UserRequestData splits it into consent types, timestamp and timezone.
   */
  protected UserConsent consentInfo;
  protected Float densityRatio;
  protected String device;
  protected Set<String> sdks;
  /**
   * The current hour from TimeUtils at collection time.
   */
  protected Integer hour;
  protected String ilmId;
  protected String madId;
  protected String manufacturer;
  protected String mobileConnectionType;
  protected String model;
  protected List<String> netCountryIsoList;
  protected List<String> netOperatorList;
  protected String os;
  /**
   * An Integer here but text in UserRequestData, which converts it with String.valueOf.
   */
  protected Integer osVersion;
  /**
   * The app's declared permissions in package manager order; runtimePermissions holds the subset
   * the permission validator accepts.
   */
  protected List<String> permissions;
  protected String privacyConsent;
  protected Set<String> runtimePermissions;
  protected List<String> simCountryIsoList;
  protected List<String> simOperatorList;
  protected Integer sdkCodeVersion;
  protected String sdkVersion;
  /**
   * Milliseconds from the TimeProvider's currentTimeMillis.
   */
  protected Long timestamp;
  protected String timezone;

  public UserRequestParams()
  {
  }

  public Boolean getAdTrackingEnabled()
  {
    return adTrackingEnabled;
  }

  public String getAppId()
  {
    return appId;
  }

  public String getPackageName()
  {
    return packageName;
  }

  public String getConnectionType()
  {
    return connectionType;
  }

  public UserConsent getConsentInfo()
  {
    return consentInfo;
  }

  public Float getDensityRatio()
  {
    return densityRatio;
  }

  public String getDevice()
  {
    return device;
  }

  public Set<String> getSdks()
  {
    return sdks;
  }

  public Integer getHour()
  {
    return hour;
  }

  public String getIlmId()
  {
    return ilmId;
  }

  public String getMadId()
  {
    return madId;
  }

  public String getManufacturer()
  {
    return manufacturer;
  }

  public String getMobileConnectionType()
  {
    return mobileConnectionType;
  }

  public String getModel()
  {
    return model;
  }

  public List<String> getNetCountryIsoList()
  {
    return netCountryIsoList;
  }

  public List<String> getNetOperatorList()
  {
    return netOperatorList;
  }

  public String getOs()
  {
    return os;
  }

  public Integer getOsVersion()
  {
    return osVersion;
  }

  /**
   * Returns the live list; fillPermissions adds to it through this getter after setPermissions.
   */
  public List<String> getPermissions()
  {
    return permissions;
  }

  public String getPrivacyConsent()
  {
    return privacyConsent;
  }

  /**
   * Returns the live set; fillRuntimePermissions adds entries through it.
   */
  public Set<String> getRuntimePermissions()
  {
    return runtimePermissions;
  }

  public List<String> getSimCountryIsoList()
  {
    return simCountryIsoList;
  }

  public List<String> getSimOperatorList()
  {
    return simOperatorList;
  }

  public Integer getSdkCodeVersion()
  {
    return sdkCodeVersion;
  }

  public String getSdkVersion()
  {
    return sdkVersion;
  }

  public Long getTimestamp()
  {
    return timestamp;
  }

  public String getTimezone()
  {
    return timezone;
  }

  public void setAdTrackingEnabled(Boolean b)
  {
    adTrackingEnabled = b;
  }

  public void setAppId(String s)
  {
    appId = s;
  }

  public void setPackageName(String s)
  {
    packageName = s;
  }

  public void setConnectionType(String s)
  {
    connectionType = s;
  }

  public void setConsentInfo(UserConsent userconsent)
  {
    consentInfo = userconsent;
  }

  public void setDensityRatio(Float f)
  {
    densityRatio = f;
  }

  public void setDevice(String s)
  {
    device = s;
  }

  /**
   * Stores the given set without copying, so later changes to it show up here.
   */
  public void setSdks(Set<String> set)
  {
    sdks = set;
  }

  public void setHour(Integer i)
  {
    hour = i;
  }

  public void setIlmId(String s)
  {
    ilmId = s;
  }

  public void setMadId(String s)
  {
    madId = s;
  }

  public void setManufacturer(String s)
  {
    manufacturer = s;
  }

  public void setMobileConnectionType(String s)
  {
    mobileConnectionType = s;
  }

  public void setModel(String s)
  {
    model = s;
  }

  public void setNetCountryIsoList(List<String> list)
  {
    netCountryIsoList = list;
  }

  public void setNetOperatorList(List<String> list)
  {
    netOperatorList = list;
  }

  public void setOs(String s)
  {
    os = s;
  }

  /**
   * Stores the value as given; no range is checked.
   */
  public void setOsVersion(Integer i)
  {
    osVersion = i;
  }

  /**
   * Stores the list reference itself; a null list is allowed and leaves permissions unset.
   */
  public void setPermissions(List<String> list)
  {
    permissions = list;
  }

  public void setPrivacyConsent(String s)
  {
    privacyConsent = s;
  }

  /**
   * Stores the set reference itself without copying it.
   */
  public void setRuntimePermissions(Set<String> set)
  {
    runtimePermissions = set;
  }

  public void setSimCountryIsoList(List<String> list)
  {
    simCountryIsoList = list;
  }

  public void setSimOperatorList(List<String> list)
  {
    simOperatorList = list;
  }

  public void setSdkCodeVersion(Integer i)
  {
    sdkCodeVersion = i;
  }

  public void setSdkVersion(String s)
  {
    sdkVersion = s;
  }

  public void setTimestamp(Long l)
  {
    timestamp = l;
  }

  public void setTimezone(String s)
  {
    timezone = s;
  }
}
