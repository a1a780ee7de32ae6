package com.nornera.android.common.core;

/**
 * Contains the descriptor of an SDK.
 */
public interface SdkDescriptor
{

  String getDescription();

  /**
   * May return null. SdkLauncher then skips starting that SDK.
   */
  SdkInitializer getInitializer();

  String getName();

}
