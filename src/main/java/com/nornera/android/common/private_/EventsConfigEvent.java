/*
 * Event that pairs an sdk string with an EventsConfig and compares by both. Two events are equal
 * only when both fields match, with null matching null. The getClass check keeps instances of
 * subclasses unequal to instances of this class.
 */
package com.nornera.android.common.private_;

/**
 * Class that represents a events config event
 */
public class EventsConfigEvent implements Event
{
	private String sdk;
	private EventsConfig eventsConfig;

	/**
	 * Constructor
	 *
	 * @param sdk sdk
	 * @param eventsConfig events config
	 */
	public EventsConfigEvent( String sdk, EventsConfig eventsConfig )
	{
		this.sdk = sdk;
		this.eventsConfig = eventsConfig;
	}

	public String getSdk()
	{
		return sdk;
	}

	public EventsConfig getEventsConfig()
	{
		return eventsConfig;
	}

	@Override
	public boolean equals( Object o )
	{
		if( this == o ) return true;
		if( o == null || getClass() != o.getClass() ) return false;

		EventsConfigEvent that = (EventsConfigEvent) o;

		if( sdk != null ? !sdk.equals( that.sdk ) : that.sdk != null ) return false;
		return eventsConfig != null ? eventsConfig.equals( that.eventsConfig ) : that.eventsConfig == null;

	}

	@Override
	public int hashCode()
	{
		int result = sdk != null ? sdk.hashCode() : 0;
		// Folds the two field hashes with multiplier 31, and a null field counts as 0. For
		// example, sdk "a" with a null config hashes to 31 * "a".hashCode().
		result = 31 * result + ( eventsConfig != null ? eventsConfig.hashCode() : 0 );
		return result;
	}

	@Override
	public String toString()
	{
		return "EventsConfigEvent{" +
				"sdk='" + sdk + '\'' +
				", eventsConfig=" + eventsConfig +
				'}';
	}
}
