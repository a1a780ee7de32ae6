/*
 * Builds the check_in location event from CheckInData, turning the place fields, extras and user
 * address into one property map. Place name, place id and localization id go through
 * MapUtils.putIfNotNull. The extras and address blocks each have their own guard, so either can be
 * missing from the result.
 */
package com.nornera.android.location.private_;

import com.nornera.android.common.private_.BaseEvent;
import com.nornera.android.common.private_.UserAddressRecord;
import com.nornera.android.core.util.MapUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CheckInEvent extends LocationEvent
{

    private CheckInData data;

    private CheckInEvent(Builder builder)
    {
        super(builder);
        this.data = builder.data;
    }

    @Override
    public Map<String, Serializable> toParams()
    {
        Map<String, Serializable> params = new HashMap<>();

        MapUtils.putIfNotNull(params, "place_name", data.getPlaceName());
        MapUtils.putIfNotNull(params, "place_id", data.getPlaceId());
        MapUtils.putIfNotNull(params, "localization_id", data.getLocalizationId());

        // Both null and empty extras leave the extras key out entirely. A non-empty map is copied
        // into a HashMap, which gives the property a Serializable value that is a separate map
        // from the data's own.
        if (data.getExtras() != null && !data.getExtras().isEmpty())
        {
            params.put("extras", new HashMap<>(data.getExtras()));
        }

        if (data.getUserAddress() != null)
        {
            // The address is converted through UserAddressRecord, and the record's map is nested
            // under user_address.
            UserAddressRecord addressRecord = new UserAddressRecord(data.getUserAddress());
            MapUtils.putIfNotNull(params, "user_address", addressRecord.toMap());
        }

        return params;
    }

    @Override
    protected String getEventName()
    {
        return "check_in";
    }

    public static class Builder extends BaseEvent.Builder
    {

        private CheckInData data;

        public Builder setData(CheckInData data)
        {
            this.data = data;
            return this;
        }

        public CheckInEvent build()
        {
            return new CheckInEvent(this);
        }

        @Override
        public Builder self()
        {
            return this;
        }
    }
}
