/*
 * Starts the common SDK by initializing SDK_MODULE, whose dependencies cover every other common
 * module, and reports COMMON as its only feature.
 */
package com.nornera.android.common.core;

import android.content.Context;

import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.core.SdkRegistry.SdkType;

import java.util.Collections;
import java.util.List;

public class CommonSdkInitializer implements SdkInitializer
{

  public static final List<SdkType> COMMON_FEATURES = Collections.singletonList(SdkType.COMMON);

  @Override
  public void initialize(Context context, InLocoOptions options)
  {
    CommonModules.SDK_MODULE.initialize(context, options);
  }

  @Override
  public List<SdkType> getFeatures()
  {
    return COMMON_FEATURES;
  }
}
