/*
 * Holds an ActivityMetadata's type, score and confidence in plain fields so it can round-trip
 * through JSON. The constructor copies values in, toActivityScore rebuilds an ActivityMetadata
 * through its builder, and both JsonSerializable methods hand off to ActivityScoreJsonParser,
 * which reads and writes these package-private fields directly.
 */
package com.nornera.android.location.private_;

import com.nornera.android.core.private_.JsonSerializable;
import com.nornera.android.core.private_.SerializationException;

import org.json.JSONObject;

public class ActivityMetadataRecord implements JsonSerializable {

    String activityType;

    double activityScore;

    /**
     * Boxed, so it can stay null when the source or the JSON has no confidence; the builder then
     * receives that null.
     */
    Integer activityConfidence;

    public ActivityMetadataRecord() {
    }

    public ActivityMetadataRecord(ActivityMetadata activityMetadata) {
        this.activityType = activityMetadata.getType();
        this.activityScore = activityMetadata.getScore();
        this.activityConfidence = activityMetadata.getConfidence();
    }

    public ActivityMetadata toActivityScore() {
        return new ActivityMetadata.ActivityMetadataBuilder()
                .setActivityType(this.activityType)
                .setActivityConfidence(this.activityConfidence)
                .setScore(this.activityScore)
                .build();
    }

    @Override
    public void parseFromJSON(JSONObject jsonObject) throws SerializationException {
        ActivityScoreJsonParser.fromJson(this, jsonObject);
    }

    @Override
    public JSONObject parseToJSON() throws SerializationException {
        return ActivityScoreJsonParser.toJson(this);
    }
}
