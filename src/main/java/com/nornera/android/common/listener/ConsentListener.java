package com.nornera.android.common.listener;

import com.nornera.android.common.ConsentResult;

/**
 * Callback listener for consent results.
 */
public interface ConsentListener
{
	/**
	 * Single abstract method, so an implementation can be given as a lambda.
	 */
	void onConsentResult( ConsentResult result );
}
