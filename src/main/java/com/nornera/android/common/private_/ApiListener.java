/*
 * Callback for the outcome of a send: success, or an error describing the failure.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.RequestError;

public interface ApiListener
{

	public void onSuccess();

	public void onError(RequestError requestError);
}
