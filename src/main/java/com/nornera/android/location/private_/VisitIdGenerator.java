package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * The identity of a visit: its type, timestamp and event id, which stay the same while its
 * context is filled in. Used as a map key and, through generate(), as the stored record id.
 */
public class VisitIdGenerator
{
    private final String sdkEventType;
    private final long timestamp;
    private final String eventId;

    private VisitIdGenerator(Visit visit)
    {
        this.sdkEventType = visit.getSdkEventType();
        this.timestamp = visit.getTimestamp();
        this.eventId = visit.getEventId();
    }

    public static VisitIdGenerator from(Visit visit)
    {
        return new VisitIdGenerator(visit);
    }

    public String generate()
    {
        return sdkEventType + "_" + timestamp + "_" + eventId;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VisitIdGenerator that = (VisitIdGenerator) o;
        return timestamp == that.timestamp && Objects.equals(sdkEventType, that.sdkEventType)
                && Objects.equals(eventId, that.eventId);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(sdkEventType, timestamp, eventId);
    }
}
