/*
 * Answers permission questions by combining granted platform permissions with the Android version
 * and the app's last reported foreground or background state. The constructor builds a
 * subscription that records that state, and register and unregister attach and detach it on the
 * event bus. Every check ends in isPermissionGranted, which uses the context stored by Core.init.
 * Until the first AppStateEvent arrives, or after unregister, appState is null and the
 * state-specific branches are skipped.
 */
package com.nornera.android.common.private_;

import android.Manifest;
import android.content.Context;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.core.Core;
import com.nornera.android.core.util.Validator;

import java.util.Arrays;
import java.util.List;

public class PermissionChecker implements PermissionQuery
{

	protected Subscription stateListener;
	/**
	 * Compared only against the exact strings "BACKGROUND" and "FOREGROUND", so any other value
	 * behaves like null.
	 */
	String appState;

	private static final String activityRecognitionPermission = "com.google.android.gms.permission.ACTIVITY_RECOGNITION";
	private EventBus eventBus;

	public PermissionChecker(Context context, EventBus eventBus)
	{
		// Must run before any check, because isPermissionGranted reads the context back through
		// Core.getContext.
		Core.init(context);
		this.eventBus = eventBus;

		stateListener = new Subscription<AppStateEvent>(
				CommonModules.EVENTS_MODULE,
				PermissionChecker.class.getSimpleName(),
				new EventListener<AppStateEvent>()
				{

					@Override
					public void onEvent(AppStateEvent event)
					{
						appState = event.getState();
					}

				}
		);
	}

	@Override
	public void register()
	{
		eventBus.subscribe(AppStateEvent.class, stateListener);
	}

	@Override
	public void unregister()
	{
		eventBus.unsubscribe(AppStateEvent.class, stateListener);
		// Clearing the state makes later location checks take their version-only paths instead of
		// relying on a stale state.
		appState = null;
	}

	@Override
	public List<String> getRequestedPermissions()
	{
		String[] permissions = SdkComponentAccessor.getCoreDevice().getRequestedPermissions();
		// Returns null when getCoreDevice gives no array; isWriteStorageRequested checks for that
		// null.
		return permissions != null ? Arrays.asList(permissions) : null;
	}

	@Override
	public boolean hasAnyLocationPermission()
	{
		// When isAboveOrEqualsAndroid29 holds, background requires fine plus background location
		// and foreground requires fine; in every other case coarse alone is enough. On API 30 with
		// only coarse granted, the result is true when appState is null and false when it is
		// "BACKGROUND".
		if(Validator.isAboveOrEqualsAndroid29() && "BACKGROUND".equals(appState))
		{
			return hasLocationForCurrentState() && hasBackgroundLocation();
		}

		if(Validator.isAboveOrEqualsAndroid29() && "FOREGROUND".equals(appState))
		{
			return hasLocationForCurrentState();
		}

		return hasLocationForCurrentState() || hasCoarseLocation();
	}

	@Override
	public boolean hasLocationForCurrentState()
	{
		if(Validator.isAboveOrEqualsAndroid29() && "BACKGROUND".equals(appState))
		{
			return hasFineLocation() && hasBackgroundLocation();
		}
		return hasFineLocation();
	}

	@Override
	public boolean hasBackgroundLocation()
	{
		if(Validator.isAboveOrEqualsAndroid29())
		{
			// Below that level the platform has no separate background location permission, so the
			// method reports it as held.
			return isPermissionGranted(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		}
		return true;
	}

	@Override
	public boolean hasBluetoothPermission()
	{
		return isPermissionGranted(Manifest.permission.BLUETOOTH) &&
				isPermissionGranted(Manifest.permission.BLUETOOTH_ADMIN);
	}

	@Override
	public boolean hasWriteStoragePermission()
	{
		return isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Override
	public boolean hasActivityRecognitionPermission()
	{
		if(Validator.isAboveOrEqualsAndroid29())
		{
			// On newer versions, both the permission named by activityRecognitionPermission and
			// the platform ACTIVITY_RECOGNITION permission must be granted; older versions check
			// only the former.
			return isPermissionGranted(activityRecognitionPermission)
					&& isPermissionGranted(Manifest.permission.ACTIVITY_RECOGNITION);
		}

		return isPermissionGranted(activityRecognitionPermission);
	}

	@Override
	public boolean hasCoarseLocation()
	{
		return isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@Override
	public boolean isWriteStorageRequested()
	{
		List<String> permissions = getRequestedPermissions();

		return (permissions != null) &&
				permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Override
	public boolean hasWifiStatePermission()
	{
		return isPermissionGranted(Manifest.permission.ACCESS_WIFI_STATE);
	}

	@Override
	public boolean hasChangeWifiPermission()
	{
		return isPermissionGranted(Manifest.permission.CHANGE_WIFI_STATE);
	}

	@Override
	public boolean hasBootCompletedPermission()
	{
		return isPermissionGranted(Manifest.permission.RECEIVE_BOOT_COMPLETED);
	}

	@Override
	public boolean isPermissionUsable(String permission)
	{
		// Below API 23 permissions are granted at install time, so the method treats them as
		// usable without querying the system.
		return Validator.isBelowAndroid23() || isPermissionGranted(permission);
	}

	@Override
	public boolean hasFineLocation()
	{
		return isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
	}

	@Override
	public boolean hasReadStoragePermission()
	{
		return isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	@Override
	public boolean isPermissionGranted(String permission)
	{
		return Validator.isPermissionEnabled(Core.getContext(), permission);
	}

	// A declared permission counts as a runtime one once the user has granted it.
	@Override
	public boolean isRuntimePermission(String permission)
	{
		return isPermissionGranted(permission);
	}

	// Jobs survive a reboot only with the boot-completed permission.
	@Override
	public boolean canPersistJobs()
	{
		return hasBootCompletedPermission();
	}

}
