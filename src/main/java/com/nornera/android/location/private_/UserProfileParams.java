package com.nornera.android.location.private_;

import com.nornera.android.common.private_.AppInfo;
import com.nornera.android.core.util.MapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Params of the user profile; the apps are left out when they were not collected.
 */
public class UserProfileParams
{

    public static Map<String, Serializable> toParams(UserProfileData data)
    {
        Map<String, Serializable> params = new HashMap<>();
        params.put("apps_collection_disabled", data.isCollectionDisabled());
        params.put("sharing_allowed", data.isSharingAllowed());

        if (data.getApps() != null)
        {
            ArrayList<HashMap<String, Serializable>> apps = new ArrayList<>();
            for (AppInfo app : data.getApps())
            {
                HashMap<String, Serializable> entry = new HashMap<>();
                MapUtils.putIfNotNull(entry, "package_name", app.getPackageName());
                MapUtils.putIfNotNull(entry, "version_name", app.getVersionName());
                MapUtils.putIfNotNull(entry, "first_install_time", app.getFirstInstallTime());
                MapUtils.putIfNotNull(entry, "last_update_time", app.getLastUpdateTime());
                apps.add(entry);
            }
            params.put("apps", apps);
        }
        return params;
    }
}
