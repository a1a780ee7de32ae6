package com.nornera.android.location.private_;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.location.ActivityRecognitionClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.nornera.android.common.private_.Event;
import com.nornera.android.common.private_.EventBus;
import com.nornera.android.core.private_.TimeProvider;
import com.nornera.android.core.util.FeatureUtils;

import java.util.ArrayList;

/**
 * The activity source, through Google Play services' ActivityRecognitionClient
 * (ActivityRecognition.getClient) where FeatureUtils says recognition is available. An
 * ActivityRecognitionRequest asks for activity updates; an ActivityTransitionRequest registers
 * its transitions for its listener. The client's answers (its PendingIntents' extras, handed to
 * handle) are parsed by ActivityRecognitionParser: an activity posts an ActivityRecognitionData
 * (ContextMonitor's activity, sent as activity_recognition_detected_event), a transition an
 * ActivityTypeChangeEvent to the listener. Unavailable recognition or a failed client call is a
 * Failure.
 */
public class ActivityRecognitionScanner extends SourceScanner
{
    static final String ACTION = "ACTIVITY";

    private final ActivityRecognitionClient client;
    private final ActivityRecognitionParser parser = new ActivityRecognitionParser();
    private ListenerAttributes<ActivityTypeChangeEvent> transitionListener;

    private final OnFailureListener failure = new OnFailureListener()
    {
        @Override
        public void onFailure(Exception e)
        {
            answer(Failure.error(11));
        }
    };

    @SuppressWarnings("unchecked")
    public ActivityRecognitionScanner(Context context, EventBus eventBus, TimeProvider clock,
                                      ActivityRecognitionClient client)
    {
        super(context, eventBus, clock, ActivityRecognitionRequest.class, ActivityTransitionRequest.class);
        this.client = client;
    }

    @Override
    protected void onRequest(Event request)
    {
        if (!FeatureUtils.isActivityRecognitionAvailable(context))
        {
            answer(Failure.error(11));
        }
        else if (request instanceof ActivityTransitionRequest)
        {
            ActivityTransitionRequest transitions = (ActivityTransitionRequest) request;
            transitionListener = transitions.getListenerAttributes();
            client.requestActivityTransitionUpdates(
                    new com.google.android.gms.location.ActivityTransitionRequest(
                            parser.buildTransitions(transitions.getTransitions())),
                    servicePendingIntent(ACTION, transitions.getRequestType()))
                    .addOnFailureListener(failure);
        }
        else
        {
            client.requestActivityUpdates(0, servicePendingIntent(ACTION, 0)).addOnFailureListener(failure);
        }
    }

    /**
     * Takes the extras of an intent with this scanner's action.
     */
    public void handle(String action, Bundle extras)
    {
        ActivityEvent activity = parser.parseActivity(context, action, extras);
        if (activity != null)
        {
            answer(new ActivityRecognitionData(activity.getType(), activity.getConfidence(),
                    clock.currentTimeMillis()));
        }
        ActivityTypeChangeEvent transition = parser.parseTransitions(context, clock, action, extras);
        if (transition != null && transitionListener != null)
        {
            eventBus.postEventTo(transition, new ArrayList<>(java.util.Collections.singleton(
                    transitionListener.getSubscription())));
        }
    }
}
