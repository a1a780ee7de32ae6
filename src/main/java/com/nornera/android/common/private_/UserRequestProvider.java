/*
 * Contract for building UserRequestParams, with or without a consent requirement, plus Play
 * services flags and current consent.
 */
package com.nornera.android.common.private_;

public abstract interface UserRequestProvider
{

  public abstract UserRequestParams getParams();

  public abstract UserRequestParams getParams(boolean requireConsent);

  public abstract PrivacyFlags getPlayServicesInfo();

  public abstract boolean hasConsent();
}
