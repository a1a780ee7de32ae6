package com.nornera.android.location.private_;

/**
 * Scores how well a new context (guest) matches a known one (host) on one kind of signal.
 */
public interface Matcher
{
    MatchResult match(EventContext host, EventContext guest);
}
