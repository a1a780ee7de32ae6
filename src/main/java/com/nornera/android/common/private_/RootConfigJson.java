/*
 * Converts a RequestSettingsModel to and from a JSONObject by mapping each model field to one
 * fixed key: enabled to "se", timestamp to "server_ts", active to "connectivity_check_enabled",
 * the five string lists to their array keys, and jobSchedulerEnabled and sync to the last two
 * flags. toJson builds a new object, while fromJson writes into the model it is given. Both wrap
 * any JSONException in SerializationException, so callers handle one exception type.
 */
package com.nornera.android.common.private_;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nornera.android.core.private_.SerializationException;

public final class RootConfigJson {

  /**
   * Scalar fields are always written, but a null list leaves its key out entirely, so fromJson on
   * the result leaves that list unchanged rather than emptying it.
   */
  public static JSONObject toJson(RequestSettingsModel model) throws SerializationException {
    try {
      JSONObject json = new JSONObject();
      json.put("se", model.enabled);
      json.put("server_ts", model.timestamp);
      json.put("connectivity_check_enabled", model.active);
      if (model.blacklist != null) {
        JSONArray array = new JSONArray();
        // Null entries are dropped, so a list of ["a", null, "b"] is written as ["a","b"] and
        // reads back with two elements.
        for (String value : model.blacklist) {
          if (value != null) {
            array.put(value);
          }
        }
        json.put("root_apps_package_names", array);
      }
      if (model.whitelist != null) {
        JSONArray array = new JSONArray();
        for (String value : model.whitelist) {
          if (value != null) {
            array.put(value);
          }
        }
        json.put("root_only_apps_package_names", array);
      }
      if (model.tags != null) {
        JSONArray array = new JSONArray();
        for (String value : model.tags) {
          if (value != null) {
            array.put(value);
          }
        }
        json.put("paths_not_writable", array);
      }
      if (model.categories != null) {
        JSONArray array = new JSONArray();
        for (String value : model.categories) {
          if (value != null) {
            array.put(value);
          }
        }
        json.put("root_props", array);
      }
      if (model.identifiers != null) {
        JSONArray array = new JSONArray();
        for (String value : model.identifiers) {
          if (value != null) {
            array.put(value);
          }
        }
        json.put("root_files", array);
      }
      json.put("job_scheduler_enabled", model.jobSchedulerEnabled);
      json.put("idle_alarms_enabled", model.sync);
      return json;
    } catch (JSONException e) {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }

  /**
   * The model is updated in place, field by field; if a later key fails to read, the fields before
   * it have already been changed when SerializationException is thrown.
   */
  public static void fromJson(RequestSettingsModel model, JSONObject json)
      throws SerializationException {
    try {
      // org.json isNull is true both for a missing key and for an explicit JSON null, so either
      // one keeps the model's current value.
      if (!json.isNull("se")) {
        model.enabled = json.getBoolean("se");
      }
      if (!json.isNull("server_ts")) {
        model.timestamp = json.getLong("server_ts");
      }
      if (!json.isNull("connectivity_check_enabled")) {
        model.active = json.getBoolean("connectivity_check_enabled");
      }
      if (!json.isNull("root_apps_package_names")) {
        // The list is replaced before its type is checked; if the key holds something other than
        // an array, optJSONArray returns null and the model ends up with an empty list.
        model.blacklist = new ArrayList<>();
        JSONArray array = json.optJSONArray("root_apps_package_names");
        if (array != null) {
          for (int i = 0; i < array.length(); i++) {
            model.blacklist.add(array.getString(i));
          }
        }
      }
      if (!json.isNull("root_only_apps_package_names")) {
        model.whitelist = new ArrayList<>();
        JSONArray array = json.optJSONArray("root_only_apps_package_names");
        if (array != null) {
          for (int i = 0; i < array.length(); i++) {
            model.whitelist.add(array.getString(i));
          }
        }
      }
      if (!json.isNull("paths_not_writable")) {
        model.tags = new ArrayList<>();
        JSONArray array = json.optJSONArray("paths_not_writable");
        if (array != null) {
          for (int i = 0; i < array.length(); i++) {
            model.tags.add(array.getString(i));
          }
        }
      }
      if (!json.isNull("root_props")) {
        model.categories = new ArrayList<>();
        JSONArray array = json.optJSONArray("root_props");
        if (array != null) {
          for (int i = 0; i < array.length(); i++) {
            model.categories.add(array.getString(i));
          }
        }
      }
      if (!json.isNull("root_files")) {
        model.identifiers = new ArrayList<>();
        JSONArray array = json.optJSONArray("root_files");
        if (array != null) {
          for (int i = 0; i < array.length(); i++) {
            model.identifiers.add(array.getString(i));
          }
        }
      }
      if (!json.isNull("job_scheduler_enabled")) {
        model.jobSchedulerEnabled = json.getBoolean("job_scheduler_enabled");
      }
      if (!json.isNull("idle_alarms_enabled")) {
        // The JSON key "idle_alarms_enabled" fills the field sync, the same pairing toJson uses
        // when writing.
        model.sync = json.getBoolean("idle_alarms_enabled");
      }
    } catch (JSONException e) {
      throw new SerializationException("Failed to parse json: " + e.getMessage(), e);
    }
  }
}
