/*
 * Receives the result of one remote config fetch: a parsed config or a request error.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.RequestError;

public interface RemoteConfigCallback
{
	void onSuccess(RemoteConfig config);

	void onError(RequestError error);
}
