/*
 * Lets code ask about permissions. PermissionInfoCollector calls getRequestedPermissions and then
 * isPermissionGranted for each entry it returns.
 */
package com.nornera.android.common.private_;

import java.util.List;

/**
 * Answers which permissions the app declares and holds. PermissionChecker is the implementation.
 */
public interface PermissionQuery
{
	void register();

	void unregister();

	/**
	 * PermissionInfoCollector reads a null result as no declared permissions, so an implementation
	 * may return null here.
	 */
	List<String> getRequestedPermissions();

	boolean hasAnyLocationPermission();

	boolean hasLocationForCurrentState();

	boolean hasBackgroundLocation();

	boolean hasBluetoothPermission();

	boolean hasWriteStoragePermission();

	boolean hasActivityRecognitionPermission();

	boolean hasCoarseLocation();

	boolean isWriteStorageRequested();

	boolean hasWifiStatePermission();

	boolean hasChangeWifiPermission();

	boolean hasBootCompletedPermission();

	boolean isPermissionUsable(String permission);

	boolean hasFineLocation();

	boolean hasReadStoragePermission();

	/**
	 * PermissionInfoCollector calls this once for each declared permission.
	 */
	boolean isPermissionGranted(String permission);

	boolean isRuntimePermission(String permission);

	boolean canPersistJobs();
}
