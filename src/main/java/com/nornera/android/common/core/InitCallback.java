package com.nornera.android.common.core;

/**
 * Told by SdkLauncher whether the SDKs started.
 */
public interface InitCallback
{
  void onInitialized();

  void onInitializationFailed();
}
