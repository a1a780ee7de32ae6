package com.nornera.android.common.private_;

/**
 * Base model class for all Common Events.
 */
public abstract class CommonEventsBase extends BaseEvent
{
  protected CommonEventsBase(BaseEvent.Builder builder)
  {
    super(builder);
  }

  /**
   * Same string as the config key "common" that AnalyticsManager registers for the location
   * config.
   */
  @Override
  protected String getSourceName()
  {
    return "common";
  }
}
