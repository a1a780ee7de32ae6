package com.nornera.android.common.private_;

/**
 * A user session or a screen session. For a screen session the id is the activity name.
 */
public class UserSession
{
  private final String sessionId;

  private final long startTime;

  private long endTime;

  public UserSession(String sessionId, long startTime, long endTime)
  {
    this.sessionId = sessionId;
    this.startTime = startTime;
    this.endTime = endTime;
  }

  public String getSessionId()
  {
    return sessionId;
  }

  public String getScreenName()
  {
    return sessionId;
  }

  public long getStartTime()
  {
    return startTime;
  }

  public long getEndTime()
  {
    return endTime;
  }

  public void setEndTime(long endTime)
  {
    this.endTime = endTime;
  }
}
