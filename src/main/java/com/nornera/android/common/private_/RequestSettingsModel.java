/*
 * JSON-persisted copy of a CoreConfig, with every value boxed so that null marks an unset value.
 * The CoreConfig constructor copies the config in, build copies it back out, RootConfigJson does
 * the JSON work, and reset nulls every field.
 */
package com.nornera.android.common.private_;

import java.util.ArrayList;

import org.json.JSONObject;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

public class RequestSettingsModel implements JsonSerializable
{
    /**
     * Field names here do not match the CoreConfig properties they hold. For example, this one
     * carries isRequestSigningEnabled and blacklist carries getRootAppsPackageNames. The copies in
     * the constructor and in build must be kept in step.
     */
    Boolean enabled;

    Long timestamp;

    Boolean active;

    ArrayList<String> blacklist;

    ArrayList<String> whitelist;

    ArrayList<String> tags;

    ArrayList<String> categories;

    ArrayList<String> identifiers;

    Boolean jobSchedulerEnabled;

    Boolean sync;

    public RequestSettingsModel()
    {
    }

    public RequestSettingsModel(CoreConfig config)
    {
        enabled = config.isRequestSigningEnabled();
        timestamp = config.getServerTimestamp();
        active = config.isConnectivityCheckEnabled();
        blacklist = config.getRootAppsPackageNames();
        whitelist = config.getRootOnlyAppsPackageNames();
        tags = config.getPathsNotWritable();
        categories = config.getRootProps();
        identifiers = config.getRootFiles();
        jobSchedulerEnabled = config.isJobSchedulerEnabled();
        sync = config.isAllowWhileIdleEnabled();
    }

    /**
     * Fields start null before RootConfigJson.fromJson runs on the json.
     */
    public RequestSettingsModel(JSONObject json) throws SerializationException
    {
        parseFromJSON(json);
    }

    public CoreConfig build()
    {
        return new CoreConfig.CoreConfigBuilder()
            .setServerTimestamp(timestamp)
            .setRequestSigningEnabled(enabled)
            .setConnectivityCheckEnabled(active)
            .setJobSchedulerEnabled(jobSchedulerEnabled)
            .setRootAppsPackageNames(blacklist)
            .setRootOnlyAppsPackageNames(whitelist)
            .setPathsNotWritable(tags)
            .setRootProps(categories)
            .setRootFiles(identifiers)
            .setAllowWhileIdleEnabled(sync)
            .build();
    }

    /**
     * After a reset, build passes null for every value to the CoreConfig builder.
     */
    public void reset()
    {
        active = null;
        enabled = null;
        timestamp = null;
        blacklist = null;
        whitelist = null;
        tags = null;
        categories = null;
        identifiers = null;
        jobSchedulerEnabled = null;
        sync = null;
    }

    @Override
    public void parseFromJSON(JSONObject json) throws SerializationException
    {
        RootConfigJson.fromJson(this, json);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException
    {
        return RootConfigJson.toJson(this);
    }
}
