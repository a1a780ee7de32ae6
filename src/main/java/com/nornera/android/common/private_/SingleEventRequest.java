/*
 * Wraps one payload and its listener as a one-element request, the form sendRealtime takes.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.EventPayload;

import java.util.Collections;

public class SingleEventRequest extends EventsApiClientRequest
{

	public SingleEventRequest(EventPayload event, ApiListener listener)
	{
		// The base constructor copies the singleton list into an ArrayList.
		super(Collections.singletonList(event), listener);
	}

}
