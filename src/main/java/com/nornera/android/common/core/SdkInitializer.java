/*
 * Contract for starting one SDK with the resolved options and naming the SdkType features it
 * covers.
 */
package com.nornera.android.common.core;

import android.content.Context;

import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.core.SdkRegistry.SdkType;

import java.util.List;

public interface SdkInitializer
{
  void initialize(Context context, InLocoOptions options);
  List<SdkType> getFeatures();
}
