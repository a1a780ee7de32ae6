/*
 * Holds the payloads of one send request and the listener to notify. Two requests are equal when
 * their payload lists and listeners are equal.
 */
package com.nornera.android.common.private_;

import com.nornera.android.core.private_.EventPayload;

import java.util.ArrayList;
import java.util.List;

public class EventsApiClientRequest
{
	/* Attributes */
	private List<EventPayload> events;
	private ApiListener listener;

	/* Constructor */
	public EventsApiClientRequest(List<? extends EventPayload> eventsList, ApiListener listener)
	{
		// The given list is copied, so later changes to the caller's list do not reach this
		// request. A null list throws NullPointerException from the ArrayList constructor.
		this.events = new ArrayList<>(eventsList);
		this.listener = listener;
	}

	/* Getters */
	public List<EventPayload> getEvents() { return events; }

	public ApiListener getListener() { return listener; }

	@Override
	public boolean equals(Object other)
	{
		if (this == other) return true;
		if (other == null || getClass() != other.getClass()) return false;

		EventsApiClientRequest that = (EventsApiClientRequest) other;

		if (!events.equals(that.events))
		{ return false; }

		return listener != null ? listener.equals(that.listener) : that.listener == null;
	}

	@Override
	public int hashCode()
	{
		// Combines the same two parts that equals compares, counting a null listener as 0.
		int result = events.hashCode() * 31;

		return result + (listener != null ? listener.hashCode() : 0);
	}

	@Override
	public String toString()
	{
		return "EventsApiClientRequest{" + "eventList=" + events + ", clientListener=" + listener + '}';
	}
}
