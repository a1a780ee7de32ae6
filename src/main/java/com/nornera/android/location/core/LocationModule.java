package com.nornera.android.location.core;

import android.content.Context;

import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.core.SdkModule;
import com.nornera.android.location.private_.LocationComponents;
import com.nornera.android.location.private_.LocationEventRouter;

/**
 * The location module. It starts after the common SDK: its start builds the location components
 * and hands them to LocationEventRouter; its initialize starts them (events, remote config,
 * reports) and applies the stored tracking choice.
 */
public class LocationModule extends SdkModule
{
  public static final LocationModule NAME = new LocationModule();

  private LocationModule()
  {
    super("Location", CommonModules.SDK_MODULE);
  }

  /**
   * Location runs only while the common SDK does.
   */
  @Override
  public boolean isEnabled()
  {
    return super.isEnabled() && CommonModules.SDK_MODULE.isEnabled();
  }

  @Override
  protected void initialize(Context context, InLocoOptions options)
  {
    super.initialize(context, options);
  }

  @Override
  protected void onStart(Context context, InLocoOptions options)
  {
    LocationEventRouter.setComponents(new LocationComponents(context));
  }

  @Override
  protected void onInitialize(Context context, InLocoOptions options)
  {
    LocationEventRouter.getComponents().resume();
  }
}
