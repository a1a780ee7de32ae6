package com.nornera.android.common.private_;

import android.location.Address;

import com.nornera.android.core.private_.RequestCallback;
import com.nornera.android.core.private_.RequestHandle;

import java.util.Locale;

/**
 * Provides a synchronous geocode call and a callback-based request that returns a handle.
 */
public interface GeocodingService
{
	Address geocode( Locale locale, String addressName );

	/**
	 * The address at the given coordinates, or null when none is known.
	 */
	Address geocode( double latitude, double longitude );

	RequestHandle request( Long timestamp, RequestCallback<byte[]> callback );
}
