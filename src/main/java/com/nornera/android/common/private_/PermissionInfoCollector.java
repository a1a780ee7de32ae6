/*
 * Gets the app's declared permissions through a PermissionQuery and checks each one to build the
 * granted subset. Both lists go into one map.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.core.Core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The permissions the app declares and, of those, the ones it holds now.
 */
public class PermissionInfoCollector
{
  private final PermissionQuery permissions;

  public PermissionInfoCollector(Context context, PermissionQuery permissions)
  {
    Core.init(context);
    this.permissions = permissions;
  }

  public Map<String, Serializable> collect()
  {
    Map<String, Serializable> data = new HashMap<>();
    // PermissionChecker gives null when the app declares none.
    List<String> declared = permissions.getRequestedPermissions();
    // Copied into an ArrayList, which is Serializable as the map needs. A null result becomes an
    // empty list, so both keys are always present.
    ArrayList<String> requested = declared != null ? new ArrayList<>(declared) : new ArrayList<String>();
    ArrayList<String> granted = new ArrayList<>();
    for (String permission : requested)
    {
      if (permissions.isPermissionGranted(permission))
      {
        // Keeps the declared order. For example, declared [A, B] with only B held gives granted
        // [B].
        granted.add(permission);
      }
    }
    data.put(SdkKeys.EnvironmentKeys.PERMISSIONS, requested);
    data.put("granted_permissions", granted);
    return data;
  }
}
