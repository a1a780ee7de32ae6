/*
 * Sets or clears the user's address. Each call waits for SDK initialization through
 * SdkLauncher.initializeWithCallback, then updates the event stream controller and posts a push
 * registration reset to a background executor. If initialization fails, only a warning is logged.
 */
package com.nornera.android.engagement;

import android.content.Context;
import android.location.Address;

import com.nornera.android.common.core.InitCallback;
import com.nornera.android.common.core.SdkLauncher;
import com.nornera.android.common.private_.SdkComponentAccessor;
import com.nornera.android.common.private_.UserAddressRecord;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.private_.EventCallback;
import com.nornera.android.core.private_.EventExecutors;
import com.nornera.android.core.private_.EventPipeline;
import com.nornera.android.engagement.core.EngagementCore;
import com.nornera.android.engagement.private_.EngagementComponentsHolder;

/**
 * Sets and clears the address of the user.
 *
 * @see Address
 */
public class InLocoAddressValidation
{
  /**
   * Sets the user address.
   *
   * @param address The address to be set
   */
  public static void setAddress(Context context, final Address address)
  {
    // A null address is rejected before initialization; clearing has its own method.
    if (address == null)
    {
      DevLogger.w("Null Address received: user address won't be set. If you wanted to clear " +
                  "user address, please call clearUserAddress().");
      return;
    }

    InitCallback callback = new InitCallback()
    {
      @Override
      public void onInitialized()
      {
        // The Address is converted through UserAddressRecord before being passed to the
        // controller.
        SdkComponentAccessor.getEventStreamController()
            .configure(new UserAddressRecord(address).toUserAddress());
        // Runs after the controller has the new address, so the reset sees it.
        updateDeviceRegistration();
      }

      @Override
      public void onInitializationFailed()
      {
        DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
      }
    };

    SdkLauncher.initializeWithCallback(context, callback);
  }

  /**
   * Removes stored address from previous calls.
   */
  public static void clearAddress(Context context)
  {
    SdkLauncher.initializeWithCallback(context, new InitCallback()
    {
      @Override
      public void onInitialized()
      {
        // release removes the address stored by earlier calls.
        SdkComponentAccessor.getEventStreamController().release();
        updateDeviceRegistration();
      }

      @Override
      public void onInitializationFailed()
      {
        DevLogger.w("SDK initialization unsuccessful. Check the logs for more details.");
      }
    });
  }

  /**
   * Posts the reset to the background executor under the engagement thread name. start returns
   * without waiting.
   */
  private static void updateDeviceRegistration()
  {
    EventPipeline.getInstance()
        .subscribeOn(EventExecutors.background())
        .then(new EventCallback()
        {
          @Override
          public void run()
          {
            EngagementComponentsHolder.getPushController().resetRegistration();
          }
        })
        .withName(EngagementCore.THREAD_NAME)
        .start();
  }
}
