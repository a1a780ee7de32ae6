/*
 * Re-exports build values from SdkConstants and CoreInfo, and adds a per-process session id and a
 * development-device check.
 */
package com.nornera.android.common.core;

import android.content.Context;

import com.nornera.android.common.SdkConstants;
import com.nornera.android.common.private_.SdkOptionsManager;
import com.nornera.android.core.CoreInfo;

import java.util.UUID;

public class CommonSdkConfig
{

  public static final String VERSION_NAME = SdkConstants.VERSION_NAME;

  public static final int VERSION_CODE = SdkConstants.VERSION_CODE;

  public static final String LIBRARY_NAME = CoreInfo.NAME;

  public static final boolean DEBUG_ENABLED = SdkConstants.DEBUG;

  public static final int MODE_ONE = SdkConstants.MODE_TERTIARY;

  /**
   * Identifies this run of the app: one random id per process, sent with every event.
   */
  public static final String APP_SESSION_ID = UUID.randomUUID().toString();

  private CommonSdkConfig()
  {

  }

  /**
   * Returns true only when SdkOptionsManager reports this device as a development device, the same
   * check CommonModules uses to decide whether to print its diagnostics hint.
   */
  public static boolean isCommonEnabled(Context context)
  {
    return SdkOptionsManager.getInstance(context).isDevelopmentDevice();
  }

}
