package com.nornera.android.location.core;

import android.content.Context;

import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.core.SdkDescriptor;
import com.nornera.android.common.core.SdkInitializer;
import com.nornera.android.common.core.SdkRegistry.SdkType;

import java.util.Collections;
import java.util.List;

/**
 * SdkRegistry instantiates this class by reflection under its exact name, so it needs an
 * accessible no-argument constructor.
 */
public class LocationSdkDescriptor implements SdkDescriptor
{
  /**
   * The name the location events config is posted under (LocationEvent.CATEGORY), and the one the
   * remote config request lists.
   */
  public static final String NAME = "location";

  private static final String DESCRIPTION = "In Loco Location SDK";

  private static final SdkInitializer INITIALIZER = new SdkInitializer()
  {
    @Override
    public void initialize(Context context, InLocoOptions options)
    {
      LocationModule.NAME.initialize(context, options);
    }

    @Override
    public List<SdkType> getFeatures()
    {
      return Collections.singletonList(SdkType.LOCATION);
    }
  };

  public SdkInitializer getInitializer()
  {
    return INITIALIZER;
  }

  public String getDescription()
  {
    return DESCRIPTION;
  }

  public String getName()
  {
    return NAME;
  }
}
