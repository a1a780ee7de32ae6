package com.nornera.android.engagement.core;

import android.content.Context;

import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.core.CommonModules;
import com.nornera.android.common.core.SdkModule;
import com.nornera.android.core.private_.CoreComponents;
import com.nornera.android.engagement.private_.EngageMigrations;
import com.nornera.android.engagement.private_.EngagementComponentsHolder;
import com.nornera.android.engagement.private_.EngagementComponentsImpl;

/**
 * The engagement module. It starts after the common SDK, migrates the stored engagement data and
 * registers the engagement components before the init callbacks run.
 */
public class EngageModule extends SdkModule
{
  public static final EngageModule NAME = new EngageModule();

  private EngageModule()
  {
    super("Engage", CommonModules.SDK_MODULE);
  }

  @Override
  protected void initialize(Context context, InLocoOptions options)
  {
    super.initialize(context, options);
  }

  @Override
  protected void onStart(Context context, InLocoOptions options)
  {
    EngageMigrations.runMigrations(context);
    EngagementComponentsHolder.setComponents(new EngagementComponentsImpl(context, options,
        new CoreComponents.Builder().setContext(context).build()));
  }
}
