package com.nornera.android.common.private_;

/**
 * Snapshot of the request parameters, recorded as a "general_data_event".
 */
public class GeneralData implements Event
{
  private final UserRequestParams requestParams;

  public GeneralData(UserRequestParams requestParams)
  {
    this.requestParams = requestParams;
  }

  public UserRequestParams getRequestParams()
  {
    return requestParams;
  }
}
