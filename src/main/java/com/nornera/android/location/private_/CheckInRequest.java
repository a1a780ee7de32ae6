package com.nornera.android.location.private_;

import com.nornera.android.location.CheckIn;

/**
 * A check-in the app registers (InLocoVisits.registerCheckIn): sent as a check_in event with the
 * current localization.
 */
public class CheckInRequest
{
    private final CheckIn checkIn;

    public CheckInRequest(CheckIn checkIn)
    {
        this.checkIn = checkIn;
    }

    public CheckIn getCheckIn()
    {
        return checkIn;
    }
}
