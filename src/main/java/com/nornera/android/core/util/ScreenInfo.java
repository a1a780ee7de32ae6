package com.nornera.android.core.util;

/**
 * Display facts sent with user requests.
 */
public interface ScreenInfo
{

  Float getDensityRatio();
}
