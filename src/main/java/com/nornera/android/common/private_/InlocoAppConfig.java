/*
 * Declares the names of seven app configuration settings and maps each name to the kind of value
 * it holds: "string", "bool" or "array". The static block fills the map once, when the class
 * loads. The private constructor keeps the class from being instantiated.
 */
package com.nornera.android.common.private_;

import java.util.HashMap;
import java.util.Map;

public class InlocoAppConfig {

    public interface ConfigKeys{
        String INLOCO_APP_ID = "inloco_app_id";
        String INLOCO_VISITS_ENABLED_BY_DEFAULT = "inloco_visits_enabled_by_default";
        String INLOCO_SCREEN_TRACKING_ENABLED = "inloco_screen_tracking_enabled";
        String INLOCO_PRIVACY_CONSENT_REQUIRED = "inloco_privacy_consent_required";
        String INLOCO_LOG_ENABLED = "inloco_log_enabled";
        String INLOCO_DEVELOPMENT_DEVICES = "inloco_development_devices";
        String INLOCO_BACKGROUND_WAKEUP_ENABLED = "inloco_background_wakeup_enabled";
    }

    /**
     * Public and mutable, so a caller that puts into it changes the type every other reader sees
     * for that key. A name not listed here gets null from get.
     */
    public static Map<String, String> configTypes = new HashMap<>();

    static {
        configTypes.put(ConfigKeys.INLOCO_APP_ID, "string");
        configTypes.put(ConfigKeys.INLOCO_VISITS_ENABLED_BY_DEFAULT, "string");
        configTypes.put(ConfigKeys.INLOCO_SCREEN_TRACKING_ENABLED, "bool");
        configTypes.put(ConfigKeys.INLOCO_PRIVACY_CONSENT_REQUIRED, "bool");
        configTypes.put(ConfigKeys.INLOCO_LOG_ENABLED, "bool");
        configTypes.put(ConfigKeys.INLOCO_DEVELOPMENT_DEVICES, "array");
        configTypes.put(ConfigKeys.INLOCO_BACKGROUND_WAKEUP_ENABLED, "bool");
    }

    private InlocoAppConfig() {
    }

}
