package com.nornera.android.core.util;

import android.content.Context;

public final class FeatureUtils
{

  private FeatureUtils()
  {
  }

  /**
   * Activity recognition results can be read only when the host app ships the Play services
   * location library.
   */
  public static boolean isActivityRecognitionAvailable(Context context)
  {
    return PlayServicesUtils.hasClass("com.google.android.gms.location.ActivityRecognitionResult");
  }
}
