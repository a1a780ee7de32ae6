package com.nornera.android.location.private_;

import com.nornera.android.common.private_.EventBus;
import com.nornera.android.location.CheckIn;

/**
 * Turns the app's requests into their data on the bus, stamped with the current localization:
 * a CheckInRequest into CheckInData, a LocalizedEvent into CustomData. LocationEventManager sends
 * them as check_in and custom_event.
 */
public class LocationUserEvents
{
    private final EventBus eventBus;
    private final LocalizationManager localizationManager;

    public LocationUserEvents(EventBus eventBus, LocalizationManager localizationManager)
    {
        this.eventBus = eventBus;
        this.localizationManager = localizationManager;
    }

    public void dispatch(Object event)
    {
        if (event instanceof CheckInRequest)
        {
            CheckIn checkIn = ((CheckInRequest) event).getCheckIn();
            eventBus.post(new CheckInData(checkIn.getPlaceName(), checkIn.getPlaceId(),
                    localizationManager.getLocalizationId(), checkIn.getExtras(), checkIn.getAddress()));
        }
        else if (event instanceof LocalizedEvent)
        {
            LocalizedEvent localized = (LocalizedEvent) event;
            eventBus.post(new CustomData(localized.getName(), localized.getExtras(),
                    localizationManager.getLocalizationId()));
        }
    }
}
