/*
 * Wraps one DetectionMode, stored as given with null included, as a ConfigEvent and shows it in
 * toString.
 */
package com.nornera.android.location.private_;

public class DetectionConfigEvent
        extends ConfigEvent
{

    private final DetectionMode detectionConfig;

    public DetectionConfigEvent( DetectionMode detectionConfig )
    {
        this.detectionConfig = detectionConfig;
    }

    public DetectionMode getDetectionConfig()
    {
        return detectionConfig;
    }

    @Override
    public String toString()
    {
        return "DetectionConfigEvent{" + detectionConfig + '}';
    }
}
