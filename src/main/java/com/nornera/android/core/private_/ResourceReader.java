package com.nornera.android.core.private_;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads values the app declares in its resources (e.g. inloco_app_id in res/values).
 */
public class ResourceReader {

    /**
     * @param types resource name to type: "string", "bool" or "array" (a string-array)
     * @return the value of each resource the app has; absent resources are left out
     */
    public static Map<String, Object> readValues(Context context, Map<String, String> types) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<String, String> entry : types.entrySet()) {
            String type = entry.getValue();
            int id = resources.getIdentifier(entry.getKey(), type, packageName);
            if (id == 0) {
                continue;
            }
            switch (type) {
                case "string":
                    values.put(entry.getKey(), resources.getString(id));
                    break;
                case "bool":
                    values.put(entry.getKey(), resources.getBoolean(id));
                    break;
                case "array":
                    values.put(entry.getKey(), new ArrayList<>(Arrays.asList(resources.getStringArray(id))));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown resource type " + type);
            }
        }
        return values;
    }
}
