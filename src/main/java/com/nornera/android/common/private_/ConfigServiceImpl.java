/*
 * Owns a NetworkClient built once in the constructor with its own RequestQueue and a listener that
 * posts a RequestRecord on the event bus for each request it sends. request() serializes the
 * provider's params to UTF-8 JSON and sends them at REALTIME priority, returning the client's
 * handle. The two geocode methods ask the platform Geocoder for a single match and turn every
 * exception into a logged null.
 */
package com.nornera.android.common.private_;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.nornera.android.common.core.CommonModules;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.DataStore;
import com.nornera.android.core.private_.Endpoint;
import com.nornera.android.core.private_.NetworkClient;
import com.nornera.android.core.private_.NetworkRequest;
import com.nornera.android.core.private_.ProcessedRequest;
import com.nornera.android.core.private_.RequestCallback;
import com.nornera.android.core.private_.RequestError;
import com.nornera.android.core.private_.RequestHandle;
import com.nornera.android.core.private_.RequestListener;
import com.nornera.android.core.private_.RequestPolicy;
import com.nornera.android.core.private_.RequestQueue;
import com.nornera.android.core.private_.SendPriority;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * The remote config call and the address lookup. The config is requested from CONFIG_PATH with
 * the timestamp of the last config received and the request params as body; the answer is handed
 * to the callback as raw bytes.
 */
public class ConfigServiceImpl implements GeocodingService
{
	private static final String TAG = LogFactory.getTag(ConfigServiceImpl.class);

	static final String CONFIG_PATH = "/config";

	private final UserRequestProvider configProvider;
	private final ExceptionLogger logger;
	private final NetworkClient networkClient;
	private final Geocoder geocoder;

	private ConfigServiceImpl(Builder builder)
	{
		configProvider = builder.configProvider;
		logger = builder.logger;
		final EventBus eventHandler = builder.eventHandler;
		// Network errors go to a RequestErrorHandler tagged with REMOTE_CONFIG_MODULE, while the
		// geocoding failures below are logged under SDK_MODULE.
		networkClient = new NetworkClient.Builder()
				.setContext(Core.getContext())
				.setRequestQueue(new RequestQueue())
				.setDatabase(builder.connectivity)
				.setErrorDispatcher(new RequestErrorHandler(logger, CommonModules.REMOTE_CONFIG_MODULE, TAG))
				.setListener(new RequestListener()
				{
					@Override
					public void onRequest(Context context, NetworkRequest request)
					{
						// eventHandler is captured from the builder, so it must be set before
						// build(); a null bus would only fail here, on the first request.
						eventHandler.post(new RequestRecord(request));
					}
				})
				.setUserRequestParams(builder.requestPolicy)
				.build();
		// Kept for reverse lookups with the default locale; forward lookups make their own
		// Geocoder per call so the caller's locale applies.
		geocoder = new Geocoder(Core.getContext());
	}

	@Override
	public Address geocode(Locale locale, String addressName)
	{
		try
		{
			List<Address> addresses = new Geocoder(Core.getContext(), locale).getFromLocationName(addressName, 1);
			// Asking for at most one result makes a match the first entry; a null or empty list
			// returns null, as in the reverse lookup.
			return addresses != null && !addresses.isEmpty() ? addresses.get(0) : null;
		}
		catch (Exception e)
		{
			logger.logException(TAG, e, CommonModules.SDK_MODULE, false);
			return null;
		}
	}

	@Override
	public Address geocode(double latitude, double longitude)
	{
		try
		{
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			return addresses != null && !addresses.isEmpty() ? addresses.get(0) : null;
		}
		catch (Exception e)
		{
			logger.logException(TAG, e, CommonModules.SDK_MODULE, false);
			return null;
		}
	}

	@Override
	public RequestHandle request(Long timestamp, RequestCallback<byte[]> callback)
	{
		byte[] body;
		try
		{
			// A serialization failure is reported through callback.onError and null is returned,
			// so no network call is made and the caller gets no handle.
			body = UserRequestData.toJson(configProvider.getParams()).toString().getBytes(StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			callback.onError(new RequestError(e));
			return null;
		}
		// A null timestamp is concatenated as the text null in the query.
		Endpoint endpoint = new Endpoint(CONFIG_PATH + "?ts=" + timestamp);
		return networkClient.send(new ProcessedRequest(body), endpoint, callback, SendPriority.REALTIME);
	}

	public static class Builder
	{
		private UserRequestProvider configProvider;
		private DataStore connectivity;
		private ExceptionLogger logger;
		private RequestPolicy requestPolicy;
		private EventBus eventHandler;

		public Builder setConfigProvider(UserRequestProvider configProvider)
		{
			this.configProvider = configProvider;
			return this;
		}

		public Builder setConnectivity(DataStore connectivity)
		{
			this.connectivity = connectivity;
			return this;
		}

		public Builder setLogger(ExceptionLogger logger)
		{
			this.logger = logger;
			return this;
		}

		public Builder setRequestPolicy(RequestPolicy requestPolicy)
		{
			this.requestPolicy = requestPolicy;
			return this;
		}

		public Builder setEventHandler(EventBus eventHandler)
		{
			this.eventHandler = eventHandler;
			return this;
		}

		public ConfigServiceImpl build()
		{
			return new ConfigServiceImpl(this);
		}
	}
}
