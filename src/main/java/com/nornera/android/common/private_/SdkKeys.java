/*
 * Groups the string keys used across the SDK into nested interfaces, one per area; for example,
 * FeatureKeys holds the keys for the JSON written by DeviceCapabilitiesJson. Interface members are
 * implicitly public and static. Each constant is a compile-time constant that the compiler copies
 * into every class using it, so changing a value requires rebuilding those classes. Several values
 * repeat across or within groups, so the meaning of a key depends on which object it is written
 * into.
 */
package com.nornera.android.common.private_;

public interface SdkKeys
{

	/**
	 * The periodic and retry settings each have their own action, description and id keys, so both
	 * can be stored in one object without clashing.
	 */
	interface PeriodicTaskKeys
	{

		String PERIODIC_ACTION = "periodic_action";
		String PERIODIC_DESCRIPTION = "periodic_description";
		String PERIODIC_ID = "periodic_id";
		String PERIOD = "period";
		String PERIOD_FLEX = "period_flex";
		String RETRY_ACTION = "retry_action";
		String RETRY_DESCRIPTION = "retry_description";
		String RETRY_ID = "retry_id";
		String MAX_RETRIES = "max_retries";
		String BACKOFF_TIME = "backoff_time";

	}

	/**
	 * From WifiKeys through LanguageKeys, every constant's value is its own name in lower case. A
	 * key added to these groups can follow the same pattern so that a search finds both forms.
	 */
	interface WifiKeys
	{

		String WHS = "whs";
		String WID = "wid";

	}

	interface CarrierKeys
	{

		String SCN = "scn";
		String NCN = "ncn";
		String SCI = "sci";
		String NCI = "nci";

	}

	interface RoamingKeys
	{

		String RTN = "rtn";
		String RTAN = "rtan";
		String RTNN = "rtnn";
		String RGRM = "rgrm";

	}

	interface NfcKeys
	{

		String NFCEN = "nfcen";

	}

	interface UserAgentKeys
	{

		String UA = "ua";
		String WP = "wp";

	}

	interface TransportKeys
	{

		String TRAM = "tram";

	}

	interface TelephonyKeys
	{

		String TIS = "tis";
		String AII = "aii";

	}

	interface EventPropertyKeys
	{

		String EPN = "epn";
		String EPV = "epv";
		String FIT = "fit";
		String LUT = "lut";

	}

	interface ExtraInfoKeys
	{

		String EIA = "eia";

	}

	interface SensorKeys
	{

		String SNSNAME = "snsname";
		String SNSVEND = "snsvend";

	}

	interface PhoneInfoKeys
	{

		String FP = "fp";
		String HW = "hw";
		String BTL = "btl";
		String SUPPABIS = "suppabis";
		String SUPPABIS32 = "suppabis32";
		String SUPPABIS64 = "suppabis64";
		String SNSDT = "snsdt";
		String MDL = "mdl";
		String MFCTR = "mfctr";
		String DVC = "dvc";

	}

	interface DeviceStateKeys
	{

		String DEVB = "devb";
		String DEVP = "devp";
		String DEVANDID = "devandid";
		String BTC = "btc";
		String HSD = "hsd";
		String SCRB = "scrb";
		String SCRBM = "scrbm";
		String DTMFTO = "dtmfto";
		String DTMFTOTP = "dtmftotp";
		String SFXEN = "sfxen";
		String UROT = "urot";
		String HCFG = "hcfg";
		String FTSCL = "ftscl";
		String EBTNBHV = "ebtnbhv";
		String VIBEN = "viben";
		String VIBENWR = "vibenwr";
		String DEVPROV = "devprov";
		String HP = "hp";
		String DEVSTTEN = "devstten";
		String ATEN = "aten";
		String AIRMR = "airmr";
		String DTRM = "dtrm";
		String ADBEN = "adben";
		String ERT = "ert";
		String CTM = "ctm";

	}

	interface DrmKeys
	{

		String DRMID = "drmid";

	}

	interface DeviceIdKeys
	{

		String DID = "did";
		String DRES = "dres";
		String DDEN = "dden";

	}

	interface LanguageKeys
	{

		String AEN = "aen";
		String ADIEN = "adien";
		String LANG = "lang";

	}

	interface BatteryKeys
	{

		String BTE = "bte";
		String BPER = "bper";
		String BTEM = "btem";
		String BVOL = "bvol";
		String BPRES = "bpres";
		String BCH = "bch";
		String BCHARSRC = "bcharsrc;";
		String BHLTH = "bhlth";

	}

	interface EventKeys
	{

		String EVENT_NAME = "event_name";
		String CUSTOM_PROPERTIES = "custom_properties";

	}

	interface EventTypeKeys
	{

		String GENERAL_DATA_EVENT = "general_data_event";
		String DEPENDENCIES_INFO_EVENT = "dependencies_info_event";
		String REQUEST_PERFORMED_EVENT = "request_performed_event";
		String STORAGE_OPERATION_EVENT = "storage_operation_event";
		String SCHEDULER_TRIGGERED_EVENT = "scheduler_triggered_event";
		String SDK_INITIALIZATION_TIME_EVENT = "sdk_initialization_time_event";
		String USER_SESSION_EVENT = "user_session_event";
		String SCREEN_VIEW_EVENT = "screen_view_event";
		String CUSTOM_EVENT = "custom_event";
		String FIRST_OPENING_EVENT = "first_opening_event";
		String PRIVACY_EVENT = "privacy_event";
		String REGISTRATION_EVENT = "registration_event";
		String DEVICE_INFO_EVENT = "device_info_event";

	}

	/**
	 * TS shares its text with ConfigSyncKeys.TS, and the CONSENT_* values match those in
	 * ConsentKeys.
	 */
	interface EnvironmentKeys
        {

		String HOUR = "hour";
		String SDK_VERSION = "sdk_version";
		String SDK_CODE_VERSION = "sdk_code_version";
		String APP_PACKAGE_NAME = "app_package_name";
		String OS = "os";
		String OS_VERSION = "os_version";
		String MODEL = "model";
		String DEVICE = "device";
		String SIM_COUNTRY_ISO_LIST = "sim_country_iso_list";
		String NET_COUNTRY_ISO_LIST = "net_country_iso_list";
		String SIM_OPERATOR_LIST = "sim_operator_list";
		String NET_OPERATOR_LIST = "net_operator_list";
		String CON = "con";
		String MOB_CON_TYPE = "mob_con_type";
		String MANUFACTURER = "manufacturer";
		String DENSITY_RATIO = "density_ratio";
		String MAD_ID = "mad_id";
		String ILM_ID = "ilm_id";
		String APP_ID = "app_id";
		String AD_TRACKING_ENABLED = "ad_tracking_enabled";
		String TZ = "tz";
		String TS = "ts";
		String PRIVACY_CONSENT = "privacy_consent";
		String CONSENT_TYPES = "consent_types";
		String CONSENT_TS = "consent_ts";
		String CONSENT_TZ = "consent_tz";
		String PERMISSIONS = "permissions";
		String RUNTIME_PERMISSIONS = "runtime_permissions";
		/**
		 * Holds the same text as APP_ID, so putting both into one JSONObject keeps only the later
		 * value.
		 */
		String SDK_APP_ID = "app_id";
		String SDKS = "sdks";
	}

	/**
	 * AD_TRACKING_ENABLED has the same value as EnvironmentKeys.AD_TRACKING_ENABLED.
	 */
	interface RegistrationKeys
	{

		String REGISTRATION_VERSION = "registration_version";
		String AD_TRACKING_ENABLED = "ad_tracking_enabled";
		String CONSENT_STATE = "consent_state";
		String PROPERTIES = "properties";

	}

	interface ModuleKeys
	{

		String ANALYTICS = "analytics";
		String CRITICAL_EVENTS = "critical_events";
		String EN = "en";
		String PRIVACY = "privacy";
		String CORE = "core";
		String CH = "ch";
		String US = "us";
		String DVC_INF = "dvc_inf";

	}

	interface ConfigSyncKeys
	{

		String TS = "ts";
		String CONFIGS = "configs";

	}

	/**
	 * Each value is the matching InlocoAppConfig.ConfigKeys value without the leading prefix all
	 * seven of those share; for example, "log_enabled" pairs with that class's LOG_ENABLED key.
	 */
	interface AppConfigKeys
	{

		String APP_ID = "app_id";
		String VISITS_ENABLED_BY_DEFAULT = "visits_enabled_by_default";
		String SCREEN_TRACKING_ENABLED = "screen_tracking_enabled";
		String PRIVACY_CONSENT_REQUIRED = "privacy_consent_required";
		String LOG_ENABLED = "log_enabled";
		String DEVELOPMENT_DEVICES = "development_devices";
		String BACKGROUND_WAKEUP_ENABLED = "background_wakeup_enabled";

	}

	/**
	 * Several values match EventFieldKeys exactly, among them sdt, event_timestamp,
	 * event_time_zone, mad_id, app_id, sdk_code_version and type.
	 */
	interface ErrorLogKeys
	{

		String TYPE = "type";
		String SDK_ERROR_LOG = "sdk_error_log";
		String SDT = "sdt";
		String EVENT_TIMESTAMP = "event_timestamp";
		String EVENT_TIME_ZONE = "event_time_zone";
		String DEVICE_MODEL = "device_model";
		String DEVICE_MANUFACTURER = "device_manufacturer";
		String OS_VERSION = "os_version";
		String OS = "os";
		String SDK_CODE_VERSION = "sdk_code_version";
		String DEV = "dev";
		String APP_PACKAGE_NAME = "app_package_name";
		String MODULE = "module";
		String SENDER_NAME = "sender_name";
		/**
		 * The only value in this group with capitals and a hyphen; JSON keys are case-sensitive,
		 * so it must be written exactly as given.
		 */
		String ANDROID_API = "Android-API";
		String TAG = "tag";
		String APP_ID = "app_id";
		String MAD_ID = "mad_id";
		String ILM_ID = "ilm_id";
		String ERROR_MSG = "error_msg";
		String STACKTRACE = "stacktrace";

	}

	interface EventFieldKeys
	{

		String SDT = "sdt";
		String EVENT_TIMESTAMP = "event_timestamp";
		String EVENT_TIME_ZONE = "event_time_zone";
		String EVENT_TYPE = "event_type";
		String APP_SESSION_ID = "app_session_id";
		String MAD_ID = "mad_id";
		String APP_ID = "app_id";
		String SDK_CODE_VERSION = "sdk_code_version";
		String EVENT_ID = "event_id";
		String SDK_ANALYTICS = "sdk_analytics";
		String TYPE = "type";

	}

	/**
	 * SESSION_START_TIME and SESSION_END_TIME have the same values as in SessionKeys; only the id
	 * key differs, session_id here against user_session_id there.
	 */
	interface SessionIdKeys
	{

		String SESSION_ID = "session_id";
		String SESSION_START_TIME = "session_start_time";
		String SESSION_END_TIME = "session_end_time";

	}

	interface LocationKeys
	{

		String LOCALE = "locale";
		String COUNTRY_NAME = "country_name";
		String COUNTRY_CODE = "country_code";
		String ADMIN_AREA = "admin_area";
		String SUB_ADMIN_AREA = "sub_admin_area";
		String LOCALITY = "locality";
		String SUB_LOCALITY = "sub_locality";
		String THOROUGHFARE = "thoroughfare";
		String SUB_THOROUGHFARE = "sub_thoroughfare";
		String POSTAL_CODE = "postal_code";
		String LATITUDE = "latitude";
		String LONGITUDE = "longitude";
		String ADDRESS_LINE = "address_line";
		String ARE_COORDINATES_FROM_GEOCODER = "are_coordinates_from_geocoder";

	}

	interface UserKeys
	{

		String USER_ID = "user_id";
		String USER_ADDRESS = "user_address";

	}

	interface SessionUpdateKeys
	{

		String SESS_UPD_INTER = "sess_upd_inter";

	}

	interface ConsentKeys
	{

		String PRIVACY_CONSENT_STATUS = "privacy_consent_status";
		String PRIVACY_CONSENT_REQUIRED = "privacy_consent_required";
		String LOCAL_OPT_OUT = "local_opt_out";
		String REMOTE_OPT_OUT = "remote_opt_out";
		String SDK_OPT_OUT = "sdk_opt_out";
		String CONSENTS = "consents";
		String CONSENT_TYPES = "consent_types";
		String CONSENT_TS = "consent_ts";
		String CONSENT_TZ = "consent_tz";
		String CONSENT_TYPE = "consent_type";
		String CONSENT_STATUS = "consent_status";
		/**
		 * ITEM_CONSENT_TS and ITEM_CONSENT_TZ hold the same text as CONSENT_TS and CONSENT_TZ, so
		 * they cannot appear as separate keys in one JSONObject.
		 */
		String ITEM_CONSENT_TS = "consent_ts";
		String ITEM_CONSENT_TZ = "consent_tz";

	}

	/**
	 * Read and written by DeviceCapabilitiesJson. Changing a value means JSON written under the
	 * old key is no longer read back: fromJson treats the key as absent and leaves the field
	 * unchanged.
	 */
	interface FeatureKeys
	{

		String APPS_SPL_SIZE = "apps_spl_size";
		String CLT_PER = "clt_per";
		String DVC_EN = "dvc_en";
		String BTT_EN = "btt_en";
		String CFG_EN = "cfg_en";
		String DSP_EN = "dsp_en";
		String DRM_EN = "drm_en";
		String GNR_EN = "gnr_en";
		String HDW_EN = "hdw_en";
		String APPS_EN = "apps_en";
		String MEM_EN = "mem_en";
		String STR_EN = "str_en";
		String NET_EN = "net_en";
		String NFC_EN = "nfc_en";
		String RGT_EN = "rgt_en";
		String TEL_EN = "tel_en";
		String WPP_EN = "wpp_en";

	}

	interface SessionKeys
	{

		String USER_SESSION_ID = "user_session_id";
		String SESSION_START_TIME = "session_start_time";
		String SESSION_END_TIME = "session_end_time";

	}

	interface ScreenKeys
	{

		String SCREEN_NAME = "screen_name";
		String START_TIME = "start_time";
		String END_TIME = "end_time";

	}

	interface PlayServicesKeys
	{

		String HAS_GOOGLE_PLAY_SERVICES = "has_google_play_services";
		String HAS_GOOGLE_PLAY_ADS = "has_google_play_ads";
		String HAS_GOOGLE_PLAY_LOCATION = "has_google_play_location";
		String GOOGLE_PLAY_SERVICES_VERSION = "google_play_services_version";

	}

	/**
	 * Nested one level deeper than the other groups, so its constants are reached as
	 * SdkKeys.StandbyBuckets.StandbyBucketKeys.UNKNOWN.
	 */
	interface StandbyBuckets
	{

		interface StandbyBucketKeys
		{

			String UNKNOWN = "unknown";
			String STANDBY_BUCKET_CHANGED = "standby_bucket_changed";

		}

	}
}
