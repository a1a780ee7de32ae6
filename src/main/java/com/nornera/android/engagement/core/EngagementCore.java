package com.nornera.android.engagement.core;

public class EngagementCore
{
  /**
   * Name of the pipeline that runs the engagement work.
   */
  public static final String THREAD_NAME = "InLocoEngagement";
}
