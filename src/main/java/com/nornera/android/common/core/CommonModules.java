/*
 * Defines the common SDK's modules as a fixed dependency graph, along with the startup work each
 * one does. Through SdkModule.initialize, each module's onStart runs on the caller's thread and
 * its onInitialize runs later on a background executor. SDK_MODULE depends on the other six, so
 * initializing it starts them all in dependency order. MAIN_MODULE builds and registers the
 * components that the other hooks reach through SdkComponentAccessor. Non-SDK modules count as
 * enabled only while SDK_MODULE is, so disabling SDK_MODULE stops the remaining steps.
 */
package com.nornera.android.common.core;

import android.content.Context;

import com.nornera.android.common.InLocoOptions;
import com.nornera.android.common.private_.CoreConfig;
import com.nornera.android.common.private_.DefaultSdkComponents;
import com.nornera.android.common.private_.DiagnosticsEvent;
import com.nornera.android.common.private_.LegacyDataMigrator;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.SdkOptionsManager;
import com.nornera.android.core.Core;
import com.nornera.android.core.CoreInfo;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.CoreComponents;
import com.nornera.android.core.private_.JobScheduler;
import com.nornera.android.core.private_.DiagnosticsCollector;
import com.nornera.android.core.private_.SdkVersionStore;
import com.nornera.android.core.profile.Device;
import com.nornera.android.core.util.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonModules
{

  private final static String TAG = LogFactory.getTag(CommonModules.class);

  /**
   * Fields are built in declaration order, so each factory receives dependencies that already
   * exist; MAIN_MODULE has none, and STREAM_MODULE depends on it alone.
   */
  public static final CommonModule MAIN_MODULE = createMainModule();

  public static final CommonModule STREAM_MODULE = createStreamModule(MAIN_MODULE);

  public static final CommonModule REMOTE_CONFIG_MODULE =
      createRemoteConfigModule(MAIN_MODULE, STREAM_MODULE);

  public static final CommonModule CONFIGURATION_MODULE =
      createConfigurationModule(MAIN_MODULE, STREAM_MODULE, REMOTE_CONFIG_MODULE);

  public static final CommonModule ERROR_UPLOAD_MODULE =
      createErrorUploadModule(MAIN_MODULE, STREAM_MODULE, CONFIGURATION_MODULE);

  public static final CommonModule EVENTS_MODULE =
      createEventsModule(MAIN_MODULE, STREAM_MODULE, CONFIGURATION_MODULE);

  /**
   * Because SDK_MODULE lists every other module, initializing it orders them Main, Stream, Remote
   * Configuration, Configuration, Error Upload, Events, then Sdk.
   */
  public static final CommonModule SDK_MODULE =
      createSdkModule(
          MAIN_MODULE,
          STREAM_MODULE,
          REMOTE_CONFIG_MODULE,
          CONFIGURATION_MODULE,
          ERROR_UPLOAD_MODULE,
          EVENTS_MODULE);

  public static final List<CommonModule> ALL_MODULES = new ArrayList<>(
      Arrays.asList(
          MAIN_MODULE,
          STREAM_MODULE,
          REMOTE_CONFIG_MODULE,
          CONFIGURATION_MODULE,
          ERROR_UPLOAD_MODULE,
          EVENTS_MODULE,
          SDK_MODULE));

  private static CommonModule createMainModule(CommonModule... dependencies)
  {
    return new CommonModule("Common - Main", dependencies)
    {

      @Override
      protected void onStart(Context context, InLocoOptions options)
      {
        // Core setup runs first, and the components are registered with SdkComponentAccessor here,
        // before any later module's onStart or any onInitialize calls their getters.
        Core.init(context);
        Device.recoverSdkHistory();
        CoreInfo.setLogEnabled(options.isLogEnabled());
        SdkVersionStore.setVersion(context, CommonSdkConfig.VERSION_CODE);
        LegacyDataMigrator.migrate(context);
        CoreComponents config =
            new CoreComponents.Builder().setContext(context).build();
        DefaultSdkComponents registrar = new DefaultSdkComponents(context, options, config);
        SdkComponentAccessor.register(registrar);
        DevLogger.i(
            String.format("In Loco SDK %s is running", CommonSdkConfig.VERSION_NAME));

        // A missing or empty app ID disables SDK_MODULE. Since CommonModule.isEnabled requires
        // SDK_MODULE, every later onStart and all onInitialize hooks, this module's included, are
        // then skipped.
        if (Validator.isNullOrEmpty(options.getAppId()))
        {
          DevLogger.e(
              "Error: InLoco.init(...) called without application ID. You must call InLoco.init(...) with a valid application ID on the InLocoOptions or the <code>in-loco-options.properties</code> file in order to correctly initialize the In Loco SDK.");
          SDK_MODULE.disable();
        }
      }

      @Override
      protected void onInitialize(Context context, InLocoOptions options)
      {
        SdkComponentAccessor.getPermissionQuery().register();
        SdkComponentAccessor.getConsentManager().refresh();
        SdkComponentAccessor.getPrivacyEventListener().subscribe();
        SdkComponentAccessor.getRegistrationScheduler().start();

        // The configuration provider is reachable here because onInitialize runs only after this
        // module's onStart has registered the components.
        CoreConfig config = SdkComponentAccessor.getConfigProvider().getLogConfig();
        JobScheduler settings = SdkComponentAccessor.getJobScheduler();

        settings.setJobSchedulerEnabled(config.isJobSchedulerEnabled());
        settings.setAllowWhileIdleEnabled(config.isAllowWhileIdleEnabled());
        settings.apply();

      }

      // A failure in this module also disables SDK_MODULE, and with it every other common module;
      // super logs the error first.
      @Override
      protected void handleError(Throwable error)
      {
        super.handleError(error);
        SDK_MODULE.disable();
      }

    };
  }

  private static CommonModule createStreamModule(CommonModule... dependencies)
  {

    return new CommonModule("Common - Stream", dependencies)
    {

      @Override
      protected void onStart(Context context, InLocoOptions options)
      {
        SdkComponentAccessor.getEventBus().start();
      }

    };

  }

  private static CommonModule createRemoteConfigModule(CommonModule... dependencies)
  {

    return new CommonModule("Common - Remote Configuration", dependencies)
    {

      @Override
      protected void onStart(Context context, InLocoOptions options)
      {
        SdkComponentAccessor.getRemoteConfigManager().start();
      }

      @Override
      protected void onInitialize(Context context, InLocoOptions options)
      {
        SdkComponentAccessor.getRemoteConfigManager().requestRefresh();
      }

    };

  }

  private static CommonModule createConfigurationModule(CommonModule... dependencies)
  {

    return new CommonModule("Common - Configuration", dependencies)
    {

      @Override
      protected void onInitialize(Context context, InLocoOptions options)
      {
        SdkComponentAccessor.getConfigProvider().resume();
      }

    };

  }

  private static CommonModule createErrorUploadModule(CommonModule... dependencies)
  {

    return new CommonModule("Common - Error Upload", dependencies)
    {

      @Override
      protected void onStart(Context context, InLocoOptions options)
      {
        SdkComponentAccessor.getLogger().start();
      }

      @Override
      protected void onInitialize(Context context, InLocoOptions options)
      {
        SdkComponentAccessor.getLogger().scheduleUpload();
      }

    };

  }

  private static CommonModule createEventsModule(CommonModule... dependencies)
  {

    return new CommonModule("Common - Events", dependencies)
    {

      @Override
      protected void onStart(Context context, InLocoOptions options)
      {
        SdkComponentAccessor.getEventSender().start();
      }

      @Override
      protected void onInitialize(Context context, InLocoOptions options)
      {
        SdkComponentAccessor.getEventSender().resume();
        SdkComponentAccessor.getEventManager().resume();
        SdkComponentAccessor.getPrivacyEventListener().onPrivacyEvent();
        SdkComponentAccessor.getUserIdStore().start();
        // Errors the session manager hands to this handler are logged under this module's name,
        // "Common - Events", against EVENTS_MODULE.
        SdkComponentAccessor.getSessionManager().start(new Thread.UncaughtExceptionHandler()
        {
          @Override
          public void uncaughtException(Thread thread, Throwable error)
          {
            SdkComponentAccessor.getLogger().logException(getName(), error, EVENTS_MODULE);
          }
        });
      }

    };

  }

  private static CommonModule createSdkModule(CommonModule... dependencies)
  {

    return new CommonModule("Common - Sdk", dependencies)
    {

      // Whether initialize was called on the main thread; it is captured in onPrepare and sent
      // with the diagnostics event.
      private boolean mainThread;

      private final DiagnosticsCollector collector = new DiagnosticsCollector();

      @Override
      protected void onStart(Context context, InLocoOptions options)
      {

        SdkComponentAccessor.getDeviceDataLifecycle().start();

      }

      @Override
      protected void onInitialize(Context context, InLocoOptions options)
      {

        SdkComponentAccessor.getDeviceDataLifecycle().initialize();

        if (!SdkOptionsManager.getInstance(context).isDevelopmentDevice())
        {
          DevLogger.i(
              String.format(
                  "To enable SDK diagnostics in this device, add \"%s\" as a development device ID on inLocoOptions",
                  Device.getDevelopmentDeviceId(context)));
        }

      }

      // onPrepare runs before any module's onStart and onPrepared after the last one, so the
      // collector spans the synchronous start phase. onComplete runs on the background executor
      // after every onInitialize and posts that data with source "common".
      @Override
      protected void onPrepare()
      {
        collector.start();
        this.mainThread = Validator.isMainThread();
      }

      @Override
      protected void onPrepared()
      {
        collector.stop();
      }

      @Override
      protected void onComplete()
      {
        DiagnosticsEvent event =
            new DiagnosticsEvent.Builder().setData(collector.getData()).setMainThread(mainThread).setSource(
                "common").build();
        SdkComponentAccessor.getEventBus().post(event);
      }

    };

  }

  /**
   * Re-enables all seven modules and clears their start and completion flags, so the next
   * initialize runs every hook again. Re-enabling SDK_MODULE also lifts the gate that disabling it
   * placed on the others.
   */
  public static void initializeModules()
  {
    for (SdkModule module : ALL_MODULES)
    {
      module.enable();
      module.reset();
    }
  }

  /**
   * Adds the SDK-wide gate: a module other than SDK_MODULE is enabled only when both it and
   * SDK_MODULE are. It also serves as the uncaught-exception handler for pipelines, logging
   * against SDK_MODULE.
   */
  public static class CommonModule extends SdkModule implements Thread.UncaughtExceptionHandler
  {
    private CommonModule(String name, CommonModule... dependencies)
    {
      super(name, dependencies);
    }

    /*
      Initializes the module with the options stored by SdkOptionsManager.
     */
    protected void startWithStoredOptions(Context context)
    {
      InLocoOptions options = SdkOptionsManager.getInstance(context).getOptions();
      super.initialize(context, options);
    }

    @Override
    protected void initialize(Context context, InLocoOptions options)
    {
      super.initialize(context, options);
    }

    @Override
    public boolean isEnabled()
    {
      boolean enabled;
      if (this.equals(SDK_MODULE))
      {
        enabled = super.isEnabled();
      } else
      {
        enabled = super.isEnabled() && SDK_MODULE.isEnabled();
      }
      return enabled;
    }

    /**
     * Writes the developer log message through super, then reports the exception to the SDK logger
     * against SDK_MODULE.
     */
    @Override
    protected void handleError(Throwable error)
    {
      super.handleError(error);
      SdkComponentAccessor.getLogger().logException(TAG, error, SDK_MODULE);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error)
    {
      SdkComponentAccessor.getLogger().logException(TAG, error, SDK_MODULE);
    }

  }
}
