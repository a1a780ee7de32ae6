/*
 * Collects app, SDK, device, consent, permission, carrier and network details into a new
 * UserRequestParams on each getParams call. The constructor initialises Core with the builder's
 * context and keeps the other collaborators; later calls read the context back through
 * Core.getContext(). fillParams runs the fill helpers in a fixed order, and fillRuntimePermissions
 * must come after fillPermissions because it filters the list that one builds. The ConsentManager
 * answer, read at call time, decides whether the advertising id, the ad tracking flag and the
 * carrier and network fields are filled. getPlayServicesInfo packs four PlayServicesUtils checks
 * into a PrivacyFlags.
 */
package com.nornera.android.common.private_;

import android.content.Context;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.nornera.android.common.SdkConstants;
import com.nornera.android.common.core.SdkRegistry;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.NetworkUtils;
import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.core.profile.Device;
import com.nornera.android.core.util.PlayServicesUtils;
import com.nornera.android.core.util.ScreenInfo;
import com.nornera.android.core.util.TimeUtils;
import com.nornera.android.core.util.Validator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Builds UserRequestParams from the device, the consent manager and the builder's collaborators.
 * Builder values are used unchecked, so consentManager, dataProvider, timeProvider and
 * permissionValidator must all be set before build.
 */
public class DefaultUserRequestProvider
  implements UserRequestProvider
{

  private static final String TAG = LogFactory.getTag(DefaultUserRequestProvider.class);
  private final String appId;
  private final ScreenInfo dataProvider;
  private final ConsentManager consentManager;
  private final PermissionQuery permissionValidator;
  private final TimeProvider timeProvider;

  private DefaultUserRequestProvider(Builder builder)
  {
    // Core.init runs before any field is set, so Core.getContext(), used by getParams and
    // getPlayServicesInfo, has a context; the builder's context is not kept in a field.
    Core.init(builder.context);
    appId = builder.appId;
    timeProvider = builder.timeProvider;
    dataProvider = builder.dataProvider;
    consentManager = builder.consentManager;
    permissionValidator = builder.permissionValidator;
  }

  private void fillAdIds(UserRequestParams params, Context context, boolean requireConsent)
  {
    // With requireConsent false the advertising id is read even without consent; with it true
    // the id needs granted consent, otherwise madId stays null.
    if ((consentManager.isGranted()) || (!requireConsent))
    {
      // Each call starts from a new UserRequestParams, so when the gate fails madId is null rather
      // than left over from an earlier call.
      params.madId = Device.getGoogleAdvertisingId(context);
    }
    // The installation id and appId are filled whatever the consent state.
    params.ilmId = Device.getInstallationId(context);
    params.appId = appId;
    // The flag needs granted consent even when requireConsent is false: with no consent, madId can
    // still be filled while adTrackingEnabled is FALSE. Boolean.valueOf means the field is never
    // null after this step.
    params.adTrackingEnabled = Boolean.valueOf(Device.isAdTrackingEnabled(context) && consentManager.isGranted());
  }

  private void fillCarrierInfo(UserRequestParams params, Context context)
  {
    // The four lookups below share this one TelephonyManager, fetched by the telephony service
    // name.
    TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
    params.simCountryIsoList = Device.getSimCountryIso(telephonyManager);
    params.netCountryIsoList = Device.getNetworkCountryIso(telephonyManager);
    params.simOperatorList = Device.getSimCarrierName(telephonyManager);
    params.netOperatorList = Device.getNetworkCarrierName(telephonyManager);
  }

  private void fillConsent(UserRequestParams params)
  {
    // The status and the full consent state are read separately; UserRequestData later splits
    // consentInfo into types, timestamp and timezone.
    params.privacyConsent = consentManager.getStatus();
    params.consentInfo = consentManager.getConsentState();
  }

  private void fillDeviceInfo(UserRequestParams params)
  {
    params.model = Device.MODEL;
    params.manufacturer = Device.MANUFACTURER;
    params.device = Device.INDUSTRIAL_DESIGN_NAME;
    // dataProvider is the ScreenInfo set through Builder.setDataProvider and is called without a
    // null check.
    params.densityRatio = dataProvider.getDensityRatio();
  }

  private void fillHour(UserRequestParams params)
  {
    // The hour comes from TimeUtils rather than timeProvider, so a custom TimeProvider controls
    // timestamp and timezone but not this value.
    params.hour = TimeUtils.getCurrentHour();
  }

  private void fillNetworkInfo(UserRequestParams params, Context context)
  {
    // With no active network, or one that is neither connected nor connecting, connectionType and
    // mobileConnectionType stay null.
    NetworkInfo networkinfo = NetworkUtils.getActiveNetworkInfo(context);
    if ((networkinfo != null) && (networkinfo.isConnectedOrConnecting()))
    {
      // The int type is stored as decimal text, for example 1 becomes "1".
      params.connectionType = String.valueOf(networkinfo.getType());
      // type 0 is a mobile connection
      if (networkinfo.getType() == 0)
      {
        params.mobileConnectionType = String.valueOf(networkinfo.getSubtype());
      }
    }
  }

  private void fillOsInfo(UserRequestParams params)
  {
    params.os = "android";
    params.osVersion = Device.ANDROID_VERSION_CODE;
  }

  private void fillPackageName(UserRequestParams params, Context context)
  {
    params.packageName = context.getPackageName();
  }

  /**
   * fillConsent and fillAdIds query the consent manager separately from the carrier and network
   * gate below, so all three checks read the live state at the time of their call.
   */
  private void fillParams(UserRequestParams params, Context context, boolean requireConsent)
  {
    fillTimezone(params);
    fillTimestamp(params);
    fillHour(params);
    fillPackageName(params, context);
    fillSdkInfo(params);
    fillOsInfo(params);
    fillDeviceInfo(params);
    fillAdIds(params, context, requireConsent);
    fillConsent(params);
    fillPermissions(params, context);
    // Runs after fillPermissions so the permissions list it scans is already filled.
    fillRuntimePermissions(params);
    fillSdks(params);
    // carrier and network data only with consent or when consent is not required
    if ((consentManager.isGranted()) || (!requireConsent))
    {
      fillCarrierInfo(params, context);
      fillNetworkInfo(params, context);
    }
  }

  private void fillPermissions(UserRequestParams params, Context context)
  {
    // The list is set before the lookup, so permissions is an empty list rather than null when the
    // package lookup fails or declares nothing.
    params.setPermissions(new ArrayList());
    try
    {
      // 4096 asks for the permissions the app declares
      android.content.pm.PackageInfo packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 4096);
      if (packageinfo.requestedPermissions != null)
      {
        // Adds into the list through the getter, which returns the same list object set just
        // above.
        Collections.addAll(params.getPermissions(), packageinfo.requestedPermissions);
      }
      return;
    }
    catch (android.content.pm.PackageManager.NameNotFoundException ex)
    {
      // A failed lookup is swallowed and leaves the empty list in place; the request is still
      // built.
      return;
    }
    catch (RuntimeException runtimeException)
    {
      return;
    }
  }

  private void fillRuntimePermissions(UserRequestParams params)
  {
    // The runtime set is always replaced, so after this method it is never null; with a null or
    // empty permissions list it stays empty.
    params.setRuntimePermissions(new HashSet());
    if (params.getPermissions() != null)
    {
      Iterator iterator = params.getPermissions().iterator();
      do
      {
        if (!iterator.hasNext())
        {
          return;
        }
        String s = (String)iterator.next();
        // permissionValidator decides which declared permissions count as runtime ones; a
        // permission listed twice appears once in the set.
        if (permissionValidator.isRuntimePermission(s))
        {
          params.getRuntimePermissions().add(s);
        }
      }
      while (true);
    } else
    {
      return;
    }
  }

  private void fillSdks(UserRequestParams params)
  {
    // The SdkRegistry singleton supplies the names of registered SDKs at the moment of the call.
    params.setSdks(SdkRegistry.getInstance().getSdkNames());
  }

  private void fillSdkInfo(UserRequestParams params)
  {
    params.sdkVersion = SdkConstants.VERSION_NAME;
    params.sdkCodeVersion = SdkConstants.VERSION_CODE;
  }

  private void fillTimestamp(UserRequestParams params)
  {
    // Timestamp and timezone both come from the TimeProvider.
    params.timestamp = timeProvider.currentTimeMillis();
  }

  private void fillTimezone(UserRequestParams params)
  {
    params.timezone = timeProvider.getTimezone();
  }

  @Override
  public UserRequestParams getParams()
  {
    // The no-argument form always requires consent.
    return getParams(true);
  }

  @Override
  public UserRequestParams getParams(boolean requireConsent)
  {
    // Validator.notMainThread runs before anything is collected, with this label naming the
    // operation.
    Validator.notMainThread("Get UserRequestParams");
    UserRequestParams params = new UserRequestParams();
    fillParams(params, Core.getContext(), requireConsent);
    return params;
  }

  @Override
  public PrivacyFlags getPlayServicesInfo()
  {
    // Each of the four checks is passed Core.getContext(), the context given to Core.init in the
    // constructor.
    boolean hasServices = PlayServicesUtils.hasPlayServices(Core.getContext());
    boolean hasAds = PlayServicesUtils.hasPlayServicesAds(Core.getContext());
    boolean hasLocation = PlayServicesUtils.hasPlayServicesLocation(Core.getContext());
    int version = PlayServicesUtils.getPlayServicesVersion(Core.getContext());
    // The argument order version, ads, location, services matches PlayServicesInfoModel.toInfo.
    return new PrivacyFlags(version, hasAds, hasLocation, hasServices);
  }

  @Override
  public boolean hasConsent()
  {
    // Delegates to the consent manager on every call, so the answer follows later consent changes.
    return consentManager.isGranted();
  }

  /**
   * Setters only store values; nothing is checked until build and first use, so an unset appId
   * simply gives a null appId in every request.
   */
  public static class Builder
  {

    private ScreenInfo dataProvider;
    private Context context;
    private String appId;

    private ConsentManager consentManager;
    private TimeProvider timeProvider;
    private PermissionQuery permissionValidator;

    public DefaultUserRequestProvider build()
    {
      // Each build calls Core.init again with this builder's context.
      return new DefaultUserRequestProvider(this);
    }

    public Builder setAppId(String appId)
    {
      this.appId = appId;
      return this;
    }

    public Builder setConsentManager(ConsentManager consentManager)
    {
      this.consentManager = consentManager;
      return this;
    }

    public Builder setContext(Context context)
    {
      this.context = context;
      return this;
    }

    public Builder setDataProvider(ScreenInfo screenInfo)
    {
      dataProvider = screenInfo;
      return this;
    }

    public Builder setPermissionValidator(PermissionQuery permissionValidator)
    {
      this.permissionValidator = permissionValidator;
      return this;
    }

    public Builder setTimeProvider(TimeProvider timeProvider)
    {
      this.timeProvider = timeProvider;
      return this;
    }
  }
}
