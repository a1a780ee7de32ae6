/*
 * An immutable record of one sensing round, made only through Builder, whose private constructor
 * copies each builder field once, so later changes to a Builder never reach a built EventContext.
 * toBuilder starts a new Builder holding every field, which lets a context grow as sources answer:
 * ctx.toBuilder().setWifiScan(scan).build() keeps the id, both times and the other readings.
 * isComplete turns true only when Wi-Fi, location, cells, geofences and activity are all set;
 * connectivity and Bluetooth never affect it. equals and hashCode compare the id, the eight
 * readings and both times.
 */
package com.nornera.android.location.private_;

import java.util.Objects;

/**
 * What the device sensed at one moment: the Wi-Fi, location, cell, geofence, activity, bluetooth
 * and environment readings (each null when the source gave none), when it was sensed (wall clock
 * and elapsed realtime) and an id that storage keys it by.
 */
public class EventContext
{
    /**
     * Storage key; Builder leaves it null unless setId is called, and nothing here checks it.
     */
    private final String id;
    private final WifiScan wifiScan;
    private final LocationDetails locationDetails;
    private final CellSnapshot cellSnapshot;
    private final GeofenceSnapshot geofenceSnapshot;
    private final ActivitySnapshot activitySnapshot;
    private final Connectivity connectivity;
    private final BluetoothScanResult bluetoothScan;
    /**
     * Wall-clock time and elapsed realtime are kept apart; both are 0 when the Builder never sets
     * them.
     */
    private final long timestamp;
    private final long elapsedRealtime;
    /**
     * trigger and requiresComplete are carried through toBuilder but take no part in equals and
     * hashCode, so two contexts differing only in them are equal and hash alike.
     */
    private final String trigger;
    private final boolean requiresComplete;

    private EventContext(Builder builder)
    {
        this.id = builder.id;
        this.wifiScan = builder.wifiScan;
        this.locationDetails = builder.locationDetails;
        this.cellSnapshot = builder.cellSnapshot;
        this.geofenceSnapshot = builder.geofenceSnapshot;
        this.activitySnapshot = builder.activitySnapshot;
        this.connectivity = builder.connectivity;
        this.bluetoothScan = builder.bluetoothScan;
        this.timestamp = builder.timestamp;
        this.elapsedRealtime = builder.elapsedRealtime;
        this.trigger = builder.trigger;
        this.requiresComplete = builder.requiresComplete;
    }

    public String getId()
    {
        return id;
    }

    public WifiScan getWifiScan()
    {
        return wifiScan;
    }

    public LocationDetails getLocationDetails()
    {
        return locationDetails;
    }

    public CellSnapshot getCellSnapshot()
    {
        return cellSnapshot;
    }

    public GeofenceSnapshot getGeofenceSnapshot()
    {
        return geofenceSnapshot;
    }

    public ActivitySnapshot getActivitySnapshot()
    {
        return activitySnapshot;
    }

    public Connectivity getConnectivity()
    {
        return connectivity;
    }

    public BluetoothScanResult getBluetoothScan()
    {
        return bluetoothScan;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public long getElapsedRealtime()
    {
        return elapsedRealtime;
    }

    /**
     * Why the context was taken.
     */
    public String getTrigger()
    {
        return trigger;
    }

    /**
     * Whether the context is wanted only with every source it asks ContextMonitor for.
     */
    public boolean requiresComplete()
    {
        return requiresComplete;
    }

    /**
     * True once the five sources ContextMonitor waits for (Wi-Fi, location, cells, geofences,
     * activity) are all in.
     */
    public boolean isComplete()
    {
        // Example: every source set except connectivity and Bluetooth gives true; a context whose
        // Wi-Fi scan is still null gives false even with the other four in.
        return wifiScan != null && locationDetails != null && cellSnapshot != null
                && geofenceSnapshot != null && activitySnapshot != null;
    }

    /**
     * Copies all twelve fields, trigger and requiresComplete included, so a context rebuilt this
     * way differs only in what the caller sets afterwards.
     */
    public Builder toBuilder()
    {
        return new Builder()
                .setId(id)
                .setWifiScan(wifiScan)
                .setLocationDetails(locationDetails)
                .setCellSnapshot(cellSnapshot)
                .setGeofenceSnapshot(geofenceSnapshot)
                .setActivitySnapshot(activitySnapshot)
                .setConnectivity(connectivity)
                .setBluetoothScan(bluetoothScan)
                .setTimestamp(timestamp)
                .setElapsedRealtime(elapsedRealtime)
                .setTrigger(trigger)
                .setRequiresComplete(requiresComplete);
    }

    /**
     * Mutable and not tied to any context: each setter overwrites its field and returns this, so
     * calls chain and the last call for a field wins. One Builder can build several contexts, each
     * taking the values held at that moment.
     */
    public static class Builder
    {
        private String id;
        private WifiScan wifiScan;
        private LocationDetails locationDetails;
        private CellSnapshot cellSnapshot;
        private GeofenceSnapshot geofenceSnapshot;
        private ActivitySnapshot activitySnapshot;
        private Connectivity connectivity;
        private BluetoothScanResult bluetoothScan;
        private long timestamp;
        private long elapsedRealtime;
        private String trigger;
        private boolean requiresComplete;

        public Builder setId(String id)
        {
            this.id = id;
            return this;
        }

        public Builder setWifiScan(WifiScan wifiScan)
        {
            this.wifiScan = wifiScan;
            return this;
        }

        public Builder setLocationDetails(LocationDetails locationDetails)
        {
            this.locationDetails = locationDetails;
            return this;
        }

        public Builder setCellSnapshot(CellSnapshot cellSnapshot)
        {
            this.cellSnapshot = cellSnapshot;
            return this;
        }

        public Builder setGeofenceSnapshot(GeofenceSnapshot geofenceSnapshot)
        {
            this.geofenceSnapshot = geofenceSnapshot;
            return this;
        }

        public Builder setActivitySnapshot(ActivitySnapshot activitySnapshot)
        {
            this.activitySnapshot = activitySnapshot;
            return this;
        }

        public Builder setConnectivity(Connectivity connectivity)
        {
            this.connectivity = connectivity;
            return this;
        }

        public Builder setBluetoothScan(BluetoothScanResult bluetoothScan)
        {
            this.bluetoothScan = bluetoothScan;
            return this;
        }

        public Builder setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setElapsedRealtime(long elapsedRealtime)
        {
            this.elapsedRealtime = elapsedRealtime;
            return this;
        }

        public Builder setTrigger(String trigger)
        {
            this.trigger = trigger;
            return this;
        }

        public Builder setRequiresComplete(boolean requiresComplete)
        {
            this.requiresComplete = requiresComplete;
            return this;
        }

        /**
         * Works with nothing set: the result has null readings, zero times, a null id and
         * requiresComplete false, and its isComplete returns false.
         */
        public EventContext build()
        {
            return new EventContext(this);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // EventContext.
        if (o == null || getClass() != o.getClass()) return false;
        EventContext that = (EventContext) o;
        // The two long times are compared with ==, the object fields with Objects.equals, which
        // treats two nulls as equal, so two contexts that both lack a Wi-Fi scan still match on
        // that field.
        return timestamp == that.timestamp && elapsedRealtime == that.elapsedRealtime
                && Objects.equals(id, that.id)
                && Objects.equals(wifiScan, that.wifiScan)
                && Objects.equals(locationDetails, that.locationDetails)
                && Objects.equals(cellSnapshot, that.cellSnapshot)
                && Objects.equals(geofenceSnapshot, that.geofenceSnapshot)
                && Objects.equals(activitySnapshot, that.activitySnapshot)
                && Objects.equals(connectivity, that.connectivity)
                && Objects.equals(bluetoothScan, that.bluetoothScan);
    }

    @Override
    public int hashCode()
    {
        // Hashes exactly the fields equals compares, so equal contexts always give the same hash;
        // Objects.hash boxes the two longs.
        return Objects.hash(id, wifiScan, locationDetails, cellSnapshot, geofenceSnapshot,
                activitySnapshot, connectivity, bluetoothScan, timestamp, elapsedRealtime);
    }

    @Override
    public String toString()
    {
        // Prints the id, five of the readings and both times; the geofence and Bluetooth readings,
        // the trigger and requiresComplete don't appear.
        return "EventContext{id='" + id + "', wifiScan=" + wifiScan + ", locationDetails="
                + locationDetails + ", cellSnapshot=" + cellSnapshot + ", activitySnapshot="
                + activitySnapshot + ", connectivity=" + connectivity + ", timestamp=" + timestamp
                + ", elapsedRealtime=" + elapsedRealtime + '}';
    }
}
