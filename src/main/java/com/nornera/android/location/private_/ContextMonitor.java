package com.nornera.android.location.private_;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.nornera.android.common.private_.ConsentManager;
import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.core.Core;
import com.nornera.android.core.log.LogFactory;
import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.core.util.DelayedTask;
import com.nornera.android.core.util.TimeoutCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Collects one value per source (wifi scan, location, cell, geofences, activity recognition,
 * connectivity) and answers each buffered ContextRequest once its context is complete or every
 * gated source has settled. Connectivity has no ResultHolder, timer or request, so it never holds
 * a request back; it is only merged when a recent value is on hand.
 */
public class ContextMonitor
    extends EventComponent
{

  private GeolocationConfig provider;
  private ConsentManager settings;
  private TimeProvider clock;
  private RecencyThreshold thresholds;
  WifiScan activityCandidate;
  LocationDetails locationCandidate;
  CellSnapshot wifiCandidate;
  ActivitySnapshot geofenceCandidate;
  GeofenceSnapshot motionCandidate;
  Connectivity sensorCandidate;
  
  private DelayedTask locationTimer, activityTimer, wifiTimer, motionTimer, geofenceTimer;
  private List<DelayedTask> timers;
  boolean listening;
  
  /**
   * Keyed by event class; the five entries put at the end of the constructor are the sources that
   * gate resolvePending. A holder's result is null while unanswered, true once delivered and false
   * once failed or timed out.
   */
  Map<Class<? extends Event>, ResultHolder> resultHolders;
  List<ContextRequest> pendingResults;
  
  /**
   * One slot per source: 0 wifi scan, 1 location, 2 cell, 3 geofences, 4 activity recognition, 5
   * connectivity. True means the matching candidate field is recent and publishResults copies it
   * into every pending request. A failure sets the slot back to false.
   */
  SparseBooleanArray resultFlags;
  
  private static final String TAG = LogFactory.getTag(ContextMonitor.class);
  /**
   * Shared by all five source timers: a source that neither answers nor fails within 15 s (15000
   * ms) is treated as failed.
   */
  private static long timeoutMillis = TimeUnit.SECONDS.toMillis(15);
  
  Subscriber<ContextRequest> activityBus;
  Subscriber<WifiScanData> activityChangeBus;
  Subscriber<LocationUpdateEvent> locationBus;
  Subscriber<MobileNetworkInfoData> wifiBus;
  Subscriber<GeofenceEvent> motionBus;
  Subscriber<ActivityRecognitionData> geofenceBus;
  Subscriber<ConnectivityEvent> sensorBus;
  Subscriber<BacklogBatch> batchBus;
  
  /**
   * Creates every subscriber but subscribes none; initialize and registerListeners do that.
   */
  private ContextMonitor( Builder builder )
  {
    super(builder.bus);
    
    Core.init(builder.context);
    
    clock = builder.clock;
    settings = builder.settings;
    provider = builder.provider;
    
    // Needs provider assigned first, because the Builder checks nothing and a null provider throws
    // here. A null threshold from the provider falls back to a default RecencyThreshold.
    this.thresholds = createRecentResult();
    
    this.resultFlags = new SparseBooleanArray();
    
    this.pendingResults = new ArrayList<ContextRequest>();
    
    this.resultHolders = new HashMap<Class<? extends Event>, ResultHolder>();
    
    this.timers = new ArrayList<DelayedTask>();
    
    /*
     * ---------------------------------------
     * Context requests
     * ---------------------------------------
     */
    this.activityBus = new Subscriber<ContextRequest>(new EventCallback<ContextRequest>(this)
    {
      public void onEvent(ContextRequest eventEntry)
      {
        // A request that arrives before the source listeners are registered is refused at once
        // with error 13 instead of being buffered.
        if(listening)
        {
          handleActivityResult(eventEntry);
        }
        else
        {
          // send back some failure
          respond(Failure.error(13),
              Collections.singletonList(eventEntry.getRequestId()));
        }
      }
    });
    
    /*
     * ---------------------------------------
     * Wifi scan results
     * ---------------------------------------
     */
    this.activityChangeBus = new Subscriber<WifiScanData>(new WifiScanCallback(this)
    {
      @Override
      public void onResult(WifiScanData event)
      {
        onActivityEvent(event);
      }
      
      @Override
      public void onFailure(Failure failure)
      {
        onActivityFailure(failure);
      }
    });
    
    /*
     * ---------------------------------------
     * Location Details
     * ---------------------------------------
     */
    this.locationBus = new Subscriber<LocationUpdateEvent>(new LocationEventCallback(this)
    {
      @Override
      public void onResult(LocationUpdateEvent event)
      {
        onLocationEvent(event);
      }
      
      @Override
      public void onFailure(Failure failure)
      {
        onLocationFailure(failure);
      }
    });
    
    /*
     * ---------------------------------------
     * Cell Details
     * ---------------------------------------
     */
    this.wifiBus = new Subscriber<MobileNetworkInfoData>(new CellEventCallback(this)
    {
      @Override
      public void onResult(MobileNetworkInfoData event)
      {
        onWifiEvent(event);
      }
      
      @Override
      public void onFailure(Failure failure)
      {
        onWifiFailure(failure);
      }
    });
    
    /*
     * ---------------------------------------
     * Geofence Details
     * ---------------------------------------
     */
    this.motionBus = new Subscriber<GeofenceEvent>(new GeofenceEventCallback(this)
    {
      @Override
      public void onResult(Collection<GeofenceState> geofences,
          long timestamp)
      {
        onGeofenceEvent(geofences, timestamp);
      }
      
      @Override
      public void onFailure(Failure failure)
      {
        onGeofenceFailure(failure);
      }
    });
    
    /*
     * ---------------------------------------
     * Activity recognition Details
     * ---------------------------------------
     */
    this.geofenceBus = new Subscriber<ActivityRecognitionData>(new ActivityRecognitionCallback(this)
    {
      @Override
      public void onResult(ActivityRecognitionData event)
      {
        onMotionEvent(event);
      }
      
      @Override
      public void onFailure(Failure failure)
      {
        onMotionFailure(failure);
      }
    });
    
    /*
     * ---------------------------------------
     * Connectivity Details
     * ---------------------------------------
     */
    this.sensorBus = new Subscriber<ConnectivityEvent>(new EventCallback<ConnectivityEvent>(this)
    {
      @Override
      public void onEvent(ConnectivityEvent eventEntry)
      {
        handleSensorResult(eventEntry);
      }
    });
    
    /*
     * ---------------------------------------
     * Backlog Batches
     * ---------------------------------------
     */
    this.batchBus = new Subscriber<BacklogBatch>(new EventCallback<BacklogBatch>(this)
    {
      @Override
      public void onEvent(BacklogBatch eventEntry)
      {
        // do nothing
      }
    });
    
    // All six flags start false, so publishResults overwrites nothing until a recent value
    // arrives.
    clearResultFlags();
    
    resultHolders.put(WifiScanData.class,
        new ResultHolder(activityChangeBus));
    resultHolders.put(LocationUpdateEvent.class,
        new ResultHolder(locationBus));
    resultHolders.put(MobileNetworkInfoData.class,
        new ResultHolder(wifiBus));
    resultHolders.put(GeofenceEvent.class,
        new ResultHolder(motionBus));
    resultHolders.put(ActivityRecognitionData.class,
        new ResultHolder(geofenceBus));
  }
  
  /**
   * Used to initialize the listener settings and buses.
   */
  @Override
  public void initialize()
  {
    super.initialize();
    
    // context requests
    eventBus.subscribe(ContextRequest.class,
        activityBus);
    
    // backlog
    eventBus.subscribe(BacklogBatch.class,
        batchBus);
    
    // check if consent is given
    if(settings.isGranted())
    {
      // Without consent only requests and backlog batches are subscribed; the source subscriptions
      // wait for onStarted.
      registerListeners();
    }
  }
  
  /**
   * Registers the listeners when consent is given and it's not listening yet.
   */
  @Override
  public void onStarted()
  {
    // check if consent is given but it's not listening
    if(settings.isGranted() && !listening)
    {
      // The listening check keeps a repeated onStarted from subscribing every source twice.
      registerListeners();
    }
  }
  
  @Override
  public void onPause() {}
  
  /**
   * Cancels the timers, unregisters the listeners and clears all collected
   * results.
   */
  @Override
  public void release()
  {
    // cancel all pending timers
    for(DelayedTask timer : timers)
    {
      if(timer != null)
      {
        timer.cancel();
      }
    }
    
    // un-subscribe for each result holder
    for(Map.Entry<Class<? extends Event>, ResultHolder> entry : resultHolders.entrySet())
    {
      eventBus.unsubscribe(entry.getKey(),
          entry.getValue().getSubscriber());
    }
    
    // unregister for connectivity data
    eventBus.unsubscribe(ConnectivityEvent.class,
        sensorBus);
    
    // unregister for context requests
    eventBus.unsubscribe(ContextRequest.class,
        activityBus);
    
    // unregister for backlog batches
    eventBus.unsubscribe(BacklogBatch.class,
        batchBus);
    
    // no longer listening
    listening = false;
    
    // clear result candidates
    activityCandidate = null;
    locationCandidate = null;
    wifiCandidate = null;
    motionCandidate = null;
    geofenceCandidate = null;
    sensorCandidate = null;
    
    // clear pending results and result flags
    pendingResults.clear();
    // Pending requests are dropped here without a response. With candidates, flags and holders
    // also cleared, nothing from before release is merged into later requests.
    clearResultFlags();
    
    // reset result holders
    resetResults();
    
    cleanUp();
  }
  
  @Override
  public void onResume() {}
  
  private void registerListeners()
  {
    // re-subscribe for each result holder
    for(Map.Entry<Class<? extends Event>, ResultHolder> entry : resultHolders.entrySet())
    {
      eventBus.subscribe(entry.getKey(),
          entry.getValue().getSubscriber());
    }
    
    // register for connectivity data
    eventBus.subscribe(ConnectivityEvent.class,
        sensorBus);
    
    // now listening
    listening = true;
  }
  
  /*
   * True if all result types arrive from the event callback
   */
  private boolean allResultsReady()
  {
    // A holder counts as ready once it holds true or false; only null keeps this false.
    for(ResultHolder resultEntry : resultHolders.values())
    {
      if(resultEntry.getResult() == null)
      {
        return false;
      }
    }
    return true;
  }
  
  /*
   * True if every result holder has a failed result
   */
  private boolean allResultsInactive()
  {
    for(ResultHolder resultEntry : resultHolders.values())
    {
      // a missing or successful result means not all sources failed
      Boolean active = resultEntry.getResult();
      if(active == null || active == true)
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Used to process a context request.
   *
   * @param activity the context request to be completed
   */
  private void handleActivityResult(ContextRequest activity)
  {
    handleCombinedResult(activity);
  }
  
  private void handleSensorResult(ConnectivityEvent details)
  {
    storeSensorResult(details);
  }
  
  /**
   * Used to process an async wifi scan event
   *
   * @param event a wifi scan event
   */
  private void onActivityEvent(WifiScanData event)
  {
    ResultHolder resultHolder = resultHolders.get(WifiScanData.class);
    if(resultHolder != null)
    {
      // Only a waiting holder is settled here. It is marked true even if the event then proves too
      // old for applyActivityEvent to keep, so a stale answer still counts as delivered. The same
      // rule holds in the other four event handlers.
      if(resultHolder.isWaiting())
      {
        resultHolder.setWaiting(false);
        resultHolder.setResult(true);
      }
      
      // cancel the timer because there was a successful callback
      if(activityTimer != null)
      {
        activityTimer.cancel();
      }
      
      // process wifi scan
      applyActivityEvent(event,
          resultHolder);
    }
  }
  
  /**
   * Used to process an async location details event
   *
   * @param event a location details change event
   */
  private void onLocationEvent(LocationUpdateEvent event)
  {
    ResultHolder resultHolder = resultHolders.get(LocationUpdateEvent.class);
    if(resultHolder != null)
    {
      if(resultHolder.isWaiting())
      {
        resultHolder.setWaiting(false);
        resultHolder.setResult(true);
      }
      
      // cancel the timer because there was a successful callback
      if(locationTimer != null)
      {
        locationTimer.cancel();
      }
      
      // process location change
      applyLocationEvent(event,
          resultHolder);
    }
  }
  
  /**
   * Used to process an async cell event
   *
   * @param event a cell change event
   */
  private void onWifiEvent(MobileNetworkInfoData event)
  {
    ResultHolder resultHolder = resultHolders.get(MobileNetworkInfoData.class);
    if(resultHolder != null)
    {
      if(resultHolder.isWaiting())
      {
        resultHolder.setWaiting(false);
        resultHolder.setResult(true);
      }
      
      // cancel the timer because there was a successful callback
      if(wifiTimer != null)
      {
        wifiTimer.cancel();
      }
      
      // process cell change
      applyWifiEvent(event,
          resultHolder);
    }
  }
  
  /**
   * Used to process an async geofence event
   *
   * @param geofences set of geofence states
   * @param timestamp event millis timestamp
   */
  private void onGeofenceEvent(Collection<GeofenceState> geofences,
      long timestamp)
  {
    ResultHolder resultHolder = resultHolders.get(GeofenceEvent.class);
    GeofenceEvent event = new GeofenceEvent(geofences,
        timestamp);
    if(resultHolder != null)
    {
      if(resultHolder.isWaiting())
      {
        resultHolder.setWaiting(false);
        resultHolder.setResult(true);
      }
      
      // cancel the timer because there was a successful callback
      if(motionTimer != null)
      {
        motionTimer.cancel();
      }
      
      // process geofence change
      applyGeofenceEvent(event,
          resultHolder);
    }
  }
  
  /**
   * Used to process an async activity recognition event
   *
   * @param event the recognized activity event
   */
  private void onMotionEvent(ActivityRecognitionData event)
  {
    ResultHolder resultHolder = resultHolders.get(ActivityRecognitionData.class);
    if(resultHolder != null)
    {
      if(resultHolder.isWaiting())
      {
        resultHolder.setWaiting(false);
        resultHolder.setResult(true);
      }
      
      // cancel the timer because there was a successful callback
      if(geofenceTimer != null)
      {
        geofenceTimer.cancel();
      }
      
      // process activity change
      applyMotionEvent(event,
          resultHolder);
    }
  }
  
  /**
   * Used to process a failure when getting a wifi scan update.
   *
   * @param failure some failure to be registered
   */
  private void onActivityFailure(Failure failure)
  {
    // Also reached from the wifi scan timer, so a timeout and a reported failure end the same way.
    ResultHolder resultHolder = resultHolders.get(WifiScanData.class);
    if(resultHolder != null)
    {
      // cancel the timer because there was a callback with failure
      if(activityTimer != null)
      {
        activityTimer.cancel();
      }
      
      // Clearing the flag stops publishResults from copying the last wifi scan into pending
      // requests. The false result lets resolvePending finish them without waiting on this source.
      resultHolder.setWaiting(false);
      resultHolder.setResult(false);
      
      // set the result flag as not retrieved
      resultFlags.put(0,
          false);
      
      // update and resolve the pending requests
      publishResults();
    }
  }
  
  /**
   * Used to process a failure when getting a location update.
   *
   * @param failure to be processed
   */
  private void onLocationFailure(Failure failure)
  {
    ResultHolder resultHolder = resultHolders.get(LocationUpdateEvent.class);
    if(resultHolder != null)
    {
      // cancel the timer because there was a callback with failure
      if(locationTimer != null)
      {
        locationTimer.cancel();
      }
      
      resultHolder.setWaiting(false);
      resultHolder.setResult(false);
      
      // set the result flag as not retrieved
      resultFlags.put(1,
          false);
      
      // update and resolve the pending requests
      publishResults();
    }
  }
  
  /**
   * Used to process a failure when getting a cell update.
   *
   * @param failure to be processed
   */
  private void onWifiFailure(Failure failure)
  {
    ResultHolder resultHolder = resultHolders.get(MobileNetworkInfoData.class);
    if(resultHolder != null)
    {
      // cancel the timer because there was a callback with failure
      if(wifiTimer != null)
      {
        wifiTimer.cancel();
      }
      
      resultHolder.setWaiting(false);
      resultHolder.setResult(false);
      
      // set the result flag as not retrieved
      resultFlags.put(2,
          false);
      
      // update and resolve the pending requests
      publishResults();
    }
  }
  
  /**
   * Used to process a failure when getting a geofence update.
   *
   * @param failure to be processed
   */
  private void onGeofenceFailure(Failure failure)
  {
    ResultHolder resultHolder = resultHolders.get(GeofenceEvent.class);
    if(resultHolder != null)
    {
      // cancel the timer because there was a callback with failure
      if(motionTimer != null)
      {
        motionTimer.cancel();
      }
      
      resultHolder.setWaiting(false);
      resultHolder.setResult(false);
      
      // set the result flag as not retrieved
      resultFlags.put(3,
          false);
      
      // update and resolve the pending requests
      publishResults();
    }
  }
  
  /**
   * Used to process an activity recognition failure.
   *
   * @param failure to be processed
   */
  private void onMotionFailure(Failure failure)
  {
    ResultHolder resultHolder = resultHolders.get(ActivityRecognitionData.class);
    if(resultHolder != null)
    {
      // cancel the timer because there was a callback with failure
      if(geofenceTimer != null)
      {
        geofenceTimer.cancel();
      }
      
      resultHolder.setWaiting(false);
      resultHolder.setResult(false);
      
      // set the result flag as not retrieved
      resultFlags.put(4,
          false);
      
      // update and resolve the pending requests
      publishResults();
    }
  }
  
  private void handleCombinedResult(ContextRequest combinedResult)
  {
    // verify if a wifi scan is already present
    EventContext combinedResultEventContext = combinedResult.getContext();
    // The same pattern runs for each of the five gated sources. A value already in the request
    // marks the holder delivered. A recent candidate marks it delivered and raises its flag so
    // publishResults fills the request in. Otherwise a fetch or wait is scheduled, which does
    // nothing while the holder is already waiting.
    if(combinedResultEventContext.getWifiScan() == null)
    {
      // use the current wifi scan when it's recent, otherwise request one
      if(activityCandidate != null && isRecent(activityCandidate.getTimestamp()))
      {
        markDelivered(WifiScanData.class);
        
        // set the result as retrieved
        resultFlags.put(0,
            true);
      }
      else
      {
        // Without a retry no scan is requested; the timer only waits for a scan to arrive.
        scheduleActivityTimer(combinedResult.shouldRetryWifiScan());
      }
    }
    else
    {
      markDelivered(WifiScanData.class);
    }
    
    if(combinedResultEventContext.getLocationDetails() == null)
    {
      // use the current location when it's recent, otherwise request one
      if(locationCandidate != null && isRecent(locationCandidate.getTimestamp()))
      {
        markDelivered(LocationUpdateEvent.class);
        
        // set the result as retrieved
        resultFlags.put(1,
            true);
      }
      else
      {
        scheduleLocationTimer(combinedResult.shouldRetryLocation());
      }
    }
    else
    {
      markDelivered(LocationUpdateEvent.class);
    }
    
    if(combinedResultEventContext.getCellSnapshot() == null)
    {
      // use the current cell snapshot when it's recent, otherwise request one
      if(wifiCandidate != null && isRecent(wifiCandidate.getTimestamp()))
      {
        markDelivered(MobileNetworkInfoData.class);
        
        // set the result as retrieved
        resultFlags.put(2,
            true);
      }
      else
      {
        // Cell and activity recognition take no retry flag and are fetched only while their holder
        // has no result.
        scheduleNetworkTimeout();
      }
    }
    else
    {
      markDelivered(MobileNetworkInfoData.class);
    }
    
    if(combinedResultEventContext.getGeofenceSnapshot() == null)
    {
      // use the current geofence snapshot when it's recent, otherwise request one
      if(motionCandidate != null && isRecent(motionCandidate.getTimestamp()))
      {
        markDelivered(GeofenceEvent.class);
        
        // set the result as retrieved
        resultFlags.put(3,
            true);
      }
      else
      {
        scheduleWifiTimer(combinedResult.shouldRetryGeofences());
      }
    }
    else
    {
      markDelivered(GeofenceEvent.class);
    }
    
    if(combinedResultEventContext.getActivitySnapshot() == null)
    {
      // use the current activity when it's recent, otherwise request one
      if(geofenceCandidate != null && isRecent(geofenceCandidate.getTimestamp()))
      {
        markDelivered(ActivityRecognitionData.class);
        // set the result as retrieved
        resultFlags.put(4,
            true);
      }
      else
      {
        scheduleGeofenceTimeout();
      }
    }
    else
    {
      markDelivered(ActivityRecognitionData.class);
    }
    
    // Connectivity is filled in only when a recent value exists. With no holder, its absence never
    // delays the request.
    if(combinedResultEventContext.getConnectivity() == null)
    {
      // check if the last value is ready to be used
      if(sensorCandidate != null)
      {
        if(isRecent(sensorCandidate.getTimestamp()))
        {
          resultFlags.put(5,
              true);
        }
      }
    }
    
    // add a new pending result
    pendingResults.add(combinedResult);
    
    // The new request goes through the same merge and resolve pass as event-driven updates, so it
    // may be answered before this method returns.
    publishResults();
    
  }
  
  /**
   * Rebuilds every pending request with the flagged candidates, then lets resolvePending answer or
   * keep each one. Requests and contexts are rebuilt through their builders, not changed in place.
   */
  private void publishResults()
  {
    // list of remaining events to be hold
    List<ContextRequest> newPendingResults = new ArrayList<ContextRequest>();
    
    // update the event contexts with any new values. in some cases, a new
    // value can be applied
    // that was not retrieved earlier
    for(ContextRequest bufferedEvent : pendingResults)
    {
      // prepare for re-instantiate
      EventContext bufferedEventContext = bufferedEvent.getContext();
      WifiScan activity = bufferedEventContext.getWifiScan();
      LocationDetails location = bufferedEventContext.getLocationDetails();
      CellSnapshot wifiSnapshot = bufferedEventContext.getCellSnapshot();
      GeofenceSnapshot motionSnapshot = bufferedEventContext.getGeofenceSnapshot();
      ActivitySnapshot activityRecord = bufferedEventContext.getActivitySnapshot();
      Connectivity sensorSnapshot = bufferedEventContext.getConnectivity();
      
      // merge it with newly acquired value when not set by buffer
      if(resultFlags.get(0))
      {
        activity = activityCandidate;
      }
      if(resultFlags.get(1))
      {
        location = locationCandidate;
      }
      if(resultFlags.get(2))
      {
        wifiSnapshot = wifiCandidate;
      }
      if(resultFlags.get(3))
      {
        motionSnapshot = motionCandidate;
      }
      if(resultFlags.get(4))
      {
        activityRecord = geofenceCandidate;
      }
      if(resultFlags.get(5))
      {
        sensorSnapshot = sensorCandidate;
      }
      
      // Trigger, timestamp and elapsed realtime carry over from the buffered context, so the
      // rebuilt request keeps its origin.
      EventContext newContext = bufferedEventContext.toBuilder()
          .setWifiScan(activity)
          .setLocationDetails(location)
          .setCellSnapshot(wifiSnapshot)
          .setGeofenceSnapshot(motionSnapshot)
          .setConnectivity(sensorSnapshot)
          .setActivitySnapshot(activityRecord)
          .setTrigger(bufferedEventContext.getTrigger())
          .setTimestamp(bufferedEventContext.getTimestamp())
          .setElapsedRealtime(bufferedEventContext.getElapsedRealtime())
          .build();
      
      newPendingResults.add(bufferedEvent.toBuilder().setContext(newContext).build());
    }
    
    // remove all processed events and add back the remaining ones
    pendingResults.clear();
    // Reassigned rather than copied back; resolvePending replaces the list again.
    pendingResults = newPendingResults;
    
    // publish result that are now ready for publish
    resolvePending();
  }
  
  private void applyActivityEvent(WifiScanData event,
      ResultHolder holder)
  {
    Collection<ScanResult> results = event.getScanResults();
    WifiScan activity = new WifiScan.Builder().setNetworkScanResults(results)
        .setTimestamp(event.getScanTimestamp())
        .setFiveGHzBandSupported(event.getFiveGhzBandSupported())
        .build();
    // A scan older than the threshold is dropped and the candidate, flag and holder stay as they
    // were. Pending requests are still re-evaluated below.
    if(isRecent(activity.getTimestamp()))
    {
      activityCandidate = activity;
      
      // mark that event has arrived
      resultFlags.put(0,
          true);
      
      // mark the reference holder as arrived
      holder.setResult(true);
      
      // if no request is pending, publish a new context result
      boolean emitRequest = pendingResults.isEmpty();
      // Only the wifi source publishes unsolicited results. With nothing pending, a fresh scan is
      // broadcast as a ContextResult holding only that scan, stamped with the current clock.
      if(emitRequest)
      {
        // prepare event context
        EventContext context = new EventContext.Builder().setWifiScan(activityCandidate)
            .setTimestamp(clock.currentTimeMillis())
            .setElapsedRealtime(clock.elapsedRealtime())
            .build();
        
        // publish the result
        publish(new ContextResult(context));
      }
    }
    publishResults();
  }
  
  private void applyLocationEvent(LocationUpdateEvent event,
      ResultHolder holder)
  {
    // new details retrieved
    LocationDetails details = new LocationDetails.Builder().setLocation(event.getLocation())
        .build();
    // Recency is taken from the location's own timestamp.
    if(isRecent(details.getGeoPoint()
        .getTimestamp()))
    {
      locationCandidate = details;
      
      // mark that event has arrived
      resultFlags.put(1,
          true);
      
      // mark the reference holder as arrived
      holder.setResult(true);
    }
    publishResults();
  }
  
  private void applyWifiEvent(MobileNetworkInfoData event,
      ResultHolder holder)
  {
    // new details retrieved
    CellSnapshot snapshot = new CellSnapshot(event.getNetworkInfo(),
        event.getScanTimestamp());
    if(isRecent(snapshot.getTimestamp()))
    {
      wifiCandidate = snapshot;
      
      // mark that event has arrived
      resultFlags.put(2,
          true);
      
      // mark the reference holder as arrived
      holder.setResult(true);
    }
    publishResults();
  }
  
  private void applyGeofenceEvent(GeofenceEvent event,
      ResultHolder holder)
  {
    // new details retrieved
    GeofenceSnapshot snapshot = new GeofenceSnapshot(event.getGeofences(),
        event.getTimestamp());
    if(isRecent(snapshot.getTimestamp()))
    {
      motionCandidate = snapshot;
      
      // mark that event has arrived
      resultFlags.put(3,
          true);
      
      // mark the reference holder as arrived
      holder.setResult(true);
    }
    publishResults();
  }
  
  private void applyMotionEvent(ActivityRecognitionData event,
      ResultHolder holder)
  {
    // new details retrieved
    ActivitySnapshot snapshot = new ActivitySnapshot.Builder().setType(event.getType())
        .setConfidence(event.getConfidence())
        .setTimestamp(event.getTimestamp())
        .build();
    if(isRecent(snapshot.getTimestamp()))
    {
      geofenceCandidate = snapshot;
      
      // mark that event has arrived
      resultFlags.put(4,
          true);
      
      // mark the reference holder as arrived
      holder.setResult(true);
    }
    publishResults();
  }
  
  private void storeSensorResult(ConnectivityEvent details)
  {
    Connectivity context = new Connectivity.Builder().setEnvironmentState(details.getState())
        .setTimestamp(details.getTimestamp())
        .build();
    // Connectivity touches no holder, so it only changes what is merged, never when a request
    // resolves.
    if(isRecent(context.getTimestamp()))
    {
      sensorCandidate = context;
      
      // mark that event has arrived
      resultFlags.put(5,
          true);
    }
    publishResults();
  }
  
  private void scheduleActivityTimer(boolean needRetry)
  {
    ResultHolder holder = resultHolders.get(WifiScanData.class);
    if(holder != null)
    {
      // verify that we need a wifi scan result or if it's already retrieved
      // (was with success)
      boolean needResult = !holder.isWaiting() && (needRetry || holder.getResult() == null);
      if(needResult)
      {
        // retry scan
        if(needRetry)
        {
          publish(WifiScanRequest.create(holder.getSubscriber()));
        }
        
        // remove expired timer
        timers.remove(activityTimer);
        
        // queue a timeout task
        TimeoutCallback timerTask = new TimeoutCallback()
        {
          @Override
          public void onTimeout()
          {
            // The timeout goes through execute and then takes the same path as a reported failure,
            // so it resolves pending requests too.
            execute(new Runnable()
            {
              @Override
              public void run()
              {
                // process the timeout as a failure
                onActivityFailure(Failure.timeout(7));
              }
            });
          }
        };
        
        // wait some seconds
        activityTimer = new DelayedTask(eventBus.getStreamFor(timerCallbackName()),
            timerTask);
        activityTimer.schedule(timeoutMillis);
        timers.add(activityTimer);
        
        // holder now is waiting for a result
        holder.setWaiting(true);
        // Going back to null keeps allResultsReady false until this source answers or its timer
        // fires.
        holder.setResult(null);
      }
    }
  }
  
  private void scheduleLocationTimer(boolean needRetry)
  {
    ResultHolder holder = resultHolders.get(LocationUpdateEvent.class);
    if(holder != null)
    {
      // verify that we need a Location result or if it's already retrieved
      // (was with success)
      boolean needResult = !holder.isWaiting() && (needRetry || holder.getResult() == null);
      if(needResult)
      {
        // request a location update
        if(needRetry)
        {
          // Location always sends a request; needRetry only selects the retry variant.
          publish(LocationUpdateRequest.createRetry(holder.getSubscriber()));
        }
        else
        {
          publish(LocationUpdateRequest.create(holder.getSubscriber()));
        }
        
        // remove expired timer
        timers.remove(locationTimer);
        
        // queue a timeout task
        TimeoutCallback timerTask = new TimeoutCallback()
        {
          @Override
          public void onTimeout()
          {
            execute(new Runnable()
            {
              @Override
              public void run()
              {
                // process the timeout as a failure
                onLocationFailure(Failure.timeout(8));
              }
            });
          }
        };
        
        // wait some seconds
        locationTimer = new DelayedTask(eventBus.getStreamFor(timerCallbackName()),
            timerTask);
        locationTimer.schedule(timeoutMillis);
        timers.add(locationTimer);
        
        // holder now is waiting for a result
        holder.setWaiting(true);
        holder.setResult(null);
      }
    }
  }
  
  private void scheduleNetworkTimeout()
  {
    ResultHolder holder = resultHolders.get(MobileNetworkInfoData.class);
    if(holder != null)
    {
      // verify that we need a cell result or if it's already retrieved (was
      // with success)
      boolean needResult = holder.getResult() == null && !holder.isWaiting();
      if(needResult)
      {
        // request cell info
        publish(CellInfoRequest.create(holder.getSubscriber()));
        
        // remove expired timer
        timers.remove(wifiTimer);
        
        // queue a timeout task
        TimeoutCallback timerTask = new TimeoutCallback()
        {
          @Override
          public void onTimeout()
          {
            execute(new Runnable()
            {
              @Override
              public void run()
              {
                // process the timeout as a failure
                onWifiFailure(Failure.timeout(12));
              }
            });
          }
        };
        
        // wait some seconds
        wifiTimer = new DelayedTask(eventBus.getStreamFor(timerCallbackName()),
            timerTask);
        wifiTimer.schedule(timeoutMillis);
        timers.add(wifiTimer);
        
        // holder now is waiting for a result
        holder.setWaiting(true);
        holder.setResult(null);
      }
    }
  }
  
  private void scheduleWifiTimer(boolean needRetry)
  {
    ResultHolder holder = resultHolders.get(GeofenceEvent.class);
    if(holder != null)
    {
      // verify that we need a geofence result or if it's already retrieved
      // (was with success)
      boolean needResult = !holder.isWaiting() && (needRetry || holder.getResult() == null);
      if(needResult)
      {
        // retry request
        if(needRetry)
        {
          publish(GeofenceRequest.create(holder.getSubscriber()));
        }
        
        // remove expired timer
        timers.remove(motionTimer);
        
        // queue a timeout task
        TimeoutCallback timerTask = new TimeoutCallback()
        {
          @Override
          public void onTimeout()
          {
            execute(new Runnable()
            {
              @Override
              public void run()
              {
                // process the timeout as a failure
                onGeofenceFailure(Failure.timeout(10));
              }
            });
          }
        };
        
        // wait some seconds
        motionTimer = new DelayedTask(eventBus.getStreamFor(timerCallbackName()),
            timerTask);
        motionTimer.schedule(timeoutMillis);
        timers.add(motionTimer);
        
        // holder now is waiting for a result
        holder.setWaiting(true);
        holder.setResult(null);
      }
    }
  }
  
  private void scheduleGeofenceTimeout()
  {
    ResultHolder holder = resultHolders.get(ActivityRecognitionData.class);
    if(holder != null)
    {
      // verify that we need an activity result or if it's already retrieved
      // (was with success)
      boolean needResult = holder.getResult() == null && !holder.isWaiting();
      if(needResult)
      {
        // request activity recognition
        publish(new ActivityRecognitionRequest(holder.getSubscriber()));
        
        // remove expired timer
        timers.remove(geofenceTimer);
        
        // queue a timeout task
        TimeoutCallback timerTask = new TimeoutCallback()
        {
          @Override
          public void onTimeout()
          {
            execute(new Runnable()
            {
              @Override
              public void run()
              {
                // process the timeout as a failure
                onMotionFailure(Failure.timeout(11));
              }
            });
          }
        };
        
        // wait some seconds
        geofenceTimer = new DelayedTask(eventBus.getStreamFor(timerCallbackName()),
            timerTask);
        geofenceTimer.schedule(timeoutMillis);
        timers.add(geofenceTimer);
        
        // holder now is waiting for a result
        holder.setWaiting(true);
        holder.setResult(null);
      }
    }
  }
  
  /**
   * Used to resolve any pending events that can be emitted or forgotten.
   */
  private void resolvePending()
  {
    // list of remaining events to be hold
    List<ContextRequest> bufferedEntries = new ArrayList<ContextRequest>();
    
    // verify if we need to start a new set of events
    boolean replaceSet = allResultsReady();
    boolean allInactive = allResultsInactive();
    if(replaceSet)
    {
      resetResults();
    }
    
    // process buffered entries one by one
    for(ContextRequest bufferedEntry : pendingResults)
    {
      // check if the event context is ready
      EventContext activityContext = bufferedEntry.getContext();
      boolean isEmitReady = activityContext.isComplete();
      // An incomplete request is kept only while some holder is still unanswered.
      if(!isEmitReady && !replaceSet)
      {
        // buffer event until all components are ready
        bufferedEntries.add(bufferedEntry);
        continue;
      }
      
      if(isEmitReady)
      {
        // reply with the result
        respond(new ContextResult(bufferedEntry.getContext()),
            Collections.singletonList(bufferedEntry.getRequestId()));
      }
      else
      {
        // A partial context is sent unless allResultsInactive holds or the request requires a
        // complete context; in those cases the request fails with error 13.
        if(!allInactive && !activityContext.requiresComplete())
        {
          // reply with the partial result
          respond(new ContextResult(bufferedEntry.getContext()),
              Collections.singletonList(bufferedEntry.getRequestId()));
        }
        else
        {
          // reply with a failure
          respond(Failure.error(13),
              Collections.singletonList(bufferedEntry.getRequestId()));
        }
      }
    }
    
    // clean events processed
    pendingResults.clear();
    
    // set remaining buffered events
    pendingResults = bufferedEntries;
  }
  
  /*
   * Will reset all result holders
   */
  private void resetResults()
  {
    for(ResultHolder resultHolder : resultHolders.values())
    {
      resultHolder.reset();
    }
  }
  
  private void clearResultFlags()
  {
    // first result set
    for(int i = 0; i <= 5; i++)
    {
      // Indices 0 to 5 inclusive, one per source including connectivity.
      resultFlags.put(i,
          false);
    }
  }
  
  private RecencyThreshold createRecentResult()
  {
    // set the threshold for a recent result
    RecencyThreshold recentResult = provider.getRecencyThreshold();
    if(recentResult == null)
    {
      recentResult = new RecencyThreshold();
    }
    return recentResult;
  }
  
  /*
   * Verify if the event is considered recent based on when it was
   * timestamped.
   */
  private boolean isRecent(long eventTimestamp)
  {
    long currentTimestamp = clock.currentTimeMillis();
    // A future timestamp gives a negative age and always counts as recent. Example with a max age
    // of 30000 ms and now at 100000: a timestamp of 75000 (age 25000) is recent, one of 60000 (age
    // 40000) is not.
    return currentTimestamp - eventTimestamp <= thresholds.getMaxAgeMillis();
  }
  
  /**
   * Classes without a holder are ignored; only the five source event classes are keyed.
   */
  private void markDelivered(Class<? extends Event> key)
  {
    ResultHolder resultHolder = resultHolders.get(key);
    if(resultHolder != null)
    {
      resultHolder.setResult(true);
    }
  }
  
  /**
   * Builder to create a {@link ContextMonitor} with appropriate custom
   * parameters.
   */
  public static class Builder
  {
    private TimeProvider clock;
    private ConsentManager settings;
    private GeolocationConfig provider;
    private Context context;
    private EventBus bus;
    
    public Builder( Context context,
        EventBus eventBus )
    {
      this.context = context;
      this.bus = eventBus;
    }
    
    public Builder setClock( TimeProvider clock )
    {
      this.clock = clock;
      return this;
    }
    
    public Builder setSettings( ConsentManager settings )
    {
      this.settings = settings;
      return this;
    }
    
    public Builder setProvider( GeolocationConfig provider )
    {
      this.provider = provider;
      return this;
    }
    
    /**
     * Nothing is validated. The constructor dereferences provider, and the monitor later uses
     * clock and settings, so all three must be set first.
     */
    public ContextMonitor build()
    {
      return new ContextMonitor(this);
    }
  }
  
}
