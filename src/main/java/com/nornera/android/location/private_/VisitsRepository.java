/*
 * Declares, without implementing, the persistent store for visit detection: getter and setter
 * pairs for single values, plus five clear methods for the alarm origin, the alarm queue, the
 * pipeline, the last event and the bulk retries. Nothing in the interface links related values, so
 * a mode, its last-change time and its origin are each written through a call of their own.
 */
package com.nornera.android.location.private_;

import java.util.Queue;

/**
 * Where visit detection keeps its state across restarts: the detection and prediction settings
 * and when and why they last changed, the place flags, the alarm bookkeeping, the visits pipeline,
 * the location state, the last event and the upload retries.
 */
public interface VisitsRepository
{
    void setDetectionMode(DetectionMode detectionMode);

    DetectionMode getDetectionMode();

    void setLastChangeDetection(long timestamp);

    long getLastChangeDetection();

    void setDetectionOrigin(int origin);

    int getDetectionOrigin();

    void setPredictionMode(PredictionMode predictionMode);

    PredictionMode getPredictionMode();

    void setLastChangePrediction(long timestamp);

    long getLastChangePrediction();

    void setPredictionOrigin(int origin);

    int getPredictionOrigin();

    void setHomeWifi(WifiKey wifiKey);

    WifiKey getHomeWifi();

    void setWorkWifi(WifiKey wifiKey);

    WifiKey getWorkWifi();

    boolean isTravelling();

    void setTravelling(boolean travelling);

    boolean isHomeWork();

    void setHomeWork(boolean homeWork);

    boolean isShoppingMall();

    void setShoppingMall(boolean shoppingMall);

    boolean isGroceryStore();

    void setGroceryStore(boolean groceryStore);

    /**
     * The standby bucket is an Integer, unlike the other numeric values, so its type allows null
     * where they cannot hold one.
     */
    void setStandbyBucket(Integer standbyBucket);

    Integer getStandbyBucket();

    int getPredictionRate();

    void setPredictionRate(int predictionRate);

    void setLastAlarmOrigin(String origin);

    String getLastAlarmOrigin();

    void clearLastAlarmOrigin();

    void setLastRadiusSize(float radius);

    float getLastRadiusSize();

    /**
     * The alarm queue moves in and out as a whole Queue of Long values rather than one entry at a
     * time.
     */
    void setAlarmQueue(Queue<Long> alarmQueue);

    Queue<Long> getAlarmQueue();

    void clearAlarmQueue();

    void setLastEventTimestamp(long lastEventTimestamp);

    long getLastEventTimestamp();

    void setPipelineSize(int pipelineSize);

    /**
     * savePipeline and loadPipeline move the whole VisitsPipeline at once, and clearPipeline is
     * the separate call that empties it.
     */
    void savePipeline(VisitsPipeline pipeline);

    VisitsPipeline loadPipeline();

    void clearPipeline();

    LocationState getLocationState();

    void setLocationState(LocationState locationState);

    EventContext getLastEvent();

    void setLastEvent(EventContext event);

    void clearLastEvent();

    int getBulkRetries();

    void setBulkRetries(int retries);

    void clearBulkRetries();
}
