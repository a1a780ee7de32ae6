/*
 * Describes the common SDK to SdkRegistry, which creates it by class name through its no-argument
 * constructor; every instance returns one shared CommonSdkInitializer.
 */
package com.nornera.android.common.core;

public class CommonSdkDescriptor implements SdkDescriptor
{

  public static final String NAME = "common";

  private static final String DESCRIPTION = "In Loco Common SDK";

  private static final CommonSdkInitializer INITIALIZER = new CommonSdkInitializer();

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
