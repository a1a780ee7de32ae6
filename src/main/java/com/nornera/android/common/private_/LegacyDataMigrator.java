/*
 * Moves data kept in older storage layouts into the current stores and removes what is left
 * behind. migrate registers numbered migration and deletion steps on a MigrationRunner backed by a
 * MigrationManager, then executes it. The steps convert a stored opt-out into a cached remote
 * config, delete databases, encrypt shared preferences, and rebuild the user consent. They also
 * delete the saved profile and an installation-id IV, copy user and push fields into registration
 * properties, and delete old scheduling preferences. Each step catches its own parse failures and
 * falls back to defaults or leaves fields out.
 */
package com.nornera.android.common.private_;

import android.content.Context;

import com.nornera.android.common.SdkConstants;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.CryptoUtils;
import com.nornera.android.core.private_.DatabaseCleaner;
import com.nornera.android.core.private_.MigrationManager;
import com.nornera.android.core.private_.MigrationRunner;
import com.nornera.android.core.private_.MigrationStep;
import com.nornera.android.core.private_.Preferences;
import com.nornera.android.core.private_.Preferences.PreferencesEditor;
import com.nornera.android.core.profile.Device;
import com.nornera.android.core.profile.UserProfile;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegacyDataMigrator {

  /**
   * Passed to MigrationRunner together with the manager; the runner decides how it is applied.
   */
  private static final int maxRetries = 5;
  private static final String migrationManagerClass = "com.nornera.android.common.core.migration.CommonMigrationManager";
  /**
   * These class-name strings serve only as preference or manager names handed to Preferences and
   * MigrationManager; no class is loaded from them.
   */
  static final String userRegistryClass = "com.nornera.android.common.core.user.UserRegistry";
  static final String deviceRegistryClass = "com.nornera.android.engagement.core.data.local.DeviceRegistry";
  static final String userAddressKey = "user_address";
  static final String userKey = "user";
  static final String userIdKey = "user_id";
  static final String remoteConfigFetcherRegistryClass = "com.nornera.android.common.core.remoteconfig.fetcher.RemoteConfigFetcherRegistry";
  static final String cyclicReloaderClass = "com.nornera.android.core.config.CyclicReloader";
  static final String pushProviderNameKey = "push_provider_name";
  static final String pushProviderTokenKey = "push_provider_token";
  static final String pushNotificationsEnabledKey = "push_notifications_enabled";
  static final String pushProviderKey = "push_provider";
  static final String locationSdkConfigName = "com.nornera.LocationSdkConfig";
  static final String adsSdkConfigName = "com.nornera.AdsSdkConfig";
  static final String engageSdkConfigName = "com.nornera.EngageSdkConfig";
  static final String objectKey = "object";
  static final String privacyKey = "privacy";
  static final String optOutKey = "opt_out";
  static final String userConsentKey = "user_consent";
  static final String consentTypesKey = "consent_types";
  static final String ivKey = "iv";

  /**
   * Same values as the current keys; these name the fields read inside the push provider JSON,
   * while the others name preference entries and property keys.
   */
  static final String legacyPushProviderNameKey = "push_provider_name";
  static final String legacyPushProviderTokenKey = "push_provider_token";
  static final String legacyPushNotificationsEnabledKey = "push_notifications_enabled";

  private static final String logTag = LogFactory.getTag(LegacyDataMigrator.class);
  static final List<String> criticalErrorTypes = Collections.singletonList("NorneRaCriticalError");
  /**
   * Added with status "undefined" in every branch of the consent step, so migrated consents always
   * carry this type.
   */
  static final Set<String> covidAidTypes = new HashSet<>(Collections.singletonList("covid_19_aid"));

  public static void migrate(final Context context) {
    MigrationManager migrationManager = new MigrationManager(context, migrationManagerClass);
    MigrationRunner migration = new MigrationRunner(maxRetries, migrationManager);

    // migrate config to Remote Config
    migration.addMigration(new MigrationStep(1, "Migrate configs", new Runnable() {
      @Override public void run() {
        Preferences preferences = Preferences.getInstance(context);
        PreferencesEditor editor = preferences.getEditor(locationSdkConfigName);
        RemoteConfigCache cache = new RemoteConfigCache();
        // A missing entry skips the conversion, but the three config preference files are still
        // deleted below.
        String base64EncryptedContent = editor.getString(objectKey);
        if (base64EncryptedContent != null) {
          try {
            // A decrypt failure, invalid JSON or missing privacy.opt_out all land in the catch,
            // which clears the cache instead of keeping a partial config.
            String content = CryptoUtils.decrypt(base64EncryptedContent);
            JSONObject json = new JSONObject(content);
            boolean optOut = json.getJSONObject(privacyKey).getBoolean(optOutKey);
            // Null optional types; ConsentManagerImpl's config listener turns these into
            // PrivacyConfig.DEFAULT_OPTIONAL_TYPES.
            PrivacyConfig privacyConfig = new PrivacyConfig(optOut, null);
            CommonSdkConfig sdkConfig = new CommonSdkConfig.CommonSdkConfigBuilder()
                .setPrivacyConfig(privacyConfig)
                .build();
            JSONObject commonConfigJson = new ConfigSet(sdkConfig).parseToJSON();
            JSONObject configsJson = new JSONObject();
            configsJson.put("common", commonConfigJson);
            JSONObject topJson = new JSONObject();
            // The wrapper is {"ts":0,"configs":{"common":…}}, the structure
            // RemoteConfigParser.fromJson is given here to build the cached RemoteConfig.
            topJson.put("ts", 0L);
            topJson.put("configs", configsJson);
            RemoteConfig dataToCache = RemoteConfigParser.fromJson(topJson);
            cache.save(dataToCache);
          } catch (Throwable error) {
            cache.clear();
          }
        }
        // Runs whether or not the conversion succeeded, so the old config files never survive this
        // step.
        preferences.delete(locationSdkConfigName);
        preferences.delete(adsSdkConfigName);
        preferences.delete(engageSdkConfigName);
      }
    }));

    // deleteDatabases is called while the steps are being registered, and its result becomes this
    // step's action.
    migration.addDeletion(new MigrationStep(1, "Delete DBs", DatabaseCleaner.deleteDatabases(context, criticalErrorTypes)));

    migration.addMigration(new MigrationStep(1, "Encrypt Shared Preferences", new Runnable() {
      @Override public void run() {
        Preferences preferences = Preferences.getInstance(context);
        try {
          // Any Throwable from encryptAll is swallowed, so this step itself never throws.
          preferences.encryptAll();
        } catch (Throwable ignored) { }
      }
    }));

    // migrate consents data
    migration.addMigration(new MigrationStep(2, "Migrates user consents", new Runnable() {
      @Override public void run() {
        // try to migrate legacy user consent data if available
        SdkOptionsManager optionsManager = SdkOptionsManager.getInstance(context);
        // Already-migrated options only get the extra undefined type added in the else branch.
        if (!optionsManager.isOptionsMigrated()) {
          PreferencesEditor preferences = Preferences.getInstance(context).getEditor("com.nornera.android.core.data.local.SdkPreferencesProvider");
          String consentContent = preferences.getString(userConsentKey);

          if(consentContent == null){
            // without a stored consent, only a first time user with required consent starts opted out
            SortedSet<Integer> deviceSdks = Device.getDeviceSdkHistory(Core.getContext());
            // The device counts as a first-time user only when its SDK history holds exactly one
            // entry, this version's code.
            boolean isFirstTimeUser = deviceSdks.size() == 1 && deviceSdks.contains(SdkConstants.VERSION_CODE);
            // The flag passed to fromConsentTypes is true only when the device is a first-time
            // user and privacy consent is required; a device whose history holds an older version
            // code gets false.
            optionsManager.setConsent(UserConsent.withUpdatedTypes(UserConsent.fromConsentTypes(null, isFirstTimeUser && optionsManager.isPrivacyConsentRequired()), covidAidTypes, "undefined"));
          }else{
            // try to extract list of consents from the user consent
            try {
              // Expects an object with a consent_types array of strings; invalid JSON, a missing
              // array or a non-string element throws JSONException and falls back to
              // fromConsentTypes(null, false).
              JSONObject consentJson = new JSONObject(consentContent);
              JSONArray consentArray = consentJson.getJSONArray(consentTypesKey);
              Set<String> consentTypes = new HashSet<>();
              for (int i = 0; i < consentArray.length(); i++) {
                consentTypes.add(consentArray.getString(i));
              }
              optionsManager.setConsent(UserConsent.withUpdatedTypes(UserConsent.fromConsentTypes(consentTypes, true), covidAidTypes, "undefined"));
            } catch (JSONException e) {
              optionsManager.setConsent(UserConsent.withUpdatedTypes(UserConsent.fromConsentTypes(null, false), covidAidTypes, "undefined"));
            }
          }
        } else {
          // migrate covid types adding it to older user consents
          optionsManager.setConsent(UserConsent.withUpdatedTypes(optionsManager.getConsent(), covidAidTypes, "undefined"));
        }
      }
    }));

    // delete user profile from storage
    migration.addDeletion(new MigrationStep(2, "Delete User Profile", new Runnable() {
      @Override public void run() {
        // Removes the saved user profile through UserProfile; nothing is read from it first.
        UserProfile.clearSavedProfile(context);
      }
    }));

    // delete iv for installation id
    migration.addDeletion(new MigrationStep(3, "Delete Installation ID IV", new Runnable() {
      @Override public void run() {
        Preferences preferences = Preferences.getInstance(context);
        String prefName = "7OLmdmz8vjKtQQKjEuy0";
        // Only the iv entry is removed; other entries in this preference file are kept.
        PreferencesEditor editor = preferences.getEditor(prefName);
        editor.remove(ivKey).commit();
      }
    }));

    migration.addMigration(new MigrationStep(4, "Migrate user to registration properties", new Runnable() {
      @Override public void run() {
        // initialize storage to save properties
        PropertiesStore propertiesStore = new PropertiesRegistryStore();

        // open preferences to read user data
        PreferencesEditor deviceRegistry = openPreferences(context, deviceRegistryClass);
        PreferencesEditor userRegistry = openPreferences(context, userRegistryClass);

        // get existing properties and copy over fields
        HashMap<String, Serializable> properties = propertiesStore.getProperties();
        // A null store result becomes an empty map, so fields are merged into existing properties
        // or start fresh.
        properties = properties != null ? properties : new HashMap<String, Serializable>();
        String userJson = null;

        // The user registry takes precedence; the device registry is read only when the user
        // registry has no user entry.
        if (userRegistry.getString(userKey) != null) {
          userJson = userRegistry.getString(userKey);
        } else {
          userJson = deviceRegistry.getString(userKey);
        }

        if (userJson != null) {
          try {
            JSONObject jsonObject = new JSONObject(userJson);
            // A parse failure or missing user_id leaves the property unset rather than failing the
            // step.
            properties.put(userIdKey, jsonObject.getString(userIdKey));
          } catch (Exception e) {
            // userId is not available
          }
        }

        String userAddressJson = deviceRegistry.getString(userAddressKey);
        if (userAddressJson != null) {
          try {
            // A value that parses as a JSON object goes through parseFromJSON; a value that is not
            // JSON goes to the raw-string UserAddressRecord constructor in the outer catch.
            JSONObject userAddressJsonObject = new JSONObject(userAddressJson);
            try {
              UserAddressRecord userAddressRecord = new UserAddressRecord();
              userAddressRecord.parseFromJSON(userAddressJsonObject);
              properties.put(userAddressKey, userAddressRecord.toMap());
            } catch (Exception e) {
              // user address is not available
            }
          } catch (JSONException e) {
            try {
              properties.put(userAddressKey, new UserAddressRecord(userAddressJson).toMap());
            } catch (Exception exception) {
              // user address is not available
            }
          }
        }

        // Checked with contains so an absent entry is not stored as a default boolean.
        if (deviceRegistry.contains(pushNotificationsEnabledKey)) {
          try {
            boolean enabled = deviceRegistry.getBoolean(pushNotificationsEnabledKey);
            properties.put(pushNotificationsEnabledKey, enabled);
          } catch (Exception e) {
            // enabled flag is not available
          }
        }

        String providerJson = deviceRegistry.getString(pushProviderKey);
        if (providerJson != null) {
          try {
            JSONObject objectJson = new JSONObject(providerJson);
            // The name is put before the token is read, so a provider JSON with a name but no
            // token still leaves the name in properties.
            properties.put(pushProviderNameKey, objectJson.getString(legacyPushProviderNameKey));
            properties.put(pushProviderTokenKey, objectJson.getString(legacyPushProviderTokenKey));
          } catch (Exception e) {
            // failed to read push provider data
          }
        }

        // save properties if not empty
        if (!properties.isEmpty()) {
          propertiesStore.saveProperties(properties);
        }

        // remove old data
        userRegistry.remove(userKey);
        deviceRegistry.remove(userKey);
        deviceRegistry.remove(userAddressKey);
        deviceRegistry.remove(pushNotificationsEnabledKey);
        deviceRegistry.remove(pushProviderNameKey);
        deviceRegistry.remove(pushProviderTokenKey);
        deviceRegistry.remove(pushProviderKey);

        // Both editors are committed only after all removals, once the properties have been saved.
        userRegistry.commit();
        deviceRegistry.commit();
      }
    }));

    // remove old scheduling shared preferences
    migration.addDeletion(new MigrationStep(5, "Delete old scheduling Shared Preferences", new Runnable() {
      @Override
      public void run() {
        // Removes the two whole preference files named by the scheduling class-name strings.
        Preferences preferences = Preferences.getInstance(context);
        preferences.delete(remoteConfigFetcherRegistryClass);
        preferences.delete(cyclicReloaderClass);
      }
    }));

    // Runs the registered steps only after every step has been added.
    migration.execute();
  }

  private static PreferencesEditor openPreferences(
      Context context,
      String preferenceName
  ) {
    Preferences preferences = Preferences.getInstance(context);
    return preferences.getEditor(preferenceName);
  }
}
