/*
 * Maps each SdkType to the descriptor of the SDK that provides it, found at runtime by loading a
 * fixed class name per type. The single instance is created lazily, and its constructor tries all
 * four classes. A type whose class is absent or cannot be instantiated simply has no descriptor.
 * SdkLauncher walks getAllTypes and asks getDescriptor for each.
 */
package com.nornera.android.common.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class SdkRegistry
{

  public enum SdkType
  {
    COMMON,
    LOCATION,
    ADS,
    ENGAGE
  }

  private static AtomicReference<SdkRegistry> instance = new AtomicReference<>();

  private static final List<SdkType> ALL_SDK_TYPES =
      Arrays.asList(SdkType.COMMON, SdkType.LOCATION, SdkType.ADS, SdkType.ENGAGE);

  private static final String COMMON_DESCRIPTOR_CLASS = "com.nornera.android.common.core.CommonSdkDescriptor";
  private static final String LOCATION_DESCRIPTOR_CLASS = "com.nornera.android.location.core.LocationSdkDescriptor";
  private static final String ADS_DESCRIPTOR_CLASS = "com.nornera.android.ads.core.AdsSdkDescriptor";
  private static final String ENGAGE_DESCRIPTOR_CLASS = "com.nornera.android.engagement.core.EngageSdkDescriptor";

  private final Map<SdkType, SdkDescriptor> descriptors;

  /**
   * A race may construct more than one registry, but compareAndSet keeps only the first, and every
   * caller returns that stored one.
   */
  public static SdkRegistry getInstance()
  {
    SdkRegistry instance = SdkRegistry.instance.get();
    if (instance == null)
    {
      SdkRegistry.instance.compareAndSet(null, new SdkRegistry());
      instance = SdkRegistry.instance.get();
    }
    return instance;
  }

  private SdkRegistry()
  {
    descriptors = new HashMap<>();

    // Works only if the application depends on the library.
    register(SdkType.COMMON, COMMON_DESCRIPTOR_CLASS);
    register(SdkType.LOCATION, LOCATION_DESCRIPTOR_CLASS);
    register(SdkType.ADS, ADS_DESCRIPTOR_CLASS);
    register(SdkType.ENGAGE, ENGAGE_DESCRIPTOR_CLASS);
  }

  /**
   * Always all four types in declaration order, whether or not they were registered, so callers
   * have to handle a null descriptor.
   */
  public List<SdkType> getAllTypes(){
    return ALL_SDK_TYPES;
  }

  /**
   * Names of registered descriptors only, in no particular order, since the result is a HashSet.
   */
  public Set<String> getSdkNames()
  {
    Set<String> result = new HashSet<>();
    for (SdkType type : descriptors.keySet())
    {
      SdkDescriptor descriptor = descriptors.get(type);
      if (descriptor != null)
      {
        result.add(descriptor.getName());
      }
    }
    return result;
  }

  public boolean isRegistered(SdkType type)
  {
    return descriptors.containsKey(type);
  }

  public SdkDescriptor getDescriptor(SdkType type)
  {
    return descriptors.get(type);
  }

  /**
   * Instantiates the descriptor reflectively through its no-argument constructor. A missing class,
   * an inaccessible constructor or a failed instantiation leaves the type out of the map.
   */
  private void register(SdkType type, String className)
  {
    try
    {
      Class<?> clazz = Class.forName(className);
      SdkDescriptor descriptor = clazz.asSubclass(SdkDescriptor.class).newInstance();
      this.descriptors.put(type, descriptor);
    }
    catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {}
  }

}
