package com.nornera.android.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents started from the application context, hence in a new task.
 */
public final class IntentUtils
{

  private IntentUtils()
  {
  }

  public static Intent createUriIntent(Context context, String uri)
  {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  /**
   * The host app's activity of this class name.
   */
  public static Intent createActivityIntent(Context context, String className)
  {
    return new Intent().setClassName(context, className).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  }

  /**
   * The host app's launcher activity, or null when it has none.
   */
  public static Intent createLaunchIntent(Context context)
  {
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (intent != null)
    {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    return intent;
  }
}
